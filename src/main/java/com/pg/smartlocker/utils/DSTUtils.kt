/*
 * Reports time-zone offsets and daylight-saving transitions. createDstInfo combines
 * java.util.TimeZone data (raw offset, DST savings, whether DST is in effect now) with the year's
 * transitions that findTransitions finds through threetenbp ZoneRules. buildDstReport renders a
 * DSTInfo as Chinese text. Offsets are formatted from milliseconds into signed hours and unsigned
 * minutes. The in-DST flag and the GMT string depend on the current moment, not on the year passed
 * in.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.DSTInfo
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.math.abs
import org.threeten.bp.Instant
import org.threeten.bp.ZoneId
import org.threeten.bp.ZonedDateTime
import org.threeten.bp.zone.ZoneOffsetTransition
import org.threeten.bp.zone.ZoneRules

object DSTUtils {
    /**
     * 获取时区的GMT偏移量字符串
     * @param timeZoneId 时区ID，例如"Asia/Shanghai"
     * @return 格式化的GMT偏移字符串，如"GMT+08:00"
     */
    @JvmStatic
    fun getGmtOffsetString(timeZoneId: String): String {
        val timeZone = getTimeZone(timeZoneId)
        // 检查是否为夏令时并获取当前偏移量
        val totalOffset = if (timeZone.useDaylightTime() && timeZone.inDaylightTime(Date())) {
            timeZone.rawOffset + timeZone.dstSavings
        } else {
            timeZone.rawOffset
        }

        // 计算小时和分钟
        val hours = totalOffset / (60 * 60 * 1000)
        val minutes = abs((totalOffset % (60 * 60 * 1000)) / (60 * 1000))

        return String.format(Locale.getDefault(), "GMT%+03d:%02d", hours, minutes)
    }

    /**
     * 创建DSTInfo对象，包含指定年份和时区的夏令时信息
     *
     * @param year 年份
     * @param timeZoneId 时区ID，例如 "Asia/Shanghai"
     * @return DSTInfo对象
     */
    @JvmStatic
    fun createDstInfo(year: Int, timeZoneId: String): DSTInfo {
        // TimeZone.getTimeZone falls back to GMT for an unknown id, and GMT has no DST, so no
        // transitions are looked up in that case.
        val tz = getTimeZone(timeZoneId)

        val stdOffset = formatOffset(tz.rawOffset)
        val dstOffsetStr = getDstOffsetString(tz)

        val dstInfo = DSTInfo(
            year = year,
            timeZoneId = tz.id,
            useDaylightTime = tz.useDaylightTime(),
            isInDST = isInDst(tz),
            standardOffset = stdOffset,
            dstOffset = dstOffsetStr
        )

        // 如果时区使用夏令时，获取开始和结束时间信息
        if (dstInfo.useDaylightTime) {
            // Transitions are looked up by the raw id through ZoneId, not through tz; a start or
            // end that is not found leaves that field unset.
            val (startTransition, endTransition) = findTransitions(timeZoneId, year)

            // 设置夏令时开始时间信息
            startTransition?.let {
                dstInfo.startInfo = DSTInfo.TransitionInfo.fromZoneOffsetTransition(it)
            }

            // 设置夏令时结束时间信息
            endTransition?.let {
                dstInfo.endInfo = DSTInfo.TransitionInfo.fromZoneOffsetTransition(it)
            }
        }
        return dstInfo
    }

    /**
     * 创建一个详细的夏令时报告字符串，基于DSTInfo对象
     * @param dstInfo 夏令时信息对象
     * @return 格式化的详细报告字符串
     */
    @JvmStatic
    fun buildDstReport(dstInfo: DSTInfo): String {
        val resultBuilder = StringBuilder()

        // 添加基本时区信息
        resultBuilder.append("时区: ${dstInfo.timeZoneId}\n")
        resultBuilder.append("标准时间偏移量: ${dstInfo.standardOffset}\n")
        resultBuilder.append("夏令时偏移量: ${dstInfo.dstOffset ?: "不适用"}\n")

        resultBuilder.append("\n== 夏令时基本信息 ==\n")
        resultBuilder.append("是否使用夏令时: ${if (dstInfo.useDaylightTime) "是" else "否"}\n")

        // 如果该时区使用夏令时，显示详细信息
        if (dstInfo.useDaylightTime) {
            resultBuilder.append("当前是否处于夏令时: ${if (dstInfo.isInDST) "是" else "否"}\n")
            resultBuilder.append("DST十六进制规则: ${dstInfo.toDSTHexString()}\n")

            resultBuilder.append("\n== 夏令时开始时间 ==\n")
            // appendTransitionInfo returns Unit, which is non-null, so the fallback text is
            // appended only when the info itself is null.
            dstInfo.startInfo?.let { appendTransitionInfo(resultBuilder, it) }
                ?: resultBuilder.append("无夏令时开始信息\n")

            resultBuilder.append("\n== 夏令时结束时间 ==\n")
            dstInfo.endInfo?.let { appendTransitionInfo(resultBuilder, it) }
                ?: resultBuilder.append("无夏令时结束信息\n")
        } else {
            resultBuilder.append("该时区不使用夏令时，没有相关信息\n")
        }

        return resultBuilder.toString()
    }

    /**
     * 添加开始或结束时间的详细信息
     * @param builder 字符串构建器
     * @param transitionInfo 转换信息对象
     */
    private fun appendTransitionInfo(
        builder: StringBuilder,
        transitionInfo: DSTInfo.TransitionInfo
    ) {
        // Entry 0 is blank, so dayOfWeek values 1 (Monday) to 7 (Sunday) index the array directly.
        val dayOfWeekStr =
            arrayOf("", "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日")

        // The same moment is written twice: first as a numeric timestamp with seconds fixed at 00,
        // then in Chinese date form followed by the weekday.
        builder.append(
            "日期时间: ${
                String.format(
                    Locale.getDefault(),
                    "%04d-%02d-%02d %02d:%02d:00",
                    transitionInfo.year,
                    transitionInfo.month,
                    transitionInfo.day,
                    transitionInfo.hour,
                    transitionInfo.minute
                )
            }\n"
        )
        builder.append(
            "${transitionInfo.year}年${transitionInfo.month}月${transitionInfo.day}日 ${
                String.format(
                    Locale.getDefault(), "%02d:%02d",
                    transitionInfo.hour, transitionInfo.minute
                )
            }"
        )
        builder.append(", ${dayOfWeekStr[transitionInfo.dayOfWeek]}\n")
        builder.append("第${transitionInfo.weekOfMonth}周")
        if (transitionInfo.isLastWeekOfMonth) {
            builder.append(" (当月最后一周)")
        }
        builder.append("\n")
    }

    /**
     * 辅助方法：计算周数 (1-5)
     */
    fun getWeekOfMonth(dayOfMonth: Int): Int {
        // Days 1 to 7 give week 1 and days 8 to 14 give week 2; days 29 to 31 give 5.
        return (dayOfMonth - 1) / 7 + 1
    }

    /**
     * 将偏移毫秒数格式化为偏移字符串
     * @param offsetMs 偏移毫秒数
     * @return 格式化的偏移字符串，如"+08:00"或"-05:30"
     */
    fun formatOffset(offsetMs: Int): String {
        // 19800000 ms gives 5 hours and a remainder of 1800000 ms, so "+05:30"; %+03d always
        // prints a sign and at least two digits.
        val offsetHours = offsetMs / (60 * 60 * 1000)
        val offsetMinutes = abs((offsetMs % (60 * 60 * 1000)) / (60 * 1000))
        return String.format(Locale.getDefault(), "%+03d:%02d", offsetHours, offsetMinutes)
    }

    /**
     * 获取时区夏令时偏移量的GMT格式字符串
     * @param tz 指定时区
     * @return 格式化的偏移字符串，如"+08:00"或"-05:30"
     */
    fun getDstOffsetString(tz: TimeZone): String? {
        // Null when the zone has no DST; otherwise the raw offset plus dstSavings, so 3600000 +
        // 3600000 gives "+02:00".
        if (!tz.useDaylightTime()) {
            return null
        }
        return formatOffset(tz.rawOffset + tz.dstSavings)
    }



    /**
     * 查找夏令时开始和结束时间
     *
     * @param year 年份 (如2023)
     * @param zoneIdStr 时区ID (如"Europe/Berlin")
     * @return Pair<夏令时开始信息, 夏令时结束信息>
     */
    fun findTransitions(
        zoneIdStr: String,
        year: Int
    ): Pair<ZoneOffsetTransition?, ZoneOffsetTransition?> {
        // 设置时区
        val zoneId = ZoneId.of(zoneIdStr)
        // ZoneId.of throws for an id it cannot parse or resolve, unlike getTimeZone.
        val rules: ZoneRules = zoneId.rules

        // 指定年份的起止时刻
        val startOfYear: Instant = ZonedDateTime.of(year, 1, 1, 0, 0, 0, 0, zoneId).toInstant()
        // The range ends at local midnight on 1 January of the next year in the same zone.
        val endOfYear: Instant = ZonedDateTime.of(year + 1, 1, 1, 0, 0, 0, 0, zoneId).toInstant()

        var current: Instant = startOfYear
        var startTransition: ZoneOffsetTransition? = null
        var endTransition: ZoneOffsetTransition? = null

        // 查找夏令时开始和结束日期
        while (true) {
            // The loop ends when the call returns null or when takeIf rejects the transition's
            // instant against endOfYear.
            val transition = rules.nextTransition(current)?.takeIf { !it.instant.isAfter(endOfYear) } ?: break
            // Only transitions whose two total-second values differ are kept, and if several of
            // one kind fall within the year, the last one found overwrites the earlier ones.
            val offsetBefore = transition.offsetBefore.totalSeconds
            val offsetAfter = transition.offsetAfter.totalSeconds

            // 偏移量增加表示夏令时开始，减少表示夏令时结束
            if (offsetAfter > offsetBefore) {
                startTransition = transition
            } else if (offsetAfter < offsetBefore) {
                endTransition = transition
            }

            // 移动到该转换之后继续查找
            current = transition.instant.plusSeconds(1)
        }

        // If the range holds no qualifying transition, both members of the pair are null.
        return Pair(startTransition, endTransition)
    }

    /**
     * 获取指定ID的TimeZone实例。
     * @param timeZoneId 时区ID
     * @return TimeZone实例
     */
    fun getTimeZone(timeZoneId: String): TimeZone =
        TimeZone.getTimeZone(timeZoneId)

    /**
     * 判断给定时区在当前时间是否处于夏令时。
     * @param tz 要检查的时区
     * @return 如果处于夏令时则返回true，否则返回false
     */
    fun isInDst(tz: TimeZone): Boolean =
        tz.useDaylightTime() && tz.inDaylightTime(Date())
}
