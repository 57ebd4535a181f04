/*
 * Scans for nearby BLE devices through the shared BleManager and narrows the results down to hub
 * devices. scanDevices suspends until one timed scan ends, then emits every found device in order.
 * scanConnectableDevices collects that flow and skips lock names. It passes names containing PGH
 * straight through. It connects to every other device, and if the advertisement carries fff6
 * service data it reads the real name over GATT. It then disconnects and emits the device only if
 * the name now contains PGH. A failure on one device is logged, and the scan moves on to the next.
 */
package com.pg.smartlocker.data.source

import com.clj.fastble.BleManager
import com.clj.fastble.callback.BleScanCallback
import com.clj.fastble.data.BleDevice
import com.clj.fastble.scan.BleScanRuleConfig
import com.pg.common.util.LogUtils
import com.pg.common.util.ScanRecords
import com.pg.smartlocker.common.FastBleClient
import com.pg.smartlocker.utils.extensions.retry
import com.pg.smartlocker.utils.extensions.toText
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.flow
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

class ScannerHubDataSource {

    // Reads the Device Name characteristic of the Generic Access service
    suspend fun readDeviceName(bleDevice: BleDevice): String? {
        val data = FastBleClient.read(
            bleDevice,
            "00001800-0000-1000-8000-00805f9b34fb",
            "00002a00-0000-1000-8000-00805f9b34fb"
        )
        val bleName = data.toText()
        LogUtils.logDebug("ble name: $bleName")

        return bleName
    }

    /**
     * A null name counts as no match; the test looks for the substring anywhere in the advertised
     * name.
     */
    fun isLockDevice(bleDevice: BleDevice): Boolean {
        return bleDevice.name?.contains("PGK") == true || bleDevice.name?.contains("PGD") == true
    }

    fun hasFff6ServiceData(bleDevice: BleDevice): Boolean {
        return bleDevice.scanRecord?.let {
            ScanRecords.isServiceDataContainUUID(it, "0000fff6-0000-1000-8000-00805f9b34fb")
        } ?: false
    }

    fun isHubDevice(bleDevice: BleDevice): Boolean {
        return bleDevice.name?.contains("PGH") == true
    }

    /**
     * Nothing is emitted while scanning: with timeMillis 10000, all devices arrive together after
     * the scan ends. If the scan fails to start, the list is empty and the flow completes without
     * emitting.
     */
    fun scanDevices(timeMillis: Long): Flow<BleDevice> = flow {
        val scanRuleConfig = BleScanRuleConfig.Builder()
            .setScanTimeOut(timeMillis)
            .build()
        // The rule is set on the BleManager singleton, so it replaces whatever rule an earlier
        // scan left there.
        BleManager.getInstance().initScanRule(scanRuleConfig)
        val devices = suspendCancellableCoroutine<List<BleDevice>> { continuation ->
            BleManager.getInstance().scan(object : BleScanCallback() {
                override fun onScanStarted(success: Boolean) {
                    if (!success && continuation.isActive) {
                        continuation.resume(emptyList())
                    }
                }

                override fun onScanning(bleDevice: BleDevice) {}

                override fun onScanFinished(scanResultList: List<BleDevice>) {
                    if (continuation.isActive) {
                        continuation.resume(scanResultList)
                    }
                }
            })
        }
        devices.forEach { emit(it) }
    }

    fun scanConnectableDevices(timeMillis: Long, connectRetryTime: Int): Flow<BleDevice> = flow {
        scanDevices(timeMillis).collect { bleDevice ->
            LogUtils.logDebug("scannerDevice: name:${bleDevice.name} mac:${bleDevice.mac}")
            try {
                // Locks are dropped before any connection is attempted, and advertised hubs below
                // skip the connection entirely.
                if (isLockDevice(bleDevice)) return@collect

                if (isHubDevice(bleDevice)) {
                    emit(bleDevice)
                    return@collect
                }

                retry(connectRetryTime) {
                    FastBleClient.connect(bleDevice)
                }

                // Only devices with fff6 service data get renamed; if the read gives null, the
                // name becomes null and the later hub check fails.
                if (hasFff6ServiceData(bleDevice)) {
                    val name = try {
                        readDeviceName(bleDevice)
                    } catch (e: Exception) {
                        BleManager.getInstance().disconnect(bleDevice)
                        throw e
                    }
                    bleDevice.name = name
                    bleDevice.setConnected(true)
                }

                // Every device that reached the connect step is disconnected, whether or not it
                // turns out to be a hub.
                BleManager.getInstance().disconnect(bleDevice)
                if (isHubDevice(bleDevice)) {
                    emit(bleDevice)
                }
            } catch (e: Exception) {
                e.printStackTrace()
                LogUtils.logDebug(e.message.toString())
            }
        }
    }

    companion object

}
