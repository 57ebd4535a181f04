/*
 * Converts and compares epoch timestamps, mostly as Long extensions, through java.util.Calendar in
 * the device's default time zone; only getMillisInTimeZone and getNowInTimeZone set a zone of
 * their own. Seconds versus milliseconds is decided by digit count alone, 10 versus 13 digits.
 * Time-of-day comparisons reduce each timestamp to an HHmm integer via toHHmm, which
 * compareTimeOfDay and isAfter then subtract. The "today at" helpers all funnel into getTodayAt,
 * and the same-day helpers into createCalendarAt. The object holds no state, and callers reach the
 * extensions by importing them or inside a with(DateTimeUtils) scope.
 */
package com.pg.smartlocker.common

import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.utils.TimeZoneUtil
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

/**
 * Date and time helpers, mostly as extensions on timestamps.
 */
object DateTimeUtils {

    /**
     * Converts a timestamp to milliseconds if it's in seconds format.
     * 
     * Detects seconds format by checking if the timestamp has 10 digits.
     * 
     * @return Timestamp in milliseconds
     */
    @JvmName("toMillisExt")
    fun Long.toMillis(): Long {
        // Any other length passes through unchanged, so 1700000000 becomes 1700000000000 while a
        // 9-digit or 13-digit value is returned as it is.
        return if (this.toString().length == 10) this * 1000L else this
    }

    /**
     * Truncates a millisecond timestamp to seconds precision (removes sub-second part).
     * 
     * @return Timestamp truncated to second precision (still in milliseconds)
     */
    @JvmName("truncateMillisExt")
    fun Long.truncateMillis(): Long {
        val tsString = this.toString()
        // Integer division drops the last three digits, so 1700000000123 becomes 1700000000000;
        // values of any other length, seconds included, are left alone.
        return if (tsString.length == 13) {
            (this / 1000L) * 1000L
        } else {
            this
        }
    }

    /**
     * Compares two timestamps by their time-of-day, ignoring date portion.
     * 
     * @param otherTimestamp Second timestamp (millis)
     * @return Positive if this is after otherTimestamp, negative if before, zero if equal
     */
    fun Long.compareTimeOfDay(otherTimestamp: Long): Int {
        // The difference is in HHmm units, not minutes: 14:30 against 09:05 gives 1430 - 905 =
        // 525, so only the sign carries meaning.
        return this.toHHmm() - otherTimestamp.toHHmm()
    }

    /**
     * Parses a 24-hour time string (HHmm) to today's date with that time.
     * 
     * @param time 24-hour time string in HHmm format (e.g., "1400" for 2:00 PM)
     * @return Millisecond timestamp for today at the specified time, or 0 if parsing failed
     */
    fun parseHHmmToMillis(time: String?): Long {
        if (time.isNullOrEmpty()) {
            return 0L
        }
        val format = SimpleDateFormat("HHmm", Locale.getDefault())
        try {
            // The parsed Date carries the epoch date with the given hour and minute in the default
            // zone, and seconds and milliseconds at zero. The lines below keep that time and swap
            // in today's year, month and day, so "1400" becomes 14:00:00 today.
            val date = format.parse(time)
            if (date != null) {
                val calendar = Calendar.getInstance()
                calendar.time = date
                val today = Calendar.getInstance()
                calendar.set(Calendar.YEAR, today.get(Calendar.YEAR))
                calendar.set(Calendar.MONTH, today.get(Calendar.MONTH))
                calendar.set(Calendar.DAY_OF_MONTH, today.get(Calendar.DAY_OF_MONTH))
                return calendar.timeInMillis
            }
        } catch (e: ParseException) {
            LogUtils.logDebug("Failed to parse time: $time. Error: ${e.message}")
        }
        // Reached both for a parse failure and for a null parse result, so every unusable input
        // returns 0.
        return 0L
    }

    /**
     * Creates a Calendar instance for a specific time of day on the date of this timestamp.
     * 
     * @param hour Hour to set (0-23)
     * @param minute Minute to set (0-59)
     * @param second Second to set, defaults to 0
     * @param millisecond Millisecond to set, defaults to 0
     * @return Calendar with the specified time
     */
    fun Long.createCalendarAt(
        hour: Int,
        minute: Int,
        second: Int = 0,
        millisecond: Int = 0
    ): Calendar {
        val calendar = Calendar.getInstance()
        // Starting from this timestamp keeps its calendar date in the default zone; only the time
        // fields are overwritten.
        calendar.timeInMillis = this
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, second)
        calendar.set(Calendar.MILLISECOND, millisecond)
        return calendar
    }

    /**
     * Calculates full days between this timestamp and now.
     * 
     * @return Number of full days (positive = past, negative = future)
     */
    fun Long.daysFromNow(): Int {
        val today = Calendar.getInstance()
        val targetDay = Calendar.getInstance()
        targetDay.timeInMillis = this
        // Integer division by 86,400,000 ms counts elapsed 24-hour blocks, not calendar days: 36
        // hours ago gives 1, and 23 hours ago gives 0 even if that moment fell yesterday.
        return ((today.timeInMillis - targetDay.timeInMillis) / (24 * 60 * 60 * 1000)).toInt()
    }

    /**
     * Formats a recurring schedule time using TimeUtils.
     * 
     * @param timeZone Time zone string
     * @return Formatted time string
     */
    fun Long.getRecurringLockTimeText(timeZone: String): String {
        return TimeUtils.getRecurringLockTime(
            this,
            TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone)
        )
    }

    /**
     * Extracts the hour component from a timestamp.
     * 
     * @return Hour of day (0-23)
     */
    fun Long.getHour(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = this
        return calendar.get(Calendar.HOUR_OF_DAY)
    }

    /**
     * Extracts the minute component from a timestamp.
     * 
     * @return Minute (0-59)
     */
    fun Long.getMinute(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = this
        return calendar.get(Calendar.MINUTE)
    }

    /**
     * Gets the start of today (midnight).
     * 
     * @return Millisecond timestamp for 00:00:00 today
     */
    fun getStartOfToday(): Long {
        return getTodayAt(0, 0, 0)
    }
    
    /**
     * Gets today's date at the specified hour with zero minutes and seconds.
     * 
     * @param hourOfDay Hour (0-23)
     * @return Millisecond timestamp for today at hour:00:00
     */
    fun getTodayAtHour(hourOfDay: Int): Long {
        return getTodayAt(hourOfDay, 0, 0)
    }
    
    /**
     * Gets today's date at the specified hour:minute time.
     * 
     * @param hourOfDay Hour (0-23)
     * @param minute Minute (0-59)
     * @return Millisecond timestamp for today at hour:minute:00
     */
    fun getTodayAtTime(hourOfDay: Int, minute: Int): Long {
        return getTodayAt(hourOfDay, minute, 0)
    }
    
    /**
     * Gets today's date at the specified hour, minute, second.
     * 
     * @param hourOfDay Hour (0-23)
     * @param minute Minute (0-59)
     * @param second Second (0-59)
     * @return Millisecond timestamp for today at specified time
     */
    fun getTodayAt(hourOfDay: Int, minute: Int, second: Int): Long {
        val calendar = Calendar.getInstance()
        // The six-argument set leaves MILLISECOND untouched, so it is cleared separately and the
        // result is exactly the requested second.
        calendar.set(
            calendar.get(Calendar.YEAR),
            calendar.get(Calendar.MONTH),
            calendar.get(Calendar.DATE),
            hourOfDay,
            minute,
            second
        )
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
    
    /**
     * Gets a timestamp in milliseconds for today at a specific time in a specific timezone.
     * 
     * Creates a Calendar in the specified timezone (GMT+/-offset), sets the time,
     * and returns the timestamp in milliseconds.
     * 
     * @param timeZoneOffset Timezone offset string appended to "GMT"
     * @param hourOfDay Hour (0-23)
     * @param minute Minute (0-59), defaults to 0
     * @param second Second (0-59), defaults to 0
     * @return Millisecond timestamp for today at specified time in the timezone
     */
    fun getMillisInTimeZone(timeZoneOffset: String, hourOfDay: Int, minute: Int = 0, second: Int = 0): Long {
        // The offset is appended to "GMT", so "+08:00" yields "GMT+08:00", and
        // TimeZone.getTimeZone falls back to GMT for an ID it cannot parse. The calendar starts at
        // the current instant, so "today" is the date in that zone, which may differ from the
        // device's date.
        val cal = Calendar.getInstance(TimeZone.getTimeZone("GMT$timeZoneOffset"))
        cal[Calendar.HOUR_OF_DAY] = hourOfDay
        cal[Calendar.MINUTE] = minute
        cal[Calendar.SECOND] = second
        cal[Calendar.MILLISECOND] = 0
        return cal.timeInMillis
    }
    
    /**
     * Converts a timestamp to HHmm integer format for time-only comparisons.
     * 
     * @return Integer in HHmm format (e.g., 1430 for 2:30 PM)
     */
    fun Long.toHHmm(): Int {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = this
        // Hours times 100 plus minutes: 14:30 gives 1430 and 00:05 gives 5. Seconds are dropped,
        // so two times within the same minute compare equal.
        return calendar.get(Calendar.HOUR_OF_DAY) * 100 + calendar.get(Calendar.MINUTE)
    }

    /**
     * Checks if this time is within a range of the day (exclusive at both ends).
     * 
     * @param beginHour Start of range hour
     * @param beginMinute Start of range minute
     * @param endHour End of range hour
     * @param endMinute End of range minute
     * @return True if this time falls within the time of day range
     */
    fun Long.isInTimeRange(
        beginHour: Int,
        beginMinute: Int,
        endHour: Int,
        endMinute: Int
    ): Boolean {
        val current = Calendar.getInstance()
        current.timeInMillis = this
        
        // Both bounds sit on this timestamp's own date, with seconds and milliseconds at zero.
        val beginTime = this.createCalendarAt(beginHour, beginMinute)
        val endTime = this.createCalendarAt(endHour, endMinute)
        
        // Handle end time on next day if it's before begin time
        if (endTime.before(beginTime)) {
            // An overnight window such as 22:00 to 06:00 moves its end to 06:00 on the next day,
            // or its begin to 22:00 on the previous day when this time is before the end, so 23:00
            // and 02:00 both fall inside. Equal bounds leave an empty window, and
            // every time then yields false.
            if (current.before(endTime)) beginTime.add(Calendar.DATE, -1) else endTime.add(Calendar.DATE, 1)
        }
        
        LogUtils.logDebug("Current Time: ${current.time} \t Begin Time: ${beginTime.time} End Time: ${endTime.time}")
        
        return current.after(beginTime) && current.before(endTime)
    }

    /**
     * Checks if this time is after otherTimestamp by comparing time-of-day only.
     * 
     * @param otherTimestamp Second timestamp
     * @return True if this time-of-day is after otherTimestamp's
     */
    fun Long.isAfter(otherTimestamp: Long): Boolean {
        // The same HHmm gives 0, so equal times of day do not count as after.
        return compareTimeOfDay(otherTimestamp) > 0
    }
    
    /**
     * Checks if the given time is exactly midnight (00:00).
     * 
     * @return True if time is 00:00 (midnight)
     */
    @JvmName("isMidnightExt")
    fun Long.isMidnight(): Boolean {
        // Seconds are not checked, so 00:00:45 still counts as midnight.
        return getHour() == 0 && getMinute() == 0
    }
    
    /**
     * Gets today's date at this hour and the given minute, seconds set to 0.
     * 
     * @param minute Minute (0-59)
     * @return Millisecond timestamp for today at hour:minute:00
     */
    @JvmName("getTodayAtHourMinuteExt")
    fun Int.getTodayAtHourMinute(minute: Int): Long {
        return getTodayAt(this, minute, 0)
    }
    
    /**
     * Adds days to a timestamp.
     * 
     * @param day Number of days to add (can be negative)
     * @return New timestamp with days added
     */
    @JvmName("addDaysExt")
    fun Long.addDays(day: Int): Long {
        // 24L makes the product a Long, so large day counts cannot overflow Int. Each day is a
        // fixed 24 hours, so across a daylight-saving change the wall-clock time shifts by an
        // hour.
        return this + (day * 24L * 60 * 60 * 1000)
    }
    
    /**
     * Gets today's date at this hour plus an hour offset.
     * 
     * @param hour Additional hours to add
     * @param minute Minute (0-59)
     * @return Millisecond timestamp for today at calculated time
     */
    @JvmName("getTodayPlusHoursExt")
    fun Int.getTodayPlusHours(hour: Int, minute: Int): Long {
        // The sum can exceed 23, and Calendar's default lenient mode rolls it over, so 22 plus 3
        // gives 01:00 on the next day.
        return getTodayAt(this + hour, minute, 0)
    }
    
    /**
     * Gets the current time from a calendar set to the given timezone.
     * 
     * @param timeZoneOffset Timezone offset string, or null for default timezone
     * @return Millisecond timestamp of current time
     */
    fun getNowInTimeZone(timeZoneOffset: String?): Long {
        val cal = Calendar.getInstance()
        if (timeZoneOffset != null) {
            cal.timeZone = TimeZoneUtil.getInstance().getTimeZoneFromString(timeZoneOffset)
        }
        return cal.timeInMillis
    }
    
    /**
     * Truncates a timestamp to the start of the hour (sets minutes, seconds to 0).
     * 
     * @return Millisecond timestamp truncated to hour boundary
     */
    @JvmName("truncateToHourExt")
    fun Long.truncateToHour(): Long {
        val calendar = Calendar.getInstance()
        calendar.timeInMillis = this
        // Only the fields below the hour are cleared, in the default zone, so 14:37:12.500 becomes
        // 14:00:00.000 on the same date.
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        return calendar.timeInMillis
    }
    
    /**
     * Divides the value by 60.
     * 
     * @return The value divided by 60
     */
    @JvmName("millisToMinutesExt")
    fun Long.millisToMinutes(): Int {
        // This is only a division by 60, so the input must already be in seconds for the result to
        // be minutes: 3600 gives 60. The Int division truncates, so 119 gives 1.
        return (this / 60).toInt()
    }
    
    /**
     * Normalizes a timestamp from milliseconds (13-digit) to seconds (10-digit).
     * 
     * @return Timestamp in seconds
     */
    @JvmName("normalizeToSecondsExt")
    fun Long.normalizeToSeconds(): Long {
        // Only 13-digit values are divided, so 1700000000123 becomes 1700000000; anything else,
        // 10-digit seconds included, is returned unchanged.
        return if (this.toString().length == 13) {
            this / 1000L
        } else {
            this
        }
    }
    
    /**
     * Gets the timestamp for a specific hour and minute on the day of this timestamp.
     * 
     * @param hour Hour (0-23)
     * @param minute Minute (0-59)
     * @return Millisecond timestamp for the specified day at hour:minute
     */
    fun Long.getMillisOnDay(hour: Int, minute: Int): Long {
        // createCalendarAt's defaults zero the seconds and milliseconds, so the result is exactly
        // hour:minute:00.000 on this timestamp's date.
        return createCalendarAt(hour, minute).timeInMillis
    }

    // Callers use these as plain functions (DateTimeUtils.addDays(time, 1)).
    fun toMillis(time: Long): Long = time.toMillis()
    fun truncateMillis(time: Long): Long = time.truncateMillis()
    fun isMidnight(time: Long): Boolean = time.isMidnight()
    fun addDays(time: Long, day: Int): Long = time.addDays(day)
    fun truncateToHour(time: Long): Long = time.truncateToHour()
    fun millisToMinutes(time: Long): Int = time.millisToMinutes()
    fun normalizeToSeconds(time: Long): Long = time.normalizeToSeconds()
    fun getTodayAtHourMinute(hourOfDay: Int, minute: Int): Long = hourOfDay.getTodayAtHourMinute(minute)
    fun getTodayPlusHours(hourOfDay: Int, hour: Int, minute: Int): Long = hourOfDay.getTodayPlusHours(hour, minute)
}
