/*
 * Brings a lock's history up to date before it is read from the cloud: the records the lock
 * gathered since the newest one it gave before (LockerRecordDao.getLastUnlockTime) are read over
 * BLE (PagingLogCmdDataSource), stored, and handed to JobService, which uploads the records not
 * yet uploaded. A lock or transport error is a Result.Failure with its code.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.cache.dao.LockerRecordDao
import com.pg.smartlocker.service.JobService
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

class LogDataSource {

    /**
     * Reads the lock's records between the two times over BLE and stores them; a start of 0 means
     * after the newest record the lock gave before, an end of 0 means now.
     */
    suspend fun readLogs(bluetoothBean: BluetoothBean, startTime: Long, endTime: Long): List<LockerRecordBean> {
        val dao = LockerRecordDao.getInstance()
        val from = if (startTime > 0) startTime else withContext(Dispatchers.IO) { dao.getLastUnlockTime(bluetoothBean.uuid) }
        val to = if (endTime > 0) endTime else System.currentTimeMillis()
        val records = PagingLogCmdDataSource.loadLogs(bluetoothBean, from, to) { _, _ -> }
        // Stored as the history tab stores them (UnlockRecordFragment.saveRecordsToDatabase): a newer
        // lock's record is one per event id, so the app's own row of an unlock, which carries the id
        // the lock gave back, stays the one row of that unlock.
        if (records.isNotEmpty()) withContext(Dispatchers.IO) {
            when {
                bluetoothBean.isSupportQueryLockLogByMQTT -> dao.saveMqttRecords(records)
                bluetoothBean.isSupportNewLock -> dao.saveNewLockRecords(records)
                else -> dao.saveRecords(records)
            }
        }
        return records
    }

    suspend fun syncLogs(bluetoothBean: BluetoothBean): Result<List<LockerRecordBean>> = try {
        val records = readLogs(bluetoothBean, 0, 0)
        if (records.isNotEmpty()) JobService.startJob(bluetoothBean)
        Result.Success(records)
    } catch (e: ResponseThrowable) {
        Result.Failure(e.code.toIntOrNull() ?: 20001, e.msg)
    } catch (e: CmdException) {
        Result.Failure(e.code, e.info)
    }
}
