/*
 * Upgrade step of the firmware flows: finds the lock over BLE (its MAC or Bluetooth name) and
 * writes the firmware images to it one after the other over SUOTA, with the progress shown. A lock
 * not found, a missing image or a failed write ends the step unsuccessfully.
 */
package com.pg.smartlocker.ui.fragment.ota

import androidx.lifecycle.lifecycleScope
import com.clj.fastble.data.BleDevice
import com.nuckly.suota.SuotaFile
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.BleHelper
import com.pg.smartlocker.common.suota.SuotaClient
import com.pg.smartlocker.common.suota.SuotaUpgradeResult
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.fragment.SetupStepFragment
import com.quarinor.smartlock.pro.R
import java.io.File
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch

/**
 * Subclasses call upgradeImages from their primary action and get a single boolean through onDone;
 * each failure path also clears the busy state and shows its message first.
 */
abstract class UpgradeStepFragment : SetupStepFragment() {

    private var upgradeJob: Job? = null

    /**
     * True only while the install coroutine runs, so the file check and the BLE search before it
     * do not count as upgrading.
     */
    val isUpgrading: Boolean get() = upgradeJob?.isActive == true

    protected fun upgradeImages(bean: BluetoothBean, images: List<File>, onDone: (Boolean) -> Unit) {
        // Every image must be on disk before any scan starts; an empty list fails the same way.
        if (images.isEmpty() || images.any { !it.exists() }) {
            setBusy(false, getString(R.string.ota_lock_file_missing))
            onDone(false)
            return
        }
        setBusy(true, getString(R.string.ota_lock_searching))
        // Makes only the first found device start an install, and keeps the second callback from
        // reporting failure once a device was taken.
        var found = false
        BleHelper.scanDevice(bean.bleName, bean.mac, { device ->
            if (device != null && !found) {
                found = true
                runOnPage { install(device, images, onDone) }
            }
        }, {
            if (!found) {
                runOnPage {
                    setBusy(false, getString(R.string.upgrade_lock_failed_note))
                    onDone(false)
                }
            }
        })
    }

    private fun install(device: BleDevice, images: List<File>, onDone: (Boolean) -> Unit) {
        statusText?.setText(R.string.upgrade_state_installing)
        progressBar?.isIndeterminate = false
        // Runs in the view's lifecycle scope, so it is cancelled when the view is destroyed, and
        // onDone is then never called.
        upgradeJob = viewLifecycleOwner.lifecycleScope.launch {
            var success = true
            for ((index, image) in images.withIndex()) {
                var written = false
                // A fresh SuotaClient for each image; collect suspends until that image's flow
                // ends, so images are written strictly one after another.
                SuotaClient(requireContext(), viewLifecycleOwner.lifecycle).startUpgrade(device, SuotaFile(image)).collect { result ->
                    when (result) {
                        is SuotaUpgradeResult.Progress -> progressBar?.progress = (index * 100 + result.progress) / images.size
                        is SuotaUpgradeResult.Success -> written = true
                        is SuotaUpgradeResult.Failure -> LogUtils.logDebug("upgrade failed: " + result.errorCode)
                    }
                }
                // No Success result for this image means the remaining images are not written.
                // With progress in percent, image 2 of 2 at 50 shows (100+50)/2 = 75.
                if (!written) {
                    success = false
                    break
                }
            }
            // The bar goes back to indeterminate so a later busy phase shows a spinner, not the
            // last percentage.
            progressBar?.isIndeterminate = true
            setBusy(false, getString(if (success) R.string.upgrade_state_completed else R.string.upgrade_lock_failed_note))
            onDone(success)
        }
    }
}
