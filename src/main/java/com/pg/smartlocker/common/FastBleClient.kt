/*
 * Coroutine forms of the BleManager calls used while pairing: scan for a device whose name holds
 * a serial number, connect to a device, and read one characteristic. Failures of connect and read
 * are thrown as CmdException.
 */
package com.pg.smartlocker.common

import android.bluetooth.BluetoothGatt
import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleGattCallback
import com.clj.fastble.callback.BleReadCallback
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.exception.BleException
import com.clj.fastble.scan.BleScanRuleConfig
import com.pg.smartlocker.data.CmdException
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException

object FastBleClient {
    /**
     * After this many milliseconds the scan ends and onScanFinished resumes scanDevice with the
     * first device in its list, or null.
     */
    private const val SCAN_TIMEOUT = 10_000L

    /** The first device whose advertised name contains serialNumber, or null when none shows. */
    suspend fun scanDevice(serialNumber: String): BleDevice? = suspendCancellableCoroutine { continuation ->
        BleManager.getInstance().initScanRule(
            BleScanRuleConfig.Builder().setDeviceName(true, serialNumber).setScanTimeOut(SCAN_TIMEOUT).build()
        )
        // The scan callbacks can still arrive after the continuation has resumed or been
        // cancelled, so each one checks isActive and the continuation is resumed at most once.
        BleManager.getInstance().scan(object : BleScanCallback() {
            override fun onScanStarted(success: Boolean) {
                // A scan that cannot start yields null, the same as finding nothing, instead of
                // throwing as connect and read do.
                if (!success && continuation.isActive) continuation.resume(null)
            }

            override fun onScanning(bleDevice: BleDevice) {
                // The first match stops the scan. Any onScanFinished that follows finds the
                // continuation no longer active and does nothing.
                BleManager.getInstance().cancelScan()
                if (continuation.isActive) continuation.resume(bleDevice)
            }

            override fun onScanFinished(scanResultList: List<BleDevice>) {
                if (continuation.isActive) continuation.resume(scanResultList.firstOrNull())
            }
        })
        // Cancelling the calling coroutine stops the scan, so no callback is left to resume it.
        continuation.invokeOnCancellation { BleManager.getInstance().cancelScan() }
    }

    /**
     * Resumes with the connected device. A failed connection is thrown as CmdException.
     */
    suspend fun connect(bleDevice: BleDevice): BleDevice = suspendCancellableCoroutine { continuation ->
        BleManager.getInstance().connect(bleDevice, object : BleGattCallback() {
            override fun onStartConnect() {}

            override fun onConnectFail(device: BleDevice?, exception: BleException) {
                if (continuation.isActive) continuation.resumeWithException(CmdException(exception))
            }

            override fun onConnectSuccess(device: BleDevice, gatt: BluetoothGatt, status: Int) {
                // If the caller was cancelled before the link came up, the new connection is
                // dropped at once so it is not left open.
                if (continuation.isActive) continuation.resume(device) else BleManager.getInstance().disconnect(device)
            }

            // Disconnections after the connect has resumed are not reported through this call.
            override fun onDisConnected(isActive: Boolean, device: BleDevice, gatt: BluetoothGatt?, status: Int) {}
        })
        // Cancelling during the connect attempt disconnects the device.
        continuation.invokeOnCancellation { BleManager.getInstance().disconnect(bleDevice) }
    }

    /**
     * Resumes with the bytes read from the characteristic, which is named by its service and
     * characteristic UUIDs on a device connected through connect.
     */
    suspend fun read(bleDevice: BleDevice, serviceUuid: String, characteristicUuid: String): ByteArray? =
        suspendCancellableCoroutine { continuation ->
            BleManager.getInstance().read(bleDevice, serviceUuid, characteristicUuid, object : BleReadCallback() {
                override fun onReadSuccess(data: ByteArray) {
                    if (continuation.isActive) continuation.resume(data)
                }

                override fun onReadFailure(exception: BleException) {
                    if (continuation.isActive) continuation.resumeWithException(CmdException(exception))
                }
            })
        }
}
