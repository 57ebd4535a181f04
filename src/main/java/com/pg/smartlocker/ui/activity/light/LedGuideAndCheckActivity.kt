/*
 * LED light guide of a vision lock, opened once the lock's camera is connected
 * (ChooseVisionLockActivity): names the lock, shows the light's pairing tips and goes on to the
 * light pairing steps (PreparePairingVisionLightActivity) with the same lock.
 */
package com.pg.smartlocker.ui.activity.light

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class LedGuideAndCheckActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_led_guide_and_check

    override fun findViews(rootView: View?) {
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, findViewById(R.id.led_guide_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.prepare_pairing_light_title)
        findViewById<TextView>(R.id.led_guide_lock_name).text = bluetoothBean?.lockName ?: ""
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.led_guide_next) {
            PreparePairingVisionLightActivity.start(this, bluetoothBean)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, LedGuideAndCheckActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
