/*
 * Reads a lock's unlock records from the lock and stores them (LogDataSource.readLogs); a start or
 * end of 0 reads from the newest stored record up to now.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.source.LogDataSource
import com.pg.smartlocker.domain.repositories.LockLogRepository

class LockLogRepositoryImpl(private val logDataSource: LogDataSource) : LockLogRepository {
    override suspend fun syncLockLogs(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): List<LockerRecordBean> =
        logDataSource.readLogs(bluetoothBean, startTime, endTime)
}
