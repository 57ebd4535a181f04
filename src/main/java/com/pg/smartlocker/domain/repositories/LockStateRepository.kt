/*
 * Brings a lock's state up to date before a command: the status query opens the session, checks
 * the master code and refreshes the stored lock values. Both calls throw ResponseThrowable when
 * the lock cannot be reached or refuses the query.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.domain.bean.LockStatusResult

interface LockStateRepository {
    suspend fun refreshLockState(bluetoothBean: BluetoothBean)

    suspend fun requestLockState(bluetoothBean: BluetoothBean, isBle: Boolean): LockStatusResult
}
