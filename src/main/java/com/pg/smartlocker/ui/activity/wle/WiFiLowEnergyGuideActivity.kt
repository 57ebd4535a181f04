/*
 * Shows how to put the lock's low-energy Wi-Fi module into set-up mode (image and text for the
 * lock type, ConfiguratorWleWiFiGuide), then goes on to ConfiguratorWiFiLowEnergyActivity with
 * the same request code and lock.
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pg.smartlocker.common.lock.model.ConfiguratorWleWiFiGuide
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

/**
 * Expects the extras that start writes: the request code under EXTRA_REQUEST_CODE and the lock
 * under BluetoothBean.EXTRA_BLUETOOTH.
 */
class WiFiLowEnergyGuideActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_wi_fi_low_energy_guide

    override fun findViews(rootView: View?) {
        // Only the Next button gets this listener, and onClick acts on that id alone.
        setClickListeners(this, findViewById(R.id.wle_guide_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.wle_guide_title)
        registerFinishReceiver("action_finish_activity")
        // With no lock, or a lock type that has no guide, guide is null: the text falls back to
        // the generic guide string and the image keeps what the layout gives it.
        val guide = bluetoothBean?.let { ConfiguratorWleWiFiGuide.getConfiguratorWleWiFiGuide(it.lockType) }
        findViewById<TextView>(R.id.wle_guide_text).setText(guide?.guideTextResId ?: R.string.wifi_low_energy_guide_content)
        guide?.let { findViewById<ImageView>(R.id.wle_guide_image).setImageResource(it.guideImageResId) }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.wle_guide_next) {
            // Hands on the request code it was started with, or 0 if the extra is missing, so the
            // configuration screen gets the caller's code, e.g. 3 from the network settings
            // screen.
            ConfiguratorWiFiLowEnergyActivity.start(this, intent.getIntExtra(EXTRA_REQUEST_CODE, 0), bluetoothBean)
            // The guide closes before configuration shows, so going back from configuration skips
            // it.
            finish()
        }
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "extra_request_code"

        @JvmStatic
        fun start(context: Context, requestCode: Int, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, WiFiLowEnergyGuideActivity::class.java)
            // A context that is not an Activity has no task to start into, so the new task flag is
            // required.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }

        /**
         * Same as start, under a second name.
         */
        @JvmStatic
        fun launch(context: Context, requestCode: Int, bluetoothBean: BluetoothBean?) =
            start(context, requestCode, bluetoothBean)
    }
}
