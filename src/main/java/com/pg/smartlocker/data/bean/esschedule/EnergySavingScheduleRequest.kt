/*
 * One energy-saving schedule of a device as the app edits it: on/off, the daily time window and
 * the weekdays (bit mask), plus whether it is already synced to the lock.
 */
package com.pg.smartlocker.data.bean.esschedule

data class EnergySavingScheduleRequest(
    val deviceId: String,
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int
)
