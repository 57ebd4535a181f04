/*
 * Checks whether a lock has newer firmware and, if so, starts its upgrade. The lock must be in
 * Bluetooth range: after the Bluetooth permission prompt the base class scans for it, then the
 * server is asked for the lock's newest firmware. An up-to-date lock closes the screen with a
 * toast.
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.clj.fastble.data.BleDevice
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.ota.viewmodel.LockFirmwareUpgradeCheckerViewModel
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import org.koin.androidx.viewmodel.ext.android.viewModel

class FirmwareUpgradeCheckerActivity : BaseFirmwareUpgradeActivity() {

    private val viewModel: LockFirmwareUpgradeCheckerViewModel by viewModel()

    override fun getLayoutId(): Int = R.layout.activity_firmware_upgrade_checker

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.ota_guide_title)
        viewModel.getUpgradeResult().observe(this) { otaBean ->
            hideLoading()
            val bean = bluetoothBean ?: return@observe
            if (otaBean != null && otaBean.isNeedUpdate(bean)) {
                OtaGuideActivity.openLockUpgrade(this, bean, otaBean)
            } else {
                UIUtil.showToast(R.string.firmware_up_to_date)
            }
            finish()
        }
        confirmBlePermission { finish() }
    }

    override fun onBleDeviceFound(bleDevice: BleDevice) {
        val bean = bluetoothBean ?: return
        showLoading()
        viewModel.checkUpgrade(bean)
    }

    override fun onUpgradeCancelled() {
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, FirmwareUpgradeCheckerActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
