/*
 * Contract of SyncLockAccessUserListRepository; SyncLockAccessUserListRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.ResultWrapper
import kotlinx.coroutines.flow.Flow

interface SyncLockAccessUserListRepository {
    /**
     * Returns, after suspending, a Flow of ResultWrapper-wrapped AccessUser lists for the lock;
     * the caller has to collect it to receive them.
     */
    suspend fun syncLockAccessUserList(bluetoothBean: BluetoothBean): Flow<ResultWrapper<List<AccessUser>>>
}
