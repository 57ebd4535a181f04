/*
 * Reached from the bind flow when the new lock needs a firmware update before it is used: shows
 * what the update brings (the server's title and text) and starts it. Locks with a main and a sub
 * board upgrade in DoubleOtaActivity; the others in OtaLockActivity (each fetches the image first).
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

class OtaGuideActivity : BaseBindLockActivity() {

    override fun getLayoutId(): Int = R.layout.activity_ota_guide

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.ota_guide_upgrade))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.ota_guide_title)
        val otaBean = intent.getParcelableExtra<GetOtaUpdateBean>(EXTRA_OTA_DATA)
        findViewById<TextView>(R.id.ota_guide_content).text =
            otaBean?.content?.takeIf { it.isNotEmpty() } ?: getString(R.string.ota_guide_content)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id != R.id.ota_guide_upgrade) return
        val bean = bluetoothBean ?: return
        val otaBean = intent.getParcelableExtra<GetOtaUpdateBean>(EXTRA_OTA_DATA) ?: return
        openLockUpgrade(this, bean, otaBean)
        finish()
    }

    companion object {
        /** Key under which the OTA screens read the update record. */
        const val EXTRA_OTA_DATA = "extra_key_ota_data"

        fun start(
            context: Context,
            otaUpdateBean: GetOtaUpdateBean?,
            bluetoothBean: BluetoothBean?,
            presetBean: PresetBean? = null,
            pairBean: PairBean? = null
        ) {
            val intent = Intent(context, OtaGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_OTA_DATA, otaUpdateBean)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            presetBean?.let { intent.putExtra("extra_preset_hub", it) }
            pairBean?.let { intent.putExtra("pairBean", it) }
            context.startActivity(intent)
        }

        /** Starts the upgrade of the lock as the lock page does (openOtaDirect): both boards at once, or the single-board upgrade. */
        fun openLockUpgrade(context: Context, bean: BluetoothBean, otaBean: GetOtaUpdateBean) {
            if (bean.isSupport103OTA) {
                DoubleOtaActivity.start(context, otaBean, bean)
            } else {
                OtaLockActivity.start(context, otaBean, bean)
            }
        }
    }
}
