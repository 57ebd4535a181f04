/*
 * Fetches one lock's history between startTime and endTime through the repository's parallelLogs
 * and reports the end through the LogCallback, on the calling thread.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BluetoothRepository

class LogCmd(private val startTime: Long, private val endTime: Long) {
    fun execute(bluetoothBean: BluetoothBean, repository: BluetoothRepository, callback: LogCallback) {
        repository.parallelLogs(bluetoothBean, startTime, endTime)
            .subscribe({ result ->
                callback.onCompleted(bluetoothBean, result != false)
            }, { error ->
                callback.onFailure(bluetoothBean, error as? ResponseThrowable
                    ?: ResponseThrowable((error as? CmdException)?.errorCode?.toString() ?: "20001", error.message ?: ""))
            })
    }
}
