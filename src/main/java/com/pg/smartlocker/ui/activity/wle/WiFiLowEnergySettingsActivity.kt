/*
 * Network settings of a lock that reaches the cloud over its own low-energy Wi-Fi (it has a
 * client id): shows that the lock is on Wi-Fi and lets the user put it on another network, which
 * runs the Wi-Fi set-up again (guide, then configuration) with the settings request code.
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class WiFiLowEnergySettingsActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_network_settings

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.network_settings_change))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.wle_guide_title)
        registerFinishReceiver("action_finish_activity")
        findViewById<TextView>(R.id.network_settings_lock).text = bluetoothBean?.lockName ?: ""
        findViewById<TextView>(R.id.network_settings_status).setText(
            if (bluetoothBean?.isClientIdNotEmpty == true) R.string.network_settings_wifi_connected
            else R.string.network_settings_not_connected
        )
        findViewById<TextView>(R.id.network_settings_change).setText(R.string.network_settings_change_wifi)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.network_settings_change) {
            WiFiLowEnergyGuideActivity.start(this, REQUEST_CODE_SETTINGS, bluetoothBean)
        }
    }

    companion object {
        /** The request code the lock settings use for the Wi-Fi set-up. */
        private const val REQUEST_CODE_SETTINGS = 3

        fun start(context: Context?, bluetoothBean: BluetoothBean?) {
            context ?: return
            val intent = Intent(context, WiFiLowEnergySettingsActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
