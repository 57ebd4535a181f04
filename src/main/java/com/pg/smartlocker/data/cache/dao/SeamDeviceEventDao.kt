/*
 * Keeps device events only in memory, grouped by device id, with no database behind them.
 * addEvents appends new events while skipping duplicates, and getEventsBetween reads them back by
 * time range. The map is neither locked nor persisted.
 */
package com.pg.smartlocker.data.cache.dao

import com.pg.smartlocker.data.bean.SeamDeviceEventBean

object SeamDeviceEventDao {

    /**
     * Each list keeps insertion order and is never trimmed, so it grows with every new event.
     */
    val eventsByDeviceId = mutableMapOf<String, MutableList<SeamDeviceEventBean>>()

    /**
     * 获取指定设备device的事件列表
     * 按事件时间[startTime,endTime]过滤
     */
    fun getEventsBetween(deviceId: String, startTime: Long, endTime: Long): List<SeamDeviceEventBean> {
        val events = eventsByDeviceId[deviceId] ?: return listOf()
        val ret = mutableListOf<SeamDeviceEventBean>()
        for (e in events) {
            // An event with no time counts as 0, so it is returned only when startTime is 0 or
            // lower. Both bounds are inclusive: a range of 100 to 200 includes events at 100 and
            // at 200.
            val occurredAt = e.occurredAt ?:0L
            if (startTime <= occurredAt && occurredAt <= endTime) {
                ret.add(e)
            }
        }
        return ret
    }

    /**
     * 将事件events加入到内存的eventsByDeviceId中
     *
     */
    fun addEvents(events: List<SeamDeviceEventBean>?): Int {
        if (events.isNullOrEmpty()) {
            return 0
        }
        var count = 0
        for (e in events) {
            val deviceId = e.deviceId
            if (!eventsByDeviceId.contains(deviceId)) {
                eventsByDeviceId[deviceId] = mutableListOf()
            }
            val list = eventsByDeviceId[deviceId]!!
            var isExist = false
            // Every event in this list shares its device id, so the key check in practice compares
            // event ids. Events added earlier in the same batch are also checked, so a repeat
            // within one call is skipped too.
            val eKey = e.deviceId + e.eventId
            if (list.isNotEmpty()) {
                for (existedE in list) {
                    val key = existedE.deviceId + existedE.eventId
                    if (key == eKey) {
                        isExist = true
                        break
                    }
                }
            }
            // count includes only events that were actually appended, so a batch made up entirely
            // of known events returns 0.
            if (!isExist) {
                list.add(e)
                count++
            }
        }
        return count
    }
}
