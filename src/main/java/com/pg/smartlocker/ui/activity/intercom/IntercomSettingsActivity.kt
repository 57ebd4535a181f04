/*
 * The intercom settings of a lock bound to a TapCom unit, which the lock's settings page opens for
 * locks other than the new TapCom models and for users who are not the host: the intercom
 * settings page of NewTapcomSettingActivity, started in its settings layout.
 */
package com.pg.smartlocker.ui.activity.intercom

import android.app.Activity
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean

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
    }
}
