/*
 * Sets the Wi-Fi network of a camera (vision) lock's gateway, e.g. after a weak signal test: the
 * gateway takes its network from the lock, so the screen shows the lock's Wi-Fi set-up guide for
 * the lock type and goes on to the lock's Wi-Fi configuration (ConfiguratorWiFiLowEnergyActivity),
 * as from the lock's settings (request code 3) when the network is being reset, else as in the
 * bind flow (9).
 */
package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.pg.smartlocker.common.lock.model.ConfiguratorWleWiFiGuide
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.wle.ConfiguratorWiFiLowEnergyActivity
import com.pg.smartlocker.ui.base.CoreActivity
import com.quarinor.smartlock.pro.R

class VisionSetWifiActivity : CoreActivity() {

    private var bluetoothBean: BluetoothBean? = null

    override fun getLayoutId(): Int = R.layout.activity_vision_set_wifi

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.vision_set_wifi_next))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.vision_set_wifi_title)
        bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
        val guide = bluetoothBean?.let { ConfiguratorWleWiFiGuide.getConfiguratorWleWiFiGuide(it.lockType) }
        findViewById<TextView>(R.id.vision_set_wifi_text).setText(guide?.guideTextResId ?: R.string.vision_set_wifi_content)
        guide?.let { findViewById<ImageView>(R.id.vision_set_wifi_image).setImageResource(it.guideImageResId) }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.vision_set_wifi_next) {
            val requestCode = if (intent.getBooleanExtra(EXTRA_RESET_WIFI, false)) 3 else 9
            ConfiguratorWiFiLowEnergyActivity.start(this, requestCode, bluetoothBean)
            finish()
        }
    }

    companion object {
        private const val EXTRA_RESET_WIFI = "extraResetWifi"

        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?, isResetWifi: Boolean) {
            val intent = Intent(context, VisionSetWifiActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_RESET_WIFI, isResetWifi)
            context.startActivity(intent)
        }
    }
}
