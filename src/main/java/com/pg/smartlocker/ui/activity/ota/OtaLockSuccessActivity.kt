/*
 * Closing screen of a lock firmware upgrade (DoubleOtaActivity): says the firmware is updated and
 * shows the version that was installed. Done sends the upgrade flow's finish action and closes.
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class OtaLockSuccessActivity : BaseBluetoothActivity() {

    companion object {
        private const val EXTRA_KEY_OTA_DATA = "extra_key_ota_data"

        @JvmStatic
        fun start(ctx: Context, bluetoothBean: BluetoothBean, otaUpdateBean: GetOtaUpdateBean?) {
            val intent = Intent(ctx, OtaLockSuccessActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_KEY_OTA_DATA, otaUpdateBean)
            ctx.startActivity(intent)
        }
    }

    override fun getLayoutResId(): Int = R.layout.activity_ota_lock_success

    override fun findViews(v: View?) {
        setStatusBarStyle(false, 1)
        val otaBean = intent?.getParcelableExtra<GetOtaUpdateBean>(EXTRA_KEY_OTA_DATA)
        // The record's value is the installed version. When it is null or empty the line stays
        // blank instead of showing the version label with nothing after it.
        val version = otaBean?.value
        findViewById<TextView>(R.id.tv_version).text =
            if (version.isNullOrEmpty()) "" else getString(R.string.version, version)
        findViewById<View>(R.id.btn_done).setOnClickListener {
            // Sends the action that OtaLockActivity registers for with registerFinishReceiver, so
            // upgrade screens still open behind this one get the signal before this screen closes.
            IntentConfig.sendBroadcast("action_finish_activity_ota")
            finish()
        }
    }
}
