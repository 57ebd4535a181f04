/*
 * Finds one lock by its Bluetooth name with a single BleManager scan, filtered by the BLEConfig
 * service UUIDs and the bean's bleName. The call suspends until the scan finishes and resumes with
 * the first match, or with null when nothing matched. When Bluetooth is off, no scan runs and the
 * call throws ScannerPermissionException.
 */
package com.pg.smartlocker.data.source

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BLEConfig
import com.pg.smartlocker.data.exception.ScannerPermissionException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object ScannerLockDataSource {

    suspend fun scanByBleName(bluetoothBean: BluetoothBean)
            = suspendCancellableCoroutine<BleDevice?> { continuation ->
        val bleName = bluetoothBean.bleName
        val bleUuids = BLEConfig.getServiceUuid()

        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setServiceUuids(bleUuids)
            .setDeviceName(false, bleName)
            .build()
        // This replaces the singleton's scan rule, so other scanners that rely on their own rule
        // must set it again before scanning.
        BleManager.getInstance().initScanRule(scanRuleConfig)
        if (BleManager.getInstance().isBlueEnable) {
            BleManager.getInstance().scan(object : BleScanCallback() {
                override fun onScanStarted(success: Boolean) {}

                override fun onScanning(bleDevice: BleDevice) {}

                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    if (continuation.isActive) {
                        // The isActive check stops a resume after the caller has been cancelled.
                        continuation.resume(scanResultList.firstOrNull())
                    }
                }
            })
        } else if (continuation.isActive) {
            continuation.resumeWithException(ScannerPermissionException())
        }
    }

}
