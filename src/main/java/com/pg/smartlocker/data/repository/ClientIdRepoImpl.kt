/*
 * Queries a lock's client id over Bluetooth on the IO dispatcher. It refreshes the lock state
 * first and then sends the query command.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.common.sendCmd
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.cmd.QueryClientIdCmd
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.domain.repositories.ClientIdRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class ClientIdRepoImpl(private val lockStateDataSource: LockStateDataSource) : ClientIdRepo {
    override suspend fun fetchClientId(bluetoothBean: BluetoothBean) = withContext(Dispatchers.IO) {
        lockStateDataSource.refreshLockState(bluetoothBean)
        sendClientIdCmd(bluetoothBean)

    }

    suspend fun sendClientIdCmd(bluetoothBean: BluetoothBean): Result<CmdResponse<QueryClientIdCmd>> {
        // sendCmd gets the target bean, the number given here, and a builder that pairs a new
        // QueryClientIdCmd with the data it encodes for this bean. Its result is returned
        // unchanged.
        return sendCmd<QueryClientIdCmd>(bluetoothBean = bluetoothBean, 345) {
            val cmd = QueryClientIdCmd()
            val data = cmd.getData(bluetoothBean)
            cmd to data
        }
    }
}
