/*
 * Gathers every log record for one lock into a single list. fetchAllLog first refreshes the lock
 * state. For locks other than PGI301 it then syncs logs through the log data source. After that it
 * pages through fetchLogPage, which passes the lock's uuid, time window, offset and limit to the
 * MQTT log source. Each page is turned into record beans and appended until a page reports that no
 * more are left.
 */
package com.pg.smartlocker.data.repository

import com.pg.smartlocker.data.api.source.MqttLockLogDataSource
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.LogResponse
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.source.LockStateDataSource
import com.pg.smartlocker.data.source.LogDataSource
import com.pg.smartlocker.domain.repositories.MqttLockLogRepository

class MqttLockLogRepositoryImpl(
    private val lockStateDataSource: LockStateDataSource,
    private val logDataSource: LogDataSource,
    private val mqttLockLogDataSource: MqttLockLogDataSource
) : MqttLockLogRepository {

    override suspend fun fetchAllLog(
        bluetoothBean: BluetoothBean,
        startTimeMillis: Long,
        endTimeMillis: Long,
        limit: Int
    ): Result<List<LockerRecordBean>> {
        val allItems = mutableListOf<LockerRecordBean>()

        lockStateDataSource.refreshLockState(bluetoothBean)
        if (!bluetoothBean.isPGI301) {
            // A sync failure is returned unchanged, before any page is requested.
            when (val logResult = logDataSource.syncLogs(bluetoothBean)) {
                is Result.Failure -> return logResult
                is Result.Success ->{}
            }
        }
        // Pagination loop
        var offset = 0
        while (true) {
            val result = fetchLogPage(bluetoothBean, startTimeMillis, endTimeMillis, offset, limit)
            when (result) {
                is Result.Success -> {
                    val records = LockerRecordBean.getLockerRecordBeanListByLogResponse(result.data)
                    // A page whose conversion yields null adds no records, but its hasMore flag is
                    // still honoured.
                    allItems.addAll(records ?: emptyList())

                    if (!result.data.hasMore) break

                    // The offset advances by the page size; with limit 20 the pages start at 0,
                    // 20, 40 and so on.
                    offset += limit
                }
                is Result.Failure -> {
                    // A failing page drops every record gathered so far and returns only that
                    // page's code and message.
                    return Result.Failure(result.code, result.message)
                }
            }
        }

        return Result.Success(allItems)
    }

    suspend fun fetchLogPage(
        bluetoothBean: BluetoothBean,
        startTimeMillis: Long,
        endTimeMillis: Long,
        offset: Int,
        limit: Int
    ): Result<LogResponse> {
        return mqttLockLogDataSource.fetchLogs(
            bluetoothBean.uuid,
            startTimeMillis,
            endTimeMillis,
            offset,
            limit
        )
    }
}
