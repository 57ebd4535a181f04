/*
 * Electronic lock setting of a lock (lock settings, host only): item 2 (electronic lock) of
 * command 168, through Settings168SwitchActivity.
 */
package com.pg.smartlocker.ui.setting

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.cmd.Settings168Cmd
import com.quarinor.smartlock.pro.R

/**
 * The subclass only supplies the command item, layout, switch id and title; querying, setting and
 * rolling the switch back all happen in Settings168SwitchActivity.
 */
class ElectronicLockSettingActivity : Settings168SwitchActivity(
    Settings168Cmd.ITEM_ELECTRONIC_LOCK, R.layout.activity_electronic_lock_setting,
    R.id.electronic_lock_switch, R.string.electronic_lock_title
) {

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, ElectronicLockSettingActivity::class.java)
            // A context that is not an Activity, such as the application context, cannot start an
            // activity without FLAG_ACTIVITY_NEW_TASK; Android throws otherwise.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The lock is passed as given, null included.
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
