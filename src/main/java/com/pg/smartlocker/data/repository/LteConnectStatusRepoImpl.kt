/*
 * Sets (or queries) a lock's LTE connection over Bluetooth with QueryLteConnectStatusCmd on the IO
 * dispatcher, after refreshing the lock state as ClientIdRepoImpl does.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.common.sendCmd
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.cmd.QueryLteConnectStatusCmd
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.domain.repositories.LteConnectStatusRepo
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LteConnectStatusRepoImpl(private val lockStateDataSource: LockStateDataSource) : LteConnectStatusRepo {
    override suspend fun setLteConnectMode(
        bluetoothBean: BluetoothBean,
        mode: String
    ): Result<CmdResponse<QueryLteConnectStatusCmd>> = withContext(Dispatchers.IO) {
        lockStateDataSource.refreshLockState(bluetoothBean)
        // The command keeps the status it read and no success flag: a reply with a status answers.
        sendCmd<QueryLteConnectStatusCmd>(bluetoothBean, EVENT, { it.status.isNotEmpty() }) {
            val cmd = QueryLteConnectStatusCmd()
            cmd to cmd.getData(bluetoothBean, mode)
        }
    }

    companion object {
        /** Tag of the command in CmdManager's callbacks (the command code AA). */
        private const val EVENT = 0xAA
    }
}
