/*
 * Explains the calibration test before it runs: the activity receives a BluetoothBean through the
 * intent and reads the number of calibration rounds from LockerConfig. When the start button is
 * tapped, it hands both to SixModeHelpSendActivity and closes itself.
 */
package com.pg.smartlocker.ui.activity.help

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseActivity

class SixModeHelpActivity : BaseActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, bluetooth: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context,SixModeHelpActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetooth)
            context.startActivity(intent)
        }
    }

    private var bluetooth: BluetoothBean? = null
    /**
     * Fallback round count; initData replaces it with LockerConfig.getCalibrateTimes().
     */
    private var sendTimes = 40

    override fun findViews(v: View?) {
        setClickListeners(this, findViewById<TextView>(R.id.activity_six_mode_help_start))
    }

    override fun getLayoutId(): Int = R.layout.activity_six_mode_help

    override fun initData(context: Context) {
        setTitleResource(R.string.help)
        setLightStatusBar()
        initBluetoothFromIntent()

        sendTimes = LockerConfig.getCalibrateTimes()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_six_mode_help_start -> {
                //开始检测界面
                bluetooth?.let {
                    SixModeHelpSendActivity.start(this, it, sendTimes)
                }
                finish()
            }
        }
    }

    private fun initBluetoothFromIntent() {
        val intent = intent
        if (intent != null) {
            if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                // The extra must hold a BluetoothBean, or this cast throws.
                bluetooth = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean
            }
        }
    }
}
