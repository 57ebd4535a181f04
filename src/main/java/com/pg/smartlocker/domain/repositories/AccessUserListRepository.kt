/*
 * The access users of a lock as the server lists them, streamed as they load.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ResultWrapper
import kotlinx.coroutines.flow.Flow

interface AccessUserListRepository {
    suspend fun getAccessUserList(bluetoothBean: BluetoothBean): Flow<ResultWrapper<List<AccessUser>>>
}
