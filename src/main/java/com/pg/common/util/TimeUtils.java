/*
 * Date and time conversions between epoch values, the lock's text forms ("yyMMddHHmm" and friends)
 * and display text, each in a given time zone (a TimeZone or a GMT offset such as "+8:00").
 * Stored dates may be epoch seconds or milliseconds; both are accepted where the callers pass them.
 */
package com.pg.common.util;

import android.text.TextUtils;

import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.text.DateFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Methods that take a zone build or clone a formatter for each call and never change the shared
 * format fields, so those keep the zone they were created with.
 */
public class TimeUtils {

    /**
     * Created with the phone's default zone at class load; getFormatTime uses this instance
     * directly, with seconds.
     */
    public static final DateFormat DEFAULT_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US);
    public static final DateFormat MINUTES_FORMAT = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.US);
    public static final DateFormat YYYYMMDDHHMM_FORMAT = new SimpleDateFormat("yyyyMMddHHmm", Locale.US);
    /**
     * Parses ten-digit lock times for stringToLong, which clones it before setting the zone.
     */
    public static final DateFormat YYMMDDHHMM_FORMAT = new SimpleDateFormat("yyMMddHHmm", Locale.US);

    private static final String DISPLAY_PATTERN = "yyyy-MM-dd HH:mm";
    /**
     * Fixed-length units: DAY is 86,400,000 ms, so the plus and end-of-day helpers count elapsed
     * time, not calendar days.
     */
    private static final long MINUTE = 60 * 1000L;
    private static final long HOUR = 60 * MINUTE;
    private static final long DAY = 24 * HOUR;

    /** Values below this are epoch seconds (10 digits), larger ones milliseconds. */
    private static final long SECONDS_LIMIT = 100_000_000_000L;

    /**
     * A seconds value such as 1,700,000,000 (ten digits) is under the limit and becomes
     * 1,700,000,000,000 ms, while a value already in milliseconds is returned unchanged. Math.abs
     * applies the same rule to negative values, and 0 stays 0.
     */
    private static long toMillis(long time) {
        return Math.abs(time) < SECONDS_LIMIT ? time * 1000L : time;
    }

    /**
     * Null, empty or non-numeric text all give 0, which the callers below treat as no time
     * (getLockTime returns ""); surrounding spaces are trimmed first, so " 42 " gives 42.
     */
    private static long parseLong(String value) {
        if (TextUtils.isEmpty(value)) {
            return 0;
        }
        try {
            return Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static TimeZone zone(String gmtOffset) {
        return TimeZoneUtil.getInstance().getTimeZoneFromString(gmtOffset);
    }

    /**
     * A new formatter for each call; a null zone falls back to the phone's default zone.
     */
    private static DateFormat format(String pattern, TimeZone timeZone) {
        SimpleDateFormat format = new SimpleDateFormat(pattern, Locale.US);
        format.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
        return format;
    }

    /**
     * Clones the caller's formatter before setting the zone, so a shared instance such as
     * MINUTES_FORMAT keeps its own zone.
     */
    private static DateFormat format(DateFormat format, TimeZone timeZone) {
        DateFormat copy = (DateFormat) format.clone();
        copy.setTimeZone(timeZone != null ? timeZone : TimeZone.getDefault());
        return copy;
    }

    private static Calendar calendar(long millis, TimeZone timeZone) {
        Calendar calendar = Calendar.getInstance(timeZone != null ? timeZone : TimeZone.getDefault());
        calendar.setTimeInMillis(millis);
        return calendar;
    }

    // ---- formatting ----

    public static String millis2String(long millis) {
        return millis2String(millis, (TimeZone) null);
    }

    public static String millis2String(long millis, TimeZone timeZone) {
        // The value is used as milliseconds as given, with no seconds detection, unlike getTime
        // and getLockTime.
        return format(DISPLAY_PATTERN, timeZone).format(new Date(millis));
    }

    public static String millis2String(long millis, String pattern, TimeZone timeZone) {
        return format(pattern, timeZone).format(new Date(millis));
    }

    public static String millis2String(long millis, DateFormat format, TimeZone timeZone) {
        return format(format, timeZone).format(new Date(millis));
    }

    /** The lock's ten-digit form "yyMMddHHmm" of a time, in the lock's zone. */
    public static String getNum10StringByLong(long time, String gmtOffset) {
        // The seconds or milliseconds value is normalised first, then written in the offset's zone
        // as two-digit year, month, day, hour and minute: ten characters.
        return format("yyMMddHHmm", zone(gmtOffset)).format(new Date(toMillis(time)));
    }

    public static String getNum10StringByString(String time) {
        // Uses the phone's default zone; unparsable text becomes 0 and so formats the epoch
        // instead of failing.
        return format("yyMMddHHmm", null).format(new Date(toMillis(parseLong(time))));
    }

    /** A stored begin or end date as the lock counts it: milliseconds, cut to the minute. */
    public static long toLockDate(long time, String gmtOffset) {
        long millis = toMillis(time);
        // floorMod cuts down to the whole minute even for negative values: 90,500 ms gives 60,000,
        // a seconds value of 125 gives 120,000, and -30,000 gives -60,000.
        return millis - Math.floorMod(millis, MINUTE);
    }

    /** "HH:mm" of a recurring (daily) time. */
    public static String getRecurringLockTime(long time, TimeZone timeZone) {
        return format("HH:mm", timeZone).format(new Date(toMillis(time)));
    }

    public static String getLockTime(String time) {
        return getLockTime(time, (TimeZone) null);
    }

    public static String getLockTime(String time, TimeZone timeZone) {
        // Empty or unparsable text gives "" rather than the epoch.
        long value = parseLong(time);
        return value == 0 ? "" : millis2String(toMillis(value), timeZone);
    }

    public static String getLockTime(long time, TimeZone timeZone) {
        return time == 0 ? "" : millis2String(toMillis(time), timeZone);
    }

    public static String getTime(String time, TimeZone timeZone) {
        return getLockTime(time, timeZone);
    }

    public static String getTime(long time, TimeZone timeZone) {
        // Unlike getTime(long) without a zone, a 0 here gives "" instead of a formatted epoch.
        return time == 0 ? "" : millis2String(toMillis(time), timeZone);
    }

    public static String getTime(long time) {
        // Formats in the phone's default zone and does not treat 0 as empty.
        return millis2String(toMillis(time));
    }

    public static String getTime(String time) {
        return getLockTime(time);
    }

    public static String getDate(long time, TimeZone timeZone) {
        return format("yyyy-MM-dd", timeZone).format(new Date(toMillis(time)));
    }

    public static String getDate(long time, String gmtOffset) {
        return getDate(time, zone(gmtOffset));
    }

    public static String getFormatTime(long time) {
        return DEFAULT_FORMAT.format(new Date(toMillis(time)));
    }

    public static String getZoneTime(long time, TimeZone timeZone) {
        return millis2String(toMillis(time), timeZone);
    }

    public static String getLockDayTime(long time) {
        // The date part only, in the phone's default zone.
        return format("yyyy-MM-dd", null).format(new Date(toMillis(time)));
    }

    /** "HHmm" of a time in the zone, e.g. "0900". */
    public static String getHourMinutes(long time, String gmtOffset) {
        // Zero-padded 24-hour time, always four digits, e.g. 21:05 gives "2105".
        return format("HHmm", zone(gmtOffset)).format(new Date(toMillis(time)));
    }

    public static String getFormatPeriodicTime(long time, String gmtOffset) {
        return getHourMinutes(time, gmtOffset);
    }

    /** As getFormatPeriodicTime, but a window that ends at midnight ends at "2400". */
    public static String getFormatPeriodicEndTime(long time, String gmtOffset) {
        String end = getHourMinutes(time, gmtOffset);
        // Turning "0000" into "2400" keeps an end at midnight after its start, so a window from
        // "0900" does not end before it begins.
        return "0000".equals(end) ? "2400" : end;
    }

    /** The time of day hour:minute of today in the zone, in milliseconds. */
    public static long getPeriodicTime(int hour, int minute, TimeZone timeZone) {
        // Starts from today's date in the zone; a null zone means the phone's zone.
        Calendar calendar = calendar(System.currentTimeMillis(), timeZone);
        // Calendar is lenient by default, so hour 24 or minute 60 rolls over into the next day or
        // hour rather than failing.
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minute);
        // Seconds and milliseconds are zeroed, so the result is on a whole minute.
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static String getSysFormatTime(String pattern, String timeZoneId) {
        // An unknown zone id gives GMT, as TimeZone.getTimeZone does, so the text is never
        // missing.
        return format(pattern, TimeZone.getTimeZone(timeZoneId)).format(new Date());
    }

    public static String getTodayDateString() {
        return format("yyyy-MM-dd", null).format(new Date());
    }

    /** Now as "yyyyMMdd_HHmmss", usable in file names. */
    public static String getLogDateHHmmssString() {
        return format("yyyyMMdd_HHmmss", null).format(new Date());
    }

    public static String getPgKeyGuideTime() {
        return format("HH:mm", null).format(new Date());
    }

    /** The pattern for hour-precise times, following the phone's 12/24-hour setting. */
    public static String getHourFormat() {
        // Follows the phone's 12/24-hour setting at the time of the call; the 12-hour form adds
        // the AM/PM marker.
        return android.text.format.DateFormat.is24HourFormat(PGApp.getContext())
                ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd hh:mm a";
    }

    public static String dateToString(int value) {
        // Pads to at least two digits: 5 gives "05", while 123 stays "123".
        return String.format(Locale.US, "%02d", value);
    }

    public static int getYear() {
        // The year in the phone's default zone.
        return Calendar.getInstance().get(Calendar.YEAR);
    }

    /** The phone's current offset, e.g. "+08:00". */
    public static String getCurrentTimeZone() {
        return TimeZoneUtil.getGmtOffsetString();
    }

    /** Length of a period as days, hours and minutes, leaving out leading zero units. */
    public static String getTimeDifference(long start, long end) {
        // Each end goes through toMillis on its own, so one in seconds and one in milliseconds
        // still give the right difference; an end at or before the start gives "".
        long diff = toMillis(end) - toMillis(start);
        if (diff <= 0) {
            return "";
        }
        // 90,061,000 ms is 1 day (86,400,000) plus 1 hour (3,600,000) plus 1 minute (60,000) plus
        // 1,000 ms, giving "1d 1h 1min"; leftover seconds are dropped, so anything under a minute
        // reads "0min".
        long days = diff / DAY;
        long hours = diff % DAY / HOUR;
        long minutes = diff % HOUR / MINUTE;
        StringBuilder sb = new StringBuilder();
        if (days > 0) {
            sb.append(days).append("d ");
        }
        // Hours are kept once days are shown even if zero, e.g. "2d 0h 5min", so the units line
        // up.
        if (days > 0 || hours > 0) {
            sb.append(hours).append("h ");
        }
        sb.append(minutes).append("min");
        return sb.toString();
    }

    /** Whole hours between two display times (millis2String form). */
    public static int getHourDifference(String start, String end) {
        try {
            DateFormat format = format(DISPLAY_PATTERN, null);
            // Both texts are parsed in the phone's default zone, so the zone cancels out of the
            // difference.
            long diff = format.parse(end).getTime() - format.parse(start).getTime();
            // Integer division truncates toward zero: 90 minutes gives 1, and -90 minutes gives
            // -1.
            return (int) (diff / HOUR);
        } catch (ParseException | NullPointerException e) {
            return 0;
        }
    }

    public static long getIntervalSecond(long end, long start) {
        // Integer division drops any partial second, toward zero.
        return (end - start) / 1000L;
    }

    /** A remaining duration in milliseconds as "mm:ss", or "H:mm:ss" from one hour on. */
    public static String getTimeAgo(long remainingMillis) {
        // Negative input counts as 0. 3,725,000 ms is 3,725 s, which has one hour and gives
        // "1:02:05"; 65,000 ms gives "01:05".
        long seconds = Math.max(0, remainingMillis) / 1000L;
        long hours = seconds / 3600;
        if (hours > 0) {
            return String.format(Locale.US, "%d:%02d:%02d", hours, seconds % 3600 / 60, seconds % 60);
        }
        return String.format(Locale.US, "%02d:%02d", seconds / 60, seconds % 60);
    }

    // ---- parsing ----

    public static long string2Millis(String time) {
        // Expects "yyyy-MM-dd HH:mm" in the phone's default zone.
        return string2Millis(time, MINUTES_FORMAT, null);
    }

    public static long string2Millis(String time, DateFormat format, TimeZone timeZone) {
        // Empty or null text gives 0, as does a parse failure below, so 0 cannot be told apart
        // from the epoch itself.
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        try {
            // DateFormat.parse reads from the start of the text and may leave trailing characters
            // unread, so extra text after a valid time is ignored.
            return format(format, timeZone).parse(time).getTime();
        } catch (ParseException e) {
            return 0;
        }
    }

    public static Date stringToDate(String time, String pattern, TimeZone timeZone) throws ParseException {
        // Unlike string2Millis, a parse failure is thrown to the caller instead of turning into 0.
        return format(pattern, timeZone).parse(time);
    }

    /** A lock time "yyMMddHHmm" (or "yyMMddHHmmss") in milliseconds. */
    public static long stringToLong(String time, TimeZone timeZone) {
        // Twelve characters means seconds are included; anything else, null included, goes to the
        // ten-digit format, where null and empty give 0.
        if (time != null && time.length() == 12) {
            return string2Millis(time, new SimpleDateFormat("yyMMddHHmmss", Locale.US), timeZone);
        }
        return string2Millis(time, YYMMDDHHMM_FORMAT, timeZone);
    }

    public static long timestampStringToLong(String time) {
        // Text timestamps in either seconds or milliseconds come back as milliseconds; unparsable
        // text gives 0.
        return toMillis(parseLong(time));
    }

    public static long getTimeMillis(String time) {
        return toMillis(parseLong(time));
    }

    public static Calendar timestampToCalendar(long time, TimeZone timeZone) {
        return calendar(toMillis(time), timeZone);
    }

    // ---- clocks ----

    public static long getTimestamp() {
        return System.currentTimeMillis();
    }

    /** Now, as the lock's wall clock in that zone reads it, in epoch seconds. */
    public static long getTimestamp(String gmtOffset) {
        long now = System.currentTimeMillis();
        // The zone's offset at this instant (daylight saving included) is added to UTC now, so the
        // seconds read like the zone's wall clock as if it were UTC: at +8:00 that is 28,800 s
        // more than the plain epoch seconds.
        return (now + zone(gmtOffset).getOffset(now)) / 1000L;
    }

    public static long getCurrentDateTime() {
        return System.currentTimeMillis();
    }

    public static long plusDays(long days) {
        // days is a long, so the product is computed in long and stays exact for large counts.
        return System.currentTimeMillis() + days * DAY;
    }

    public static long plusHours(long time, long hours) {
        return time + hours * HOUR;
    }

    public static long minusHours(long time, long hours) {
        return time - hours * HOUR;
    }

    public static long getCurTimeAddDayLong(int days) {
        // The int days is widened to long by multiplying with DAY, so the product cannot overflow
        // int.
        return System.currentTimeMillis() + days * DAY;
    }

    public static long getCurTimeAddMinuteLong(int minutes) {
        return System.currentTimeMillis() + minutes * MINUTE;
    }

    /** Now plus the minutes, on a whole minute (recurring times have no seconds). */
    public static long getRecurringCurTimeAddMinuteLong(int minutes) {
        long time = getCurTimeAddMinuteLong(minutes);
        // Removes the part past the minute: 125,400 ms becomes 120,000.
        return time - time % MINUTE;
    }

    public static long getStartTimeMillisOfDay(long time, TimeZone timeZone) {
        // The input may be seconds or milliseconds; the day is the one it falls on in the given
        // zone, or the phone's zone for null.
        Calendar calendar = calendar(toMillis(time), timeZone);
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    public static long getEndTimeMillisOfDay(long time, TimeZone timeZone) {
        // Start plus 86,399,999 ms, the last millisecond of a 24-hour day from that start.
        return getStartTimeMillisOfDay(time, timeZone) + DAY - 1;
    }

    // ---- checks ----

    /** Whether the current time of day in the zone lies in the daily window begin..end. */
    public static boolean isCurrentInTimeScope(long begin, long end, TimeZone timeZone) {
        // Only the time of day is compared, in minutes since midnight in the zone; the dates of
        // begin and end are ignored.
        int now = minuteOfDay(System.currentTimeMillis(), timeZone);
        int from = minuteOfDay(toMillis(begin), timeZone);
        int to = minuteOfDay(toMillis(end), timeZone);
        // A window that does not cross midnight: both ends inclusive to the minute, so from == to
        // matches only that minute.
        if (from <= to) {
            return now >= from && now <= to;
        }
        // A window that crosses midnight, e.g. 22:00 to 06:00 (1,320 to 360): 23:00 (1,380) and
        // 05:00 (300) are inside, 12:00 (720) is not.
        return now >= from || now <= to;
    }

    private static int minuteOfDay(long millis, TimeZone timeZone) {
        Calendar calendar = calendar(millis, timeZone);
        return calendar.get(Calendar.HOUR_OF_DAY) * 60 + calendar.get(Calendar.MINUTE);
    }

    /** Whether now lies between the stored begin and end dates. */
    public static boolean checkValidDate(String begin, String end, String gmtOffset) {
        long now = System.currentTimeMillis();
        // Both bounds are inclusive. An unparsable begin becomes 0, so the start never blocks; an
        // unparsable end becomes 0, so the check is always false.
        return now >= timestampStringToLong(begin) && now <= timestampStringToLong(end);
    }

    /** Whether the period has not ended yet (it is running or still to come). */
    public static boolean checkStartDate(String begin, String end, String gmtOffset) {
        // Only the end is compared, so a period still to come counts too; an unparsable end gives
        // false.
        return System.currentTimeMillis() <= timestampStringToLong(end);
    }

    public static boolean isValidTime(long begin, long end, String gmtOffset) {
        // The longs go through text and back, so they get the same seconds-or-milliseconds
        // handling as stored strings.
        return checkValidDate(String.valueOf(begin), String.valueOf(end), gmtOffset);
    }

    public static boolean isValidTime(String begin, String end, String gmtOffset) {
        return checkValidDate(begin, end, gmtOffset);
    }
}
