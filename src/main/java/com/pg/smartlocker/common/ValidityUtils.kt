/*
 * Date checks on millisecond timestamps, used when a user is added to or edited on a lock.
 * computeValidityEnd derives a default end date. The range checks compare a proposed start and end
 * against the lock's begin/end window and, for host locks, against the stored admin's access
 * window, all through isOutsideAdminRange at whole-second precision. A zero or missing boundary
 * turns its window off instead of rejecting the range.
 */
package com.pg.smartlocker.common

import android.text.TextUtils
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OACBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.UserManager
import java.text.DateFormat
import kotlin.math.max
import kotlin.math.min

object ValidityUtils {

    /**
     * 2 × 3,600,000 = 7,200,000 ms, computed in Long because of the L suffix.
     */
    private const val TWO_HOURS_MILLIS = 2 * 60 * 60 * 1000L

    /**
     * Computes an end date two hours after the later of [startMillis] and the current time in
     * [timeZone], capped at the lock's end date for a long-term lock that is not unlimited.
     *
     * @param startMillis chosen or defaulted start date in millis
     * @param bluetoothBean lock configuration
     * @param timeZone effective timezone for the lock
     * @return end date in millis
     */
    fun computeValidityEnd(
        startMillis: Long,
        bluetoothBean: BluetoothBean,
        timeZone: String?
    ): Long {
        val nowMillis = DateTimeUtils.getNowInTimeZone(timeZone)
        // Example: a start of 10:00 with now at 11:30 gives 13:30, and a start of 14:00 gives
        // 16:00.
        var result = max(startMillis, nowMillis) + TWO_HOURS_MILLIS

        if (bluetoothBean.isLongTerm && !bluetoothBean.isUnlimited) {
            // The cap applies only when both converted dates are positive. An unset date becomes
            // 0, and a non-numeric string makes toLong throw NumberFormatException.
            val begin = DateTimeUtils.toMillis(bluetoothBean.beginDate?.toLong() ?: 0L)
            val end = DateTimeUtils.toMillis(bluetoothBean.endDate?.toLong() ?: 0L)
            if (begin > 0L && end > 0L) {
                // A lock window that ends at 12:00 turns a 13:30 result into 12:00, even when that
                // is earlier than startMillis.
                result = min(result, end)
            }
        }
        return result
    }

    /**
     * Checks if there's already a user for the given time range.
     *
     * @param bluetoothBean the lock being edited
     * @param fromDate new user's start date (milliseconds)
     * @param toDate new user's end date (milliseconds)
     * @return true if a user was found for that time range
     */
    fun hasUserInRange(bluetoothBean: BluetoothBean, fromDate: Long, toDate: Long): Boolean {
        return UserManager.getInstance().findTempUserByDate(fromDate, toDate, bluetoothBean) != null
    }

    /**
     * Start and/or end date is invalid if in the past.
     *
     * @return true if the date (milliseconds) is in the past
     */
    fun Long.isBeforeNow(): Boolean {
        // This compares against the device clock, while computeValidityEnd uses now in the lock's
        // timezone.
        return this < System.currentTimeMillis()
    }

    /**
     * Validates date range against admin-defined boundaries, compared at second precision.
     *
     * @param fromDate start date of new user (milliseconds)
     * @param adminFromDate admin start date (milliseconds)
     * @param adminToDate admin end date (milliseconds)
     * @param toDate end date of new user (milliseconds)
     * @return true if date range is outside admin boundaries
     */
    fun isOutsideAdminRange(fromDate: Long, adminFromDate: Long, adminToDate: Long, toDate: Long): Boolean {
        val from = truncateToSeconds(fromDate)
        val to = truncateToSeconds(toDate)
        val adminFrom = truncateToSeconds(adminFromDate)
        val adminTo = truncateToSeconds(adminToDate)
        // Both boundaries are inclusive, so a range that starts exactly at adminFrom or ends
        // exactly at adminTo passes. Example: from 10:00:00.900 against adminFrom 10:00:00.100
        // truncates both to 10:00:00 and is not outside.
        return from < adminFrom || to > adminTo
    }

    /**
     * Validates date range against standard begin/end date boundaries.
     *
     * @param bluetoothBean the lock being edited
     * @param fromDate start date of new user
     * @param toDate end date of new user
     * @return true if date range is outside begin/end boundaries
     */
    fun isOutsideBeginEndWindow(bluetoothBean: BluetoothBean, fromDate: Long, toDate: Long): Boolean {
        // These dates go through the same DateTimeUtils.toMillis step that computeValidityEnd
        // applies. A null or 0 date makes the result false.
        val begin = DateTimeUtils.toMillis(bluetoothBean.beginDate?.toLong() ?: 0L)
        val end = DateTimeUtils.toMillis(bluetoothBean.endDate?.toLong() ?: 0L)
        return hasBothDates(begin, end) && isOutsideAdminRange(fromDate, begin, end, toDate)
    }

    /**
     * Whether the range leaves the lock's offline-access time limit (its start and end dates);
     * no limit, or one without both dates, bounds nothing.
     */
    fun isOutOfRange(limit: OACBean?, fromDate: Long, toDate: Long): Boolean {
        limit ?: return false
        val begin = DateTimeUtils.toMillis(limit.startDate)
        val end = DateTimeUtils.toMillis(limit.endDate)
        return hasBothDates(begin, end) && isOutsideAdminRange(fromDate, begin, end, toDate)
    }

    /**
     * Checks if the user slot duration exceeds 9999 hours.
     *
     * @param fromDate user slot start date (milliseconds)
     * @param toDate user slot end date (milliseconds)
     * @return true if the user slot duration exceeds 9999 hours
     */
    fun isRangeTooLong(fromDate: Long, toDate: Long): Boolean {
        // 9999 × 3,600,000 = 35,996,400,000 ms. The Int product 35,996,400 fits, and multiplying
        // by 1000L moves the value to Long. A range of exactly 9999 hours returns false.
        return toDate - fromDate > 9999 * 60 * 60 * 1000L
    }

    /**
     * Checks if date range is outside the access user's time boundaries.
     *
     * @param fromDate new start date (milliseconds)
     * @param toDate new end date (milliseconds)
     * @return true if date range is outside access user's boundaries
     */
    private fun AccessUser.isAccessUserOutsideRange(fromDate: Long, toDate: Long): Boolean {
        // The admin record is read again by lock and adminUserId. If there is none, or it has no
        // access time, both dates are 0 and the check passes.
        val existing = AccessUserDao.getAccessUser(bluetooth, adminUserId)
        val begin = existing?.accessTime?.startTime ?: 0L
        val end = existing?.accessTime?.endTime ?: 0L
        return hasBothDates(begin, end) && isOutsideAdminRange(fromDate, begin, end, toDate)
    }

    /**
     * Checks if date range is outside a host lock's admin person boundaries.
     *
     * @param fromDate new start date (milliseconds)
     * @param toDate new end date (milliseconds)
     * @return true if date range is outside host admin person's boundaries
     */
    private fun AccessUser.isHostOutsideRange(fromDate: Long, toDate: Long): Boolean {
        // Short-circuiting limits the DAO lookup to host locks that have an admin user.
        return bluetooth.isHost &&
                hasAdminUser &&
                isAccessUserOutsideRange(fromDate, toDate)
    }

    /**
     * Checks if the user's date range is outside the host admin's boundaries
     * or the lock's standard begin/end date boundaries.
     *
     * @param fromDate new start date (milliseconds)
     * @param toDate new end date (milliseconds)
     * @return true if date range is outside either boundary set
     */
    fun AccessUser.isUserOutsideRange(
        fromDate: Long,
        toDate: Long
    ): Boolean = isHostOutsideRange(fromDate, toDate)
        || isOutsideBeginEndWindow(bluetooth, fromDate, toDate)

    @JvmName("isUserOutsideRangeOf")
    fun isUserOutsideRange(user: AccessUser, fromDate: Long, toDate: Long): Boolean =
        user.isUserOutsideRange(fromDate, toDate)

    /**
     * Integer division drops the millisecond part, so 1,234,567 becomes 1,234,000.
     */
    private fun truncateToSeconds(millis: Long): Long =
        millis / 1000L * 1000L

    /**
     * Checks if both start and end dates are set (greater than 0).
     *
     * @param begin start date
     * @param end end date
     * @return true if both dates are greater than 0
     */
    private fun hasBothDates(begin: Long, end: Long): Boolean = begin > 0 && end > 0

    /**
     * Checks if two date values represent the same minute.
     *
     * @param fromDate first date (milliseconds)
     * @param toDate second date (milliseconds)
     * @return true if both dates represent the same minute
     */
    fun isSameMinute(fromDate: Long, toDate: Long): Boolean {
        val formatter: DateFormat = TimeUtils.MINUTES_FORMAT
        // Only the two formatted strings are compared, so any field that MINUTES_FORMAT leaves out
        // is ignored.
        return TextUtils.equals(
            TimeUtils.millis2String(fromDate, formatter, null),
            TimeUtils.millis2String(toDate, formatter, null)
        )
    }

    /**
     * Checks if either date lies before this date.
     *
     * @param fromDate start date
     * @param toDate end date
     * @return true if [fromDate] or [toDate] is earlier than this value
     */
    fun Long.isLaterThanAny(fromDate: Long, toDate: Long): Boolean {
        // The receiver is the reference time. With this = 100, from 150 and to 90, the result is
        // true because 90 < 100. Equal values return false.
        return fromDate < this || toDate < this
    }

    /**
     * Checks if the start date lies after the end date.
     *
     * @param fromDate start date
     * @param toDate end date
     * @return true if [fromDate] is greater than [toDate]
     */
    fun isStartAfterEnd(fromDate: Long, toDate: Long): Boolean {
        // Equal dates return false, so a zero-length range passes this check.
        return fromDate > toDate
    }
}
