/*
 * Shows a help screen about the activation code within the bind-lock flow. Other screens open it
 * through start, and its one acknowledge button sets RESULT_OK and closes it; layout, title and
 * click wiring come from the base-class hooks.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity

class ActivationCodeHelpActivity : BaseBindLockActivity() {

    private val tipView: TextView by lazy { findViewById(R.id.activity_activation_code_tip) }

    companion object {
        fun start(context: Context) {
            val intent = Intent(context, ActivationCodeHelpActivity::class.java)
            // A context that is not an Activity has no task to join, so Android requires
            // FLAG_ACTIVITY_NEW_TASK to start an activity from it.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    override fun findViews(view: View?) {
        setClickListeners(this, findViewById<TextView>(R.id.activity_activation_code_know))
    }

    override fun initViews(context: Context?) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.initial_code_798)
    }

    override fun getLayoutResId(): Int {
        return R.layout.activity_activation_code_help
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.activity_activation_code_know -> {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

}
