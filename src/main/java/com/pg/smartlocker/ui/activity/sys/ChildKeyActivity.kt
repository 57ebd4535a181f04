/*
 * Child key setting of a lock (lock settings, shown when the lock supports its other settings):
 * item 1 (child key) of command 168, through Settings168SwitchActivity.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.cmd.Settings168Cmd
import com.pg.smartlocker.ui.setting.Settings168SwitchActivity
import com.quarinor.smartlock.pro.R

class ChildKeyActivity : Settings168SwitchActivity(
    Settings168Cmd.ITEM_CHILD_KEY, R.layout.activity_child_key, R.id.child_key_switch, R.string.child_key_title
) {

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, ChildKeyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
