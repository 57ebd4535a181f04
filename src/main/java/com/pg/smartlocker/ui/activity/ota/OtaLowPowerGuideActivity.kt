/*
 * Shown before the firmware update of a lock that needs the special guide (the server marks the
 * package, the lock supports EB): the update draws much power, so the user is asked to make sure
 * the batteries are fresh first. "Update now" starts the upgrade the same way the lock screen does
 * without the guide: both boards at once (DoubleOtaActivity) or the single-board upgrade
 * (OtaLockActivity).
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class OtaLowPowerGuideActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ota_low_power_guide

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.ota_low_power_upgrade))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.ota_guide_title)
        val otaBean = intent.getParcelableExtra<GetOtaUpdateBean>(OtaGuideActivity.EXTRA_OTA_DATA)
        otaBean?.content?.takeIf { it.isNotEmpty() }?.let {
            findViewById<TextView>(R.id.ota_low_power_content).text = it
        }
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id != R.id.ota_low_power_upgrade) return
        val bean = bluetoothBean ?: return
        val otaBean = intent.getParcelableExtra<GetOtaUpdateBean>(OtaGuideActivity.EXTRA_OTA_DATA) ?: return
        AnalyticsManager.getInstance().logEvent("specialOta", "Click", "updateNow")
        OtaGuideActivity.openLockUpgrade(this, bean, otaBean)
        finish()
    }

    companion object {
        fun start(context: Context, otaBean: GetOtaUpdateBean?, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, OtaLowPowerGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(OtaGuideActivity.EXTRA_OTA_DATA, otaBean)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
