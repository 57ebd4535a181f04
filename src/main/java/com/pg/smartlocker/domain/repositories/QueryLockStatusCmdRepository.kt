/*
 * Declares a suspending lock status query for a BluetoothBean.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean

interface QueryLockStatusCmdRepository {
    suspend fun queryLockStatus(bluetoothBean: BluetoothBean): Any
}
