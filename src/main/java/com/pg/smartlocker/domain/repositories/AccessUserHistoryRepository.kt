/*
 * Contract of AccessUserHistoryRepository; AccessUserHistoryRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.access.AccessUserHistory
import com.pg.smartlocker.data.bean.BluetoothBean

interface AccessUserHistoryRepository {
    /**
     * Loads the history entries of the lock described by bluetoothBean; being suspend, it is
     * called from a coroutine.
     */
    suspend fun getAccessUserHistoryList(bluetoothBean: BluetoothBean): List<AccessUserHistory>
}
