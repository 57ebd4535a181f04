/*
 * Queries a lock's status over BLE (or the hub) with QueryLockStatusCmd and resumes with
 * Result.Success of the parsed command or Result.Failure with the lock's or transport's error.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.common.executeRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd

class QueryLockStatusCmdDataSource {
    suspend fun queryLockStatus(bluetoothBean: BluetoothBean): Any =
        executeRequest(bluetoothBean, EVENT) {
            val cmd = QueryLockStatusCmd()
            cmd to cmd.getData(bluetoothBean)
        }

    companion object {
        private const val EVENT = 23
    }
}
