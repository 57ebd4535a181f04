/*
 * Network settings of a lock that reaches the cloud over its cellular (LTE) module: shows whether
 * the lock is registered on the network (it has a client id) and lets the user run the cellular
 * set-up again (ConfigCellularNetworkActivity).
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.hub.ConfigCellularNetworkActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class CellularNetworkSettingActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_network_settings

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.network_settings_change))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.network_settings_cellular_title)
        // Closes this screen on the same "action_finish_activity" broadcast that
        // ConnectWiFiLowEnergyActivity sends from Done.
        registerFinishReceiver("action_finish_activity")
        // With no lock, the name field is left empty.
        findViewById<TextView>(R.id.network_settings_lock).text = bluetoothBean?.lockName ?: ""
        // A null lock compares as not true, so it shows as not connected, just like an empty
        // client id.
        findViewById<TextView>(R.id.network_settings_status).setText(
            if (bluetoothBean?.isClientIdNotEmpty == true) R.string.network_settings_cellular_connected
            else R.string.network_settings_not_connected
        )
        // Relabels the change button with the set-up-again text.
        findViewById<TextView>(R.id.network_settings_change).setText(R.string.network_settings_setup_again)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.network_settings_change) {
            // Passes the current lock on, even when it is null, to the cellular set-up.
            ConfigCellularNetworkActivity.start(this, bluetoothBean)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, CellularNetworkSettingActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
