/*
 * The user type byte an access user carries on the lock. It is a set of flags:
 *   0x01 issued on behalf of the lock owner (owner side), 0x02 admin,
 *   0x04 one-time, 0x08 recurring (weekly), 0x10 validity period, 0x20 permanent,
 *   0x40 staff or unit owner in a work space, 0x80 sub user (a fingerprint, card or face entry
 *   that belongs to another user).
 * So a limited admin is 0x13 (19) and an unlimited admin 0x23 (35), the codes BluetoothBean
 * checks; a guest with a validity period is 0x10 and a family member 0x20.
 */
package com.pg.smartlocker.data.access

import android.os.Parcelable
import com.pg.smartlocker.data.bean.BluetoothBean
import kotlinx.parcelize.Parcelize

@Parcelize
data class UserType(val value: Int) : Parcelable {

    private fun has(flag: Int) = value and flag != 0

    fun isOwner(): Boolean = has(OWNER)

    fun isAdmin(): Boolean = has(ADMIN)

    fun isLimitedAdmin(): Boolean = isAdmin() && has(VALIDITY)

    fun isUnlimitedAdmin(): Boolean = isAdmin() && has(PERMANENT)

    val isManage: Boolean get() = isAdmin()

    fun isOneTime(): Boolean = has(ONE_TIME)

    val isShareable: Boolean get() = isOneTime()

    fun isRecurring(): Boolean = has(RECURRING)

    fun isWeek(): Boolean = isRecurring()

    fun isPeriodic(): Boolean = isRecurring()

    fun isLimited(): Boolean = has(VALIDITY)

    fun isUnlimited(): Boolean = has(PERMANENT)

    fun isPermanent(): Boolean = has(PERMANENT)

    fun isPermanentUser(): Boolean = isPermanent() && !isAdmin()

    fun isTemporaryUser(): Boolean = !isPermanent() && (isLimited() || isOneTime() || isRecurring())

    fun hasEndTime(): Boolean = isLimited() || isOneTime()

    fun isStaff(): Boolean = has(STAFF) && isPermanent()

    fun isUnitOwner(): Boolean = has(STAFF) && !isPermanent()

    fun isSubUser(): Boolean = has(SUB_USER)

    fun isFingerprint(): Boolean = isSubUser()

    fun isFaceId(): Boolean = isSubUser()

    fun isNormalUser(): Boolean = !isAdmin() && !isSubUser()

    /** Types whose credentials are shared between linked users are never offered for linking. */
    fun isSharedType(): Boolean = isSubUser() || isOneTime()

    /** One-time users cannot carry an e-badge. */
    fun isEBadgeExcluded(): Boolean = isOneTime()

    /** Recurring users cannot carry an e-badge either. */
    fun isEBadgeRestricted(): Boolean = isRecurring()

    companion object {
        const val OWNER = 0x01
        const val ADMIN = 0x02
        const val ONE_TIME = 0x04
        const val RECURRING = 0x08
        const val VALIDITY = 0x10
        const val PERMANENT = 0x20
        const val STAFF = 0x40
        const val SUB_USER = 0x80

        @JvmStatic
        fun fromValue(value: Int) = UserType(value and 0xFF)

        /** A guest with a validity period, the type of a user not yet configured. */
        @JvmStatic
        fun createDefault() = UserType(VALIDITY)

        @JvmStatic
        fun oneTimeOwner() = UserType(OWNER or ONE_TIME)

        @JvmStatic
        fun oneTimeGuest() = UserType(ONE_TIME)

        @JvmStatic
        fun recurringOwner() = UserType(OWNER or RECURRING)

        @JvmStatic
        fun recurringGuest() = UserType(RECURRING)

        @JvmStatic
        fun validityOwner() = UserType(OWNER or VALIDITY)

        @JvmStatic
        fun validityGuest() = UserType(VALIDITY)

        @JvmStatic
        fun limitedAdmin() = UserType(OWNER or ADMIN or VALIDITY)

        @JvmStatic
        fun unlimitedAdmin() = UserType(OWNER or ADMIN or PERMANENT)

        private fun timeFlag(accessTime: AccessTime?): Int = when (accessTime?.timeType) {
            AccessTime.TimeType.ONE_TIME -> ONE_TIME
            AccessTime.TimeType.RECURRING -> RECURRING
            AccessTime.TimeType.VALIDITY_PERIOD -> VALIDITY
            null -> PERMANENT
        }

        /**
         * The type for a role and its access time. Users created by an owner who has no admin
         * above him are owner-side users.
         */
        @JvmStatic
        fun resolve(
            bluetoothBean: BluetoothBean?,
            userRole: AccessUserRole,
            accessTime: AccessTime?,
            isOwnerWithoutAdmin: Boolean
        ): UserType {
            val owner = if (isOwnerWithoutAdmin) OWNER else 0
            return when (userRole) {
                AccessUserRole.OWNER -> unlimitedAdmin()
                AccessUserRole.ADMIN -> if (accessTime == null) unlimitedAdmin() else limitedAdmin()
                AccessUserRole.FAMILY_MEMBER -> UserType(owner or PERMANENT)
                AccessUserRole.STAFF -> UserType(owner or STAFF or PERMANENT)
                AccessUserRole.GUEST_ADMIN ->
                    if (bluetoothBean?.isSupportStaff == true) UserType(owner or STAFF or VALIDITY)
                    else UserType(owner or timeFlag(accessTime))
                AccessUserRole.GUESTS -> UserType(owner or timeFlag(accessTime).let { if (it == PERMANENT) VALIDITY else it })
            }
        }
    }
}
