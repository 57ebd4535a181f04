/*
 * Guides a guest who received a shared key (from the drawer, a lock screen or a pglockly:// link)
 * into the pairing guide: continuing opens LockPairGuideActivity with request code 3, carrying the
 * share bundle of the deep link when there is one. The pairing chain broadcasts
 * action_finish_Guest_GuideActivity when the key is installed, which closes this screen.
 */
package com.pg.smartlocker.ui.activity.user

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.activity.guide.LockPairGuideActivity
import com.pg.smartlocker.ui.base.BaseActivity

class GuestGuideActivity : BaseActivity() {

    private var keyBundle: Bundle? = null

    override fun getLayoutResId(): Int = R.layout.activity_guest_guide

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.guest_guide_title)
        setClickListeners(this, findViewById(R.id.guest_guide_next))
    }

    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_Guest_GuideActivity")
        keyBundle = intent.getBundleExtra(EXTRA_KEY_BUNDLE)
    }

    override fun onClick(v: View) {
        super.onClick(v)
        if (v.id == R.id.guest_guide_next) {
            val intent = Intent(this, LockPairGuideActivity::class.java)
            intent.putExtra("request_code", 3)
            keyBundle?.let { intent.putExtra(EXTRA_KEY_BUNDLE, it) }
            startActivity(intent)
        }
    }

    companion object {
        private const val EXTRA_KEY_BUNDLE = "extra_key_bundle"

        @JvmStatic
        @JvmOverloads
        fun start(context: Context, bundle: Bundle? = null) {
            val intent = Intent(context, GuestGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            bundle?.let { intent.putExtra(EXTRA_KEY_BUNDLE, it) }
            context.startActivity(intent)
        }
    }
}
