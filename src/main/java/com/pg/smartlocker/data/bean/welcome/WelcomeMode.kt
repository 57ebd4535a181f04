/*
 * One welcome-mode time slot of a lock (the lock stays open from begin to end on the days of the
 * week mask; bit 0 is Monday as in WeekBean). A mask of 0 is a one-off slot, all seven days a
 * daily one, Monday to Friday a workday one, anything else custom.
 */
package com.pg.smartlocker.data.bean.welcome

import java.util.Calendar

data class WelcomeMode(
    val id: String,
    val userId: Long,
    val number: Int,
    val deviceId: String,
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int
) {
    constructor(
        id: Int, userId: Long, number: Int, deviceId: String, syncFlag: Int, enable: Int,
        beginHour: Int, beginMinute: Int, endHour: Int, endMinute: Int, week: Int
    ) : this(id.toString(), userId, number, deviceId, syncFlag, enable, beginHour, beginMinute, endHour, endMinute, week)

    fun isOnce(): Boolean = week and ALL_DAYS == 0

    fun isDaily(): Boolean = week and ALL_DAYS == ALL_DAYS

    fun isWorkday(): Boolean = week and ALL_DAYS == WORKDAYS

    fun isCustom(): Boolean = !isOnce() && !isDaily() && !isWorkday()

    /** Switched on, and now lies inside the slot on one of its days (any day for a one-off slot). */
    val isCurrentTimeSlot: Boolean
        get() {
            if (enable == 0) return false
            val now = Calendar.getInstance()
            val today = 1 shl ((now.get(Calendar.DAY_OF_WEEK) + 5) % 7)
            if (!isOnce() && week and today == 0) return false
            val minute = now.get(Calendar.HOUR_OF_DAY) * 60 + now.get(Calendar.MINUTE)
            return minute >= beginHour * 60 + beginMinute && minute < endHour * 60 + endMinute
        }

    companion object {
        const val ALL_DAYS = 0x7F
        const val WORKDAYS = 0x1F
    }
}
