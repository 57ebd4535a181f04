/*
 * Reads the WiFi networks a lock reports over BLE, one page at a time. performScan turns
 * sendCommand's success and error callbacks into one suspended Result. scanWifiList repeats that
 * call until the lock says scanning has stopped.
 */
package com.pg.smartlocker.data.source

import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.sendCommand
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.ScannerWifi164Cmd
import com.pg.smartlocker.data.source.model.WiFi
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlin.coroutines.resume

private const val TAG = "ScannerWifi164CmdDataSource"

class ScannerWifi164CmdDataSource {

    private suspend fun performScan(bluetoothBean: BluetoothBean, currentPosition: Int) =
            suspendCancellableCoroutine<Result<ScannerWifi164Cmd>> { continuation ->
        sendCommand(bluetoothBean, 344, true,
                { ScannerWifi164Cmd().let { it to it.getData(bluetoothBean, currentPosition) } },
                { success -> continuation.resume(Result.Success(success.data as ScannerWifi164Cmd)) },
                { error -> continuation.resume(error) })
    }

    suspend fun scanWifiList(bluetoothBean: BluetoothBean): Result<List<WiFi>> {
        val wifiList = mutableListOf<WiFi>()
        // The first request uses 0xFF; every later request sends the currentPos from the previous
        // reply.
        val startPosition = 0xFF

        LogUtils.logDebug(TAG, "do start currentPosition: $startPosition")
        var result = performScan(bluetoothBean, startPosition)
        // Example: the first reply has 3 networks, isScanning true and currentPos 3, so the next
        // request sends 3. If that reply has 2 networks and isScanning false, the method returns
        // all 5. The loop has no limit beyond isScanning.
        while (true) {
            when (result) {
                is Result.Success -> {
                    val scannerWifi = result.data
                    wifiList.addAll(scannerWifi.wifiList)
                    val currentPosition = scannerWifi.currentPos
                    LogUtils.logDebug(TAG, "do end wifiList: ${scannerWifi.wifiList} " +
                            "currentPosition: $currentPosition isScanning： ${scannerWifi.isScanning}")
                    if (scannerWifi.isScanning.not()) {
                        LogUtils.logDebug(TAG, "scannerWiFi end wifiList: $wifiList")
                        return Result.Success(wifiList)
                    }
                    LogUtils.logDebug(TAG, "do start currentPosition: $currentPosition")
                    result = performScan(bluetoothBean, currentPosition)
                }
                is Result.Failure -> {
                    // A failure on any page returns only the failure, and the networks gathered
                    // from earlier pages are dropped.
                    return result
                }
            }
        }
    }

}
