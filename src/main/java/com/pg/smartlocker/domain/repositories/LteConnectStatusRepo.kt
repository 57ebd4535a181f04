/*
 * Declares setting a BluetoothBean's LTE connect mode, which is given as a string.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.cmd.QueryLteConnectStatusCmd

interface LteConnectStatusRepo {
    suspend fun setLteConnectMode(bluetoothBean: BluetoothBean, mode: String): Result<CmdResponse<QueryLteConnectStatusCmd>>
}
