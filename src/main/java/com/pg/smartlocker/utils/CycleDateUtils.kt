/*
 * Encodes a daily time window and a weekday mask as one string: weekData as at least two lowercase
 * hex digits, followed by DataUtils.encode of the HHmmHHmm range built in the given zone.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.TimeUtils

object CycleDateUtils {

    @JvmStatic
    fun encodeCycle(fromDateTime: Long, toDateTime: Long, weekData: Int, timeZone: String): String {
        val timeRange = buildTimeRange(fromDateTime, toDateTime, timeZone)   // "HHmmHHmm"
        val weekday = String.format("%02x", weekData)
        val bytes = DataUtils.encode(timeRange)
        return weekday + bytes
    }

    @JvmStatic
    fun buildTimeRange(fromDateTime: Long, toDateTime: Long, timeZone: String): String {
        val from = formatHourMinutes(fromDateTime, timeZone)
        val to = formatHourMinutes(toDateTime, timeZone)
        // An end that formats as 0000 becomes 2400, so 09:00 to midnight yields "09002400"; a null
        // end makes to!! throw.
        return if (isMidnight(to!!)) {
            from + "2400"
        } else {
            from + to
        }
    }

    // 格式化时间为 "HHmm" ，例如 "0900"
    private fun formatHourMinutes(time: Long, timeZone: String): String? {
        return TimeUtils.getHourMinutes(time, timeZone)
    }

    // 判断是否为次日 00:00
    private fun isMidnight(time: String): Boolean {
        return time == "0000"
    }
}
