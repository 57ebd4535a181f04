/*
 * Firmware of one lock, reached from its settings ("upgrade") and from the vision-light upgrade
 * prompt: shows the lock's firmware version and, when a vision light is paired with the lock, the
 * light's version. Each row opens its own check-and-upgrade screen (the lock's firmware checker
 * or the light's).
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

class OtaActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ota

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.ota_lock_firmware), findViewById(R.id.ota_light_firmware))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.ota_guide_title)
        val bean = bluetoothBean ?: return
        findViewById<TextView>(R.id.ota_lock_firmware_version).text =
            Util.getString(R.string.firmware, bean.showVersion)
        val lightVersion = lightVersion(bean)
        val lightRow = findViewById<View>(R.id.ota_light_firmware)
        if (lightVersion.isNullOrEmpty()) {
            lightRow.visibility = View.GONE
        } else {
            lightRow.visibility = View.VISIBLE
            findViewById<TextView>(R.id.ota_light_firmware_version).text =
                Util.getString(R.string.firmware, lightVersion)
        }
    }

    /** The light version last read from the lock, else the one the lock list carries. */
    private fun lightVersion(bean: BluetoothBean): String? =
        LockerConfig.getLightVersion(bean.uuid)?.takeIf { it.isNotEmpty() } ?: bean.lightVersion

    override fun onClick(view: View?) {
        super.onClick(view)
        val bean = bluetoothBean ?: return
        when (view?.id) {
            R.id.ota_lock_firmware -> FirmwareUpgradeCheckerActivity.start(this, bean)
            R.id.ota_light_firmware -> CheckLightUpgradeActivity.launch(this, bean)
        }
    }

    companion object {
        fun start(context: Context?, bluetoothBean: BluetoothBean?) {
            context ?: return
            val intent = Intent(context, OtaActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
