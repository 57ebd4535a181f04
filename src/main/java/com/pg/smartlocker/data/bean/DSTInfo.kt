/*
 * Describes one zone's daylight-saving rules for one year and encodes them as hex strings.
 * TransitionInfo is built from a threeten ZoneOffsetTransition, and its toWeekByte packs the week
 * and weekday into one byte. toDSTHexString then joins the month, that week byte, the hour and the
 * minute for the start and the end into 16 hex characters. The offset properties convert the
 * offset strings through TimeZoneUtil, giving FF when there is no DST offset.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.utils.DSTUtils
import com.pg.smartlocker.utils.TimeZoneUtil
import kotlin.ranges.coerceIn
import org.threeten.bp.zone.ZoneOffsetTransition

/**
 * DST夏令时信息数据模型
 */
data class DSTInfo(
    val year: Int,
    val timeZoneId: String,
    val useDaylightTime: Boolean = false,
    val isInDST: Boolean = false,
    val standardOffset: String,
    val dstOffset: String? = null,
    var startInfo: TransitionInfo? = null,
    var endInfo: TransitionInfo? = null
) {
    data class TransitionInfo(
        val year: Int,
        val month: Int,
        val day: Int,
        val hour: Int,
        val minute: Int,
        val weekOfMonth: Int,     // 第几周
        val dayOfWeek: Int,       // 星期几 (1=周一, 7=周日)
        val isLastWeekOfMonth: Boolean  // 是否是月的最后一周
    ) {
        companion object {
            /**
             * Copies each field from the transition's local date-time before the change. Week of
             * month comes from DSTUtils; the last-week flag holds when a week later is in the next
             * month.
             */
            fun fromZoneOffsetTransition(transition: ZoneOffsetTransition): TransitionInfo {
                val dateTime = transition.dateTimeBefore
                return TransitionInfo(
                    year = dateTime.year,
                    month = dateTime.monthValue,
                    day = dateTime.dayOfMonth,
                    hour = dateTime.hour,
                    minute = dateTime.minute,
                    weekOfMonth = DSTUtils.getWeekOfMonth(dateTime.dayOfMonth),
                    dayOfWeek = dateTime.dayOfWeek.value,
                    isLastWeekOfMonth = dateTime.dayOfMonth + 7 > dateTime.toLocalDate().lengthOfMonth()
                )
            }
        }

        /**
         * Puts the flag in bit 7, the week (clamped to 1..5) in bits 4-6 and the weekday in bits
         * 0-3, with Sunday stored as 0. For example, last week, week 5 and Sunday give 0x80 | 0x50
         * | 0x00 = 0xD0.
         */
        fun toWeekByte(): Int {
            return (((if (isLastWeekOfMonth) 1 else 0) shl 7) or  //0x80 if isLastWeekOfMonth
                ((weekOfMonth.coerceIn(1, 5) and 0x07) shl 4) or
                ((if (dayOfWeek == 7) 0 else dayOfWeek) and 0x0F))         //星期几 (1~7)只取后4位，这里将周日(7)表示为0
        }
    }

    /**
     * Reports the DST offset while isInDST is true, otherwise the standard offset.
     */
    val currentOffsetHex: String
        get() = if (isInDST) dstOffsetHex else standardOffsetHex

    val dstOffsetHex: String
        get() = if (dstOffset == null) "FF" else TimeZoneUtil.getInstance().convertTimeZoneToHexString(dstOffset)

    val standardOffsetHex: String
        get() = TimeZoneUtil.getInstance().convertTimeZoneToHexString(standardOffset)

    /**
     * 将 startInfo + endInfo 组合转换成 8 字节的 hex 字符串
     * 格式：[开始月(1)][开始周(1)][开始时(1)][开始分(1)] [结束月(1)][结束周(1)][结束时(1)][结束分(1)]
     */
    fun toDSTHexString(): String {
        // Returns an empty string when either transition is missing, so no partial 8-byte block is
        // ever produced.
        val start = startInfo ?: return ""
        val end = endInfo ?: return ""

        // Hour and minute are clamped to 0..23 and 0..59 so each always fits in one byte; month is
        // passed through unchanged.
        return String.format(
            "%02X%02X%02X%02X%02X%02X%02X%02X",
            start.month,
            start.toWeekByte(),
            start.hour.coerceIn(0, 23),
            start.minute.coerceIn(0, 59),

            end.month,
            end.toWeekByte(),
            end.hour.coerceIn(0, 23),
            end.minute.coerceIn(0, 59)
        )
    }

}
