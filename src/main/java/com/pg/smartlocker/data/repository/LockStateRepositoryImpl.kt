/*
 * LockStateRepository over the BLE status query of LockStateDataSource.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.domain.bean.LockStatusResult
import com.pg.smartlocker.domain.repositories.LockStateRepository

class LockStateRepositoryImpl(private val lockStateDataSource: LockStateDataSource) : LockStateRepository {

    override suspend fun refreshLockState(bluetoothBean: BluetoothBean) {
        lockStateDataSource.refreshLockState(bluetoothBean)
    }

    /** The query always goes over BLE; isBle = false (through the hub) is answered the same way. */
    override suspend fun requestLockState(bluetoothBean: BluetoothBean, isBle: Boolean): LockStatusResult =
        LockStatusResult(lockStateDataSource.queryLockStatus(bluetoothBean))
}
