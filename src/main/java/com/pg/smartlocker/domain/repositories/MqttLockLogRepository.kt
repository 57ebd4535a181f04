/*
 * Contract of MqttLockLogRepository; MqttLockLogRepositoryImpl implements it.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.Result

interface MqttLockLogRepository {
    /**
     * Returns the lock's records for the window startTimeMillis to endTimeMillis wrapped in the
     * project's Result type, with limit handed to the implementation.
     */
    suspend fun fetchAllLog(bluetoothBean: BluetoothBean, startTimeMillis: Long, endTimeMillis: Long, limit: Int): Result<List<LockerRecordBean>>
}
