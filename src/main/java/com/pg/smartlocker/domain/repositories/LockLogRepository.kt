/*
 * Reads a lock's unlock records from the lock and stores them.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean

interface LockLogRepository {
    suspend fun syncLockLogs(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): List<LockerRecordBean>
}
