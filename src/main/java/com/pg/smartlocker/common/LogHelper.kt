/*
 * Records of locks that are kept on the phone beside the lock's own unlock records: the events a
 * camera lock's event stream stored (EventStreamDao), as records of the same lock and time window
 * (the event's code as the record's open type).
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.cache.dao.EventStreamDao

object LogHelper {
    @JvmStatic
    fun getLocalRecords(locks: List<BluetoothBean>, startTime: Long, endTime: Long): List<LockerRecordBean> =
        locks.filter { it.isCameraLock }.flatMap { lock ->
            EventStreamDao.getInstance().getEventList(lock, startTime, endTime).map { event ->
                LockerRecordBean().apply {
                    uuid = lock.uuid
                    bluetoothBean = lock
                    openDate = event.time.toString()
                    openType = event.eventCode.toString()
                }
            }
        }
}
