/*
 * Carries the form input for a guest access code and turns it into an AccessUser for a given lock.
 * The one-time and recurring flags, checked in that order of priority, choose both the access time
 * window built by createAccessTime and the user type built by createUserType. toAccessUser
 * combines both with the lock's owner flag and keyboard support.
 */
package com.pg.smartlocker.data.bean

import android.annotation.SuppressLint
import android.os.Parcelable
import android.text.TextUtils

import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.AccessUserRole
import com.pg.smartlocker.data.access.AccessUserState
import com.pg.smartlocker.data.access.MultipleVerificationMode
import com.pg.smartlocker.data.access.UserType

import kotlinx.parcelize.Parcelize

@Parcelize
data class UserAccessTapComCodeInput(
    private val isRecurringUser: Boolean,
    private val isOneTime: Boolean = false,
    val userId: Long, val firstName: String, val lastName: String,
    val fromDateTime: Long, val toDateTime: Long,
    val weekBean: WeekBean? = null,
    val avatarUrl: String? = null,
    val imageName: String? = null,
    val imagePath: String? = null,
    val remark: String? = null
) : Parcelable {

    /**
     * Gives the nine-key layout only for locks that report switchable keyboards and null
     * otherwise; the result is passed straight into the AccessUser.
     */
    private fun getKeyboardType(bluetoothBean: BluetoothBean): KeyboardType? {
        return if (bluetoothBean.isSupportSwitchKeyboard) {
            KeyboardType.NINE_KEY
        } else null
    }

    fun isOneTime(): Boolean = isOneTime

    fun isRecurringUser(): Boolean = isRecurringUser

    /**
     * One-time wins over recurring, so with both flags true the window is ONE_TIME. Only RECURRING
     * keeps the weekday mask, falling back to 0 when weekBean is null.
     */
    fun createAccessTime() = if (isOneTime) AccessTime(
        AccessTime.TimeType.ONE_TIME,
        fromDateTime,
        toDateTime, 0
    )
    else if (isRecurringUser) AccessTime(
        AccessTime.TimeType.RECURRING,
        fromDateTime,
        toDateTime, weekBean?.weekData ?: 0
    ) else AccessTime(AccessTime.TimeType.VALIDITY_PERIOD, fromDateTime, toDateTime, 0)

    /**
     * Uses the same branch order as createAccessTime, so the time type and the user type come from
     * the same flag. isOwner then picks owner or guest within that kind.
     */
    fun createUserType(isOwner: Boolean) = if (isOneTime) if (isOwner) UserType.oneTimeOwner()
    else UserType.oneTimeGuest()
    else if (isRecurringUser) if (isOwner) UserType.recurringOwner()
    else UserType.recurringGuest()
    else if (isOwner) UserType.validityOwner()
    else UserType.validityGuest()

    val fullName: String
        get() {
            // An empty last name drops the space: ("Ann", "") gives "Ann", while ("Ann", "Lee")
            // gives "Ann Lee".
            return if (TextUtils.isEmpty(lastName)) firstName
            else firstName + " " + lastName
        }

    @SuppressLint("WrongConstant")
    fun toAccessUser(bluetoothBean: BluetoothBean, isRetry: Boolean = false) = AccessUser(
        bluetoothBean, bluetoothBean.uuid, 0, userId, bluetoothBean.userId, firstName, lastName,
        AccessUserRole.GUESTS,
        0, 0, 0,
        // only the access code is enabled; the other modes keep their defaults
        MultipleVerificationMode(true).toValue(),
        AccessUserState.ACTIVATED,
        createAccessTime(), createUserType(bluetoothBean.isOwner), null, null, remark,
        avatarUrl, imageName, imagePath, 0, isRetry, null, 0, null, null, null, 0, false,
        null, null, null, null, null, false, false, false, false, "", false, "", null,
        null, null,
        getKeyboardType(bluetoothBean),
        "1"
    )

    /**
     * Compares every constructor property, including the private flags, so two inputs that differ
     * only in isOneTime are unequal.
     */
    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is UserAccessTapComCodeInput) return false

        if (isRecurringUser != other.isRecurringUser) return false
        if (isOneTime != other.isOneTime) return false
        if (userId != other.userId) return false
        if (firstName != other.firstName) return false
        if (lastName != other.lastName) return false
        if (fromDateTime != other.fromDateTime) return false
        if (toDateTime != other.toDateTime) return false
        if (weekBean != other.weekBean) return false
        if (avatarUrl != other.avatarUrl) return false
        if (imageName != other.imageName) return false
        if (imagePath != other.imagePath) return false
        if (remark != other.remark) return false
        return true
    }

    /**
     * Mixes the same fields as equals with the usual 31 multiplier, counting null fields as 0, so
     * equal inputs get equal hashes.
     */
    override fun hashCode(): Int {
        var result = isRecurringUser.hashCode()
        result = 31 * result + isOneTime.hashCode()
        result = 31 * result + userId.hashCode()
        result = 31 * result + firstName.hashCode()
        result = 31 * result + lastName.hashCode()
        result = 31 * result + fromDateTime.hashCode()
        result = 31 * result + toDateTime.hashCode()
        result = 31 * result + (weekBean?.hashCode() ?: 0)
        result = 31 * result + (avatarUrl?.hashCode() ?: 0)
        result = 31 * result + (imageName?.hashCode() ?: 0)
        result = 31 * result + (imagePath?.hashCode() ?: 0)
        result = 31 * result + (remark?.hashCode() ?: 0)
        return result
    }

    /**
     * True when no weekday is selected, counting a missing weekBean the same as an empty mask.
     */
    fun noChooseDay(): Boolean {
        return (weekBean?.weekData ?: 0) == 0
    }
}
