/*
 * Upgrade step of a lock with a main and a sub board (DoubleOtaActivity): writes the downloaded
 * main-board image, then the sub-board image; started with action 0 (no image on the phone), it
 * fetches both boards' images first. Success or failure goes to the activity; the action it was
 * started with (1 = images on the phone) comes back with a failure for the retry.
 */
package com.pg.smartlocker.ui.fragment.ota

import android.content.Context
import android.os.Bundle
import com.pg.common.util.Config
import com.pg.smartlocker.common.download.DownloadFileManager
import com.pg.smartlocker.data.api.network.response.GetOtaUpdateBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.FileUtils
import com.quarinor.smartlock.pro.R
import java.io.File

class UpgradeDoubleVersionLockFragment : UpgradeStepFragment() {

    interface OnUpgradeLockFragmentListener {
        fun onUpgradeSuccess(bluetoothBean: BluetoothBean)
        fun onBluetoothError(bluetoothBean: BluetoothBean, action: Int)
    }

    private var otaUpdateBean: GetOtaUpdateBean? = null
    private var bluetoothBean: BluetoothBean? = null
    private var action = 0

    override fun initData(context: Context?) {
        otaUpdateBean = arguments?.getParcelable(ARG_OTA_DATA)
        bluetoothBean = arguments?.getSerializable(BluetoothBean.EXTRA_BLUETOOTH) as? BluetoothBean
        action = arguments?.getInt(ARG_ACTION) ?: 0
        showStep(getString(R.string.dialog_upgrade_lock_title), getString(R.string.ota_lock_keep_near), R.string.ota_guide_upgrade)
        if (action == ACTION_UPGRADE) {
            onPrimaryClick()
        } else {
            setBusy(true, getString(R.string.upgrade_state_downloading))
            otaUpdateBean?.let { download(listOf(it.long_desc to it.mainBoardFileName, it.subBoardUrl to it.subBoardVersionFileName)) }
        }
    }

    /** Fetches the images (address to file name under Config.OTA_PATH) one after the other, then writes them. */
    private fun download(images: List<Pair<String?, String>>) {
        val (url, fileName) = images.firstOrNull() ?: return runOnPage { onPrimaryClick() }
        if (url.isNullOrEmpty()) return download(images.drop(1))
        DownloadFileManager.download(url, Config.OTA_PATH, fileName, {}, { download(images.drop(1)) }, {
            runOnPage {
                setBusy(false, getString(R.string.network_error))
                bluetoothBean?.let { host<OnUpgradeLockFragmentListener>()?.onBluetoothError(it, action) }
            }
        })
    }

    override fun onPrimaryClick() {
        val bean = bluetoothBean ?: return
        val ota = otaUpdateBean ?: return
        // Only the boards whose image was downloaded are written.
        val images = listOf(ota.mainBoardVersionPath, ota.subBoardVersionPath).filter { FileUtils.isFileExists(it) }.map { File(it) }
        upgradeImages(bean, images) { success ->
            val listener = host<OnUpgradeLockFragmentListener>() ?: return@upgradeImages
            if (success) listener.onUpgradeSuccess(bean) else listener.onBluetoothError(bean, action)
        }
    }

    companion object {
        const val ACTION_UPGRADE = 1
        private const val ARG_OTA_DATA = "extra_key_ota_data"
        private const val ARG_ACTION = "action"

        @JvmStatic
        fun newInstance(otaUpdateBean: GetOtaUpdateBean, bluetoothBean: BluetoothBean, action: Int): UpgradeDoubleVersionLockFragment =
            UpgradeDoubleVersionLockFragment().apply {
                arguments = Bundle().apply {
                    putParcelable(ARG_OTA_DATA, otaUpdateBean)
                    putSerializable(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                    putInt(ARG_ACTION, action)
                }
            }
    }
}
