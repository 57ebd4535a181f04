/*
 * The intercom settings of a lock bound to a TapCom unit, which the lock's settings page opens for
 * locks other than the new TapCom models and for users who are not the host: the intercom
 * settings page of NewTapcomSettingActivity, started in its settings layout; a Seam device's
 * settings page opens it too.
 */
package com.pg.smartlocker.ui.activity.intercom

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SeamBean

class IntercomSettingsActivity : NewTapcomSettingActivity() {

    companion object {
        @JvmStatic
        fun start(activity: Activity, bluetoothBean: BluetoothBean?) {
            val intent = Intent(activity, IntercomSettingsActivity::class.java)
            if (bluetoothBean != null) {
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            intent.putExtra("extra_is_bind", true)
            activity.startActivity(intent)
        }

        /** A Seam device's intercom settings (its settings page): they are kept under its device id. */
        @JvmStatic
        fun start(context: Context, seamBean: SeamBean?) {
            val bean = seamBean?.let { BluetoothBean().apply { uuid = it.deviceId; lockName = it.deviceName } }
            val intent = Intent(context, IntercomSettingsActivity::class.java).putExtra("extra_is_bind", true)
            bean?.let { intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, it) }
            if (context !is Activity) intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            context.startActivity(intent)
        }
    }
}
