/*
 * Shows a fixed help tip for when nothing is found and closes on retry, setting RESULT_OK for the
 * calling screen.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity

class NotScanHelpActivity : BaseBindLockActivity() {

    companion object {
        /**
         * NEW_TASK is added only when the context is not an Activity, because starting an activity
         * from such a context requires it.
         */
        fun start(context: Context) {
            val intent = Intent(context, NotScanHelpActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            context.startActivity(intent)
        }
    }

    private val tipView: TextView by lazy { findViewById(R.id.activity_not_scan_help_tip) }

    override fun findViews(v: View?) {
        setClickListeners(this, findViewById(R.id.activity_not_scan_help_retry))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.not_scan_help_title)
        tipView.setText(R.string.not_scan_help_tip)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_not_scan_help_retry -> {
                // RESULT_OK is set before finish, so a caller that started this screen for a
                // result sees it as a retry request.
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_not_scan_help
    }
}
