/*
 * The role the signed-in account acts under: its role in the work space chosen, as the cloud gives
 * it (WorkSpaceUtil stores it as LockerConfig's current account role; empty for the owner, in the
 * personal space), and what each role may do. Reachable from Java as
 * AccountUserRole.isX(), AccountUserRole.INSTANCE.isX() and AccountUserRole.Companion.isX().
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.config.LockerConfig

class AccountUserRole private constructor() {

    companion object {
        const val ADMIN = "ADMIN"
        const val SUB_ADMIN = "SUB_ADMIN"
        const val STAFF = "STAFF"
        const val LOCKSMITH = "LOCKSMITH"
        const val WORK_ORDER = "WORK_ORDER"
        const val ORDER_MANAGER = "ORDER_MANAGER"
        const val TIME_SYNC = "TIME_SYNC"
        const val GUEST = "GUEST"
        const val READ_ONLY = "READ_ONLY"
        const val ATTENDANCE = "ATTENDANCE"
        const val ATTENDANCE_MEMBER = "ATTENDANCE_MEMBER"
        const val SUB_LOCK = "SUB_LOCK"

        @JvmField
        val INSTANCE: Companion = this

        private fun role(): String = (LockerConfig.getCurrentAccountRole() ?: "").trim().uppercase()

        private fun roleIs(vararg roles: String): Boolean = role() in roles

        /** The account acts under a role another account gave it (a team member), not as owner. */
        @JvmStatic fun isAccountUserRole(): Boolean = role().isNotEmpty()
        @JvmStatic fun isAccountUser(): Boolean = isAccountUserRole()
        @JvmStatic fun isSubAccount(): Boolean = isAccountUserRole()
        @JvmStatic fun isSubUser(): Boolean = isAccountUserRole()
        @JvmStatic fun isSharedUser(): Boolean = isAccountUserRole()
        @JvmStatic fun isSharedAccount(): Boolean = isAccountUserRole()
        @JvmStatic fun isNotOwner(): Boolean = isAccountUserRole()
        @JvmStatic fun isLoginTypeTwo(): Boolean = isAccountUserRole()
        @JvmStatic fun isUserLoginTypeTwo(): Boolean = isAccountUserRole()

        @JvmStatic fun isAdmin(): Boolean = roleIs(ADMIN)
        @JvmStatic fun isAdminRole(): Boolean = isAdmin()
        @JvmStatic fun isSubAdmin(): Boolean = roleIs(SUB_ADMIN)
        @JvmStatic fun isStaff(): Boolean = roleIs(STAFF)
        @JvmStatic fun isStaffRole(): Boolean = isStaff()
        @JvmStatic fun isLocksmith(): Boolean = roleIs(LOCKSMITH)
        @JvmStatic fun isWorkOrderUser(): Boolean = roleIs(LOCKSMITH, WORK_ORDER)
        @JvmStatic fun isOrderManager(): Boolean = roleIs(ORDER_MANAGER)
        @JvmStatic fun isTimeSyncOnly(): Boolean = roleIs(TIME_SYNC)
        @JvmStatic fun isGuest(): Boolean = roleIs(GUEST)
        @JvmStatic fun isGuestRole(): Boolean = isGuest()
        @JvmStatic fun isAttendanceRole(): Boolean = roleIs(ATTENDANCE, ATTENDANCE_MEMBER)
        @JvmStatic fun isAttendanceMemberRole(): Boolean = roleIs(ATTENDANCE_MEMBER)
        @JvmStatic fun isSubLockRole(): Boolean = roleIs(SUB_LOCK)

        /** May look, not change. */
        @JvmStatic fun isReadOnlyRole(): Boolean = roleIs(READ_ONLY, GUEST)
        @JvmStatic fun isReadOnlyUser(): Boolean = isReadOnlyRole()
        @JvmStatic fun isViewOnly(): Boolean = isReadOnlyRole()

        /** Any team role below administrator. */
        @JvmStatic fun isRestrictedRole(): Boolean = isAccountUserRole() && !isAdmin()
        /** Sees a lock's time sync only (HostLockActivity, as MainActivity for isTimeSyncOnly). */
        @JvmStatic fun isRestrictedUser(): Boolean = isTimeSyncOnly()
        @JvmStatic fun isBasicUser(): Boolean = isRestrictedRole()
        @JvmStatic fun isLimitedRole(): Boolean = roleIs(STAFF, SUB_ADMIN)

        /** A team role whose lock page is the lock and its settings only (an owner gets every tab). */
        @JvmStatic fun isLockSettingsRole(): Boolean = roleIs(LOCKSMITH)
        /** A team role that opens with its own access code (an owner's app unlocks are its own type). */
        @JvmStatic fun isAccessCodeUser(): Boolean = roleIs(ADMIN, SUB_ADMIN, STAFF)

        /** Only owners, administrators and locksmiths add devices. */
        @JvmStatic fun isDeviceAddRestricted(): Boolean = isRestrictedRole() && !isLocksmith()

        @JvmStatic fun hasIntercomAccess(): Boolean = !isTimeSyncOnly() && !isReadOnlyRole()
        @JvmStatic fun canRequestReview(): Boolean = !isAccountUserRole()
        @JvmStatic fun shouldHideOpenDoorPwd(): Boolean = isRestrictedRole()
        @JvmStatic fun shouldHideRemoteControl(): Boolean = isReadOnlyRole() || isTimeSyncOnly()
        @JvmStatic fun shouldHideUpgrade(): Boolean = isRestrictedRole() && !isLocksmith()
    }
}
