/*
 * Upgrade step of a vision light (CheckLightUpgradeActivity, UpgradeLightActivity): the downloaded
 * light image goes over SUOTA to the lock the light is paired with, which passes it on to the
 * light. Then UpgradeLightSuccessActivity waits for the light to restart and reads its new version
 * from the lock; a failure offers a retry.
 */
package com.pg.smartlocker.ui.fragment.ota

import android.content.Context
import android.os.Bundle
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.ota.UpgradeLightSuccessActivity
import com.quarinor.smartlock.pro.R
import java.io.File

class UpgradeLightFragment : UpgradeStepFragment() {

    private var otaUpdateBean: GetOtaUpdateBean? = null
    private var bluetoothBean: BluetoothBean? = null

    override fun initData(context: Context?) {
        otaUpdateBean = arguments?.getParcelable(ARG_OTA_DATA)
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        showStep(getString(R.string.upgrade_light_title, otaUpdateBean?.value.orEmpty()), getString(R.string.ota_lock_keep_near), R.string.ota_guide_upgrade)
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        val ota = otaUpdateBean ?: return
        upgradeImages(bean, listOf(File(ota.lightFilePath))) { success ->
            if (success) {
                LockerConfig.setLightHasNewVersion(bean.uuid, false)
                activity?.let { UpgradeLightSuccessActivity.launch(it, bean) }
            } else {
                primaryButton?.setText(R.string.retry)
            }
        }
    }

    companion object {
        private const val ARG_OTA_DATA = "extra_key_ota_data"

        @JvmStatic
        fun newInstance(otaUpdateBean: GetOtaUpdateBean?, bluetoothBean: BluetoothBean?): UpgradeLightFragment =
            UpgradeLightFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_OTA_DATA, otaUpdateBean)
                    putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                }
            }
    }
}
