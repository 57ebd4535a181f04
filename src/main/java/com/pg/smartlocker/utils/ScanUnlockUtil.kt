/*
 * Scan to unlock: the serial number and QR link stored per device, the locks it is on for, and
 * keeping the screen on while the lock list waits for a scan. Needs a camera. Reachable from Java
 * as ScanUnlockUtil.x(), .INSTANCE.x() and .instance.x().
 */
package com.pg.smartlocker.utils

import android.content.Intent
import android.content.pm.PackageManager
import android.net.Uri
import android.view.WindowManager
import com.pg.smartlocker.PGApp

class ScanUnlockUtil private constructor() {
    companion object {
        private const val FILE = "scan_unlock"
        private const val KEY_LOCKS = "enabled_locks"
        private const val KEY_SCANNED_SN = "scanned_sn"

        @JvmField
        val INSTANCE: Companion = this

        @JvmField
        val instance: Companion = this

        @JvmStatic
        fun isSupported(): Boolean = PGApp.getContext().packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA_ANY)

        @JvmStatic
        fun isScanUnlockSupported(): Boolean = isSupported()

        /** Keeps the device's serial number (when given) and the link its QR code opens. */
        @JvmStatic
        fun saveScanUnlockInfo(deviceId: String, serialNumber: String?, qrCode: String?) {
            if (!serialNumber.isNullOrEmpty()) SpUtils.putString(FILE, "sn_$deviceId", serialNumber)
            if (!qrCode.isNullOrEmpty()) SpUtils.putString(FILE, "qr_$deviceId", qrCode)
        }

        @JvmStatic
        fun saveSnAndQr(deviceId: String, serialNumber: String?, qrCode: String?) = saveScanUnlockInfo(deviceId, serialNumber, qrCode)

        @JvmStatic
        fun clearScanUnlock(uuid: String?) {
            uuid ?: return
            SpUtils.remove(FILE, "sn_$uuid")
            SpUtils.remove(FILE, "qr_$uuid")
            setEnabled(uuid, false)
        }

        private fun enabledLocks(): MutableSet<String> =
            SpUtils.getString(FILE, KEY_LOCKS, "").split(',').filter { it.isNotEmpty() }.toMutableSet()

        private fun setEnabled(uuid: String, enabled: Boolean) {
            val locks = enabledLocks()
            if (enabled) locks.add(uuid) else locks.remove(uuid)
            SpUtils.putString(FILE, KEY_LOCKS, locks.joinToString(","))
        }

        @JvmStatic
        fun enableScanUnlock(uuid: String?) {
            if (!uuid.isNullOrEmpty()) setEnabled(uuid, true)
        }

        /** The serial number just scanned to bind a lock; the lock bound next keeps it. */
        @JvmStatic
        fun rememberScannedSerial(serialNumber: String) {
            SpUtils.putString(FILE, KEY_SCANNED_SN, serialNumber)
        }

        /** A newly bound lock can be opened by scanning; it keeps the serial scanned to bind it. */
        @JvmStatic
        fun addLock(uuid: String?) {
            val serialNumber = SpUtils.getString(FILE, KEY_SCANNED_SN, "")
            if (!uuid.isNullOrEmpty() && serialNumber.isNotEmpty()) {
                saveScanUnlockInfo(uuid, serialNumber, null)
                SpUtils.remove(FILE, KEY_SCANNED_SN)
            }
            enableScanUnlock(uuid)
        }

        /** A lock received through a key can be opened by scanning too. */
        @JvmStatic
        fun onKeyParsed(uuid: String?) = enableScanUnlock(uuid)

        @JvmStatic
        fun isEnabled(uuid: String?): Boolean = uuid != null && uuid in enabledLocks()

        /** Opens the link of the device (the given url, else its stored QR link) in the browser. */
        @JvmStatic
        fun openUrl(uuid: String?, serialNumber: String?, url: String?) {
            val link = url ?: uuid?.let { SpUtils.getString(FILE, "qr_$it", "") } ?: return
            if (link.isEmpty()) return
            val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            PGApp.getContext().startActivity(intent)
        }

        /** While scan unlock is on and the lock list shows, the screen stays on if asked to. */
        @JvmStatic
        fun updateState(enabled: Boolean, isLockerList: Boolean, isKeepScreen: Boolean, isUserAction: Boolean) {
            val activity = PGApp.getActivityStack().topActivity ?: return
            val window = activity.window ?: return
            if (enabled && isLockerList && isKeepScreen) {
                window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            } else if (isUserAction || !enabled) {
                window.clearFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON)
            }
        }
    }
}
