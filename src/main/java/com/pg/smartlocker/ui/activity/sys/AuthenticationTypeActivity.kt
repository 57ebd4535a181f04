/*
 * Lets the user choose between email and phone verification: tapping a row opens
 * AuthenticationActivity with type 1 or 2. It registers the same finish action as
 * AuthenticationActivity.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.LinearLayout
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.UIUtil

class AuthenticationTypeActivity : ScopeBaseActivity() {

    override fun getLayoutId(): Int {
        return R.layout.activity_authentication_type
    }

    override fun findViews(view: View?) {
        setClickListeners(
            this@AuthenticationTypeActivity,
            findViewById<LinearLayout>(R.id.activity_authentication_type_email),
            findViewById<LinearLayout>(R.id.activity_authentication_type_phone)
        )
    }

    override fun onInitialize(context: Context?) {

        applyStatusBarStyle(
            false,
            UIUtil.getColor(R.color.activity_default_background_color), 1
        )

        findToolbarViews()

        registerFinishReceiver("action_finish_activity")

        toolbarTitleRes = R.string.authentication_title;
    }

    override fun onClick(view: View?) {

        super.onClick(view)

        // A null view returns early, after the base class has handled the click.
        view?:run{
            return
        }

        // 1: by email, 2: by phone
        when(view.id) {
            R.id.activity_authentication_type_email -> {
                AuthenticationActivity.start(this, 1)
            }
            R.id.activity_authentication_type_phone -> {
                AuthenticationActivity.start(this, 2)
            }
        }
    }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, AuthenticationTypeActivity::class.java)
            // A non-Activity context needs FLAG_ACTIVITY_NEW_TASK to start the screen.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }
}
