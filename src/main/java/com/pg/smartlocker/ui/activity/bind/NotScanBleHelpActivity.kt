/*
 * Explains what to do when a lock does not appear in the Bluetooth scan, then sends the user back
 * to try again. The tip text depends on the lock model passed through newIntent. The retry button
 * returns RESULT_OK, and ManualScanBleActivity's helpLauncher answers that by scanning again.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util

class NotScanBleHelpActivity : BaseBindLockActivity() {


    companion object {
        const val extra_key_model = "extra_key_model"

        @JvmStatic
        fun newIntent(context: Context, lockModel: Int = 0): Intent {
            val intent = Intent(context, NotScanBleHelpActivity::class.java)
            intent.putExtra(extra_key_model, lockModel)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            return intent
        }
    }

    private val lockModel by lazy {
        intent.getIntExtra(extra_key_model, 0)
    }

    /**
     * 是否是3代产品
     */
    private fun isThirdGenerationModel(): Boolean {
        return lockModel == 105 || lockModel == 117
                || lockModel == 104 || lockModel == 103
    }

    private val tipView: TextView by lazy { findViewById(R.id.activity_not_scan_ble_help_tip) }

    override fun findViews(v: View?) {
        setClickListeners(this, findViewById(R.id.activity_not_scan_ble_help_retry))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.not_scan_ble_help_title)
        // Third-generation models get their tip string through Util.setText, while others set the
        // string resource directly on the view.
        if (isThirdGenerationModel()) {
            Util.setText(tipView, UIUtil.getString(R.string.not_scan_ble_help_tip_third_generation))
        } else {
            tipView.setText(R.string.not_scan_ble_help_tip)
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_not_scan_ble_help_retry -> {
                // Calls BleManager's disconnectAllDevice(), then reports RESULT_OK so the caller's
                // result callback can rescan before this screen closes.
                BleManager.getInstance().disconnectAllDevice()
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_not_scan_ble_help
    }
}
