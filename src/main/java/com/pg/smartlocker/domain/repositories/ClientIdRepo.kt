/*
 * Declares a suspending client id fetch for the given BluetoothBean.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.cmd.CmdResponse
import com.pg.smartlocker.data.ble.cmd.QueryClientIdCmd

interface ClientIdRepo {
    suspend fun fetchClientId(bluetoothBean: BluetoothBean): Result<CmdResponse<QueryClientIdCmd>>
}
