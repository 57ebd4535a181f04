/*
 * When an access user may open the lock: a validity period, a weekly recurring window (cycleDays
 * is the WeekBean day mask, start and end give the daily hours), or a single use within a period.
 * Times are milliseconds; an end time of 0 means no end.
 */
package com.pg.smartlocker.data.access

import android.os.Parcelable
import androidx.annotation.StringRes
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.GuestType
import com.pg.smartlocker.data.api.network.response.AccessUserResponse
import com.pg.smartlocker.data.api.network.response.UserResponse
import kotlinx.parcelize.Parcelize

@Parcelize
data class AccessTime(
    val timeType: TimeType,
    val startTime: Long,
    val endTime: Long,
    val cycleDays: Int
) : Parcelable {

    enum class TimeType(@StringRes val titleResId: Int) {
        VALIDITY_PERIOD(R.string.time_type_validity_period),
        RECURRING(R.string.time_type_recurring),
        ONE_TIME(R.string.time_type_one_time)
    }

    fun isRecurring(): Boolean = timeType == TimeType.RECURRING

    /** A one-time slot: the code opens once (sent to the lock as oneTime = 1). */
    fun isSingleUse(): Boolean = timeType == TimeType.ONE_TIME

    /** A one-time user gets a passcode directly, without the access-type choice. */
    fun isDuration(): Boolean = isSingleUse()

    fun isValid(): Boolean = when (timeType) {
        TimeType.RECURRING -> cycleDays and 0x7F != 0
        else -> endTime == 0L || endTime > startTime
    }

    fun isExpired(): Boolean = endTime != 0L && endTime < System.currentTimeMillis()

    companion object {
        @JvmStatic
        fun fromResponse(response: AccessUserResponse): AccessTime? {
            val type = when (response.guestType) {
                GuestType.LIMITED -> TimeType.VALIDITY_PERIOD
                GuestType.WEEK -> TimeType.RECURRING
                GuestType.ONE_TIME -> TimeType.ONE_TIME
                GuestType.UNLIMITED -> return null
                null -> if (response.fromDate == 0L && response.toDate == 0L) return null else TimeType.VALIDITY_PERIOD
            }
            val cycleDays = response.weekData?.toIntOrNull(16) ?: 0
            return AccessTime(type, response.fromDate, response.toDate, cycleDays)
        }

        /** The kind of a user's time (none: no limit) as the server names it (AccessUserResponse's timeType). */
        @JvmStatic
        fun guestTypeOf(time: AccessTime?): GuestType = when (time?.timeType) {
            TimeType.VALIDITY_PERIOD -> GuestType.LIMITED
            TimeType.RECURRING -> GuestType.WEEK
            TimeType.ONE_TIME -> GuestType.ONE_TIME
            null -> GuestType.UNLIMITED
        }

        /** Organisation users carry no access time. */
        @JvmStatic
        fun fromUserResponse(response: UserResponse?): AccessTime? = null

        /**
         * From a lock's user detail: times are the lock's ten-digit yyMMddHHmm text, "FFFFFFFFFF"
         * for none.
         */
        @JvmStatic
        fun fromDetail(userType: UserType, startTime: String?, endTime: String?, cycleDays: Int): AccessTime? {
            if (userType.isPermanent()) return null
            val type = when {
                userType.isRecurring() -> TimeType.RECURRING
                userType.isOneTime() -> TimeType.ONE_TIME
                else -> TimeType.VALIDITY_PERIOD
            }
            return AccessTime(type, parseLockTime(startTime), parseLockTime(endTime), cycleDays)
        }

        private fun parseLockTime(text: String?): Long {
            if (text.isNullOrEmpty() || text.all { it == 'F' || it == 'f' }) return 0L
            return try {
                java.text.SimpleDateFormat("yyMMddHHmm", java.util.Locale.US).parse(text)?.time ?: 0L
            } catch (e: Exception) {
                0L
            }
        }
    }
}
