/*
 * The role a lock access user holds, as chosen when the user is created and as the server names
 * it (RequestUserType). Owners and admins manage the lock; family members and staff have
 * permanent access; guests and guest admins (unit owners) have time-limited access.
 */
package com.pg.smartlocker.data.access

import com.pg.smartlocker.data.api.network.bean.RequestUserType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.quarinor.smartlock.pro.R

enum class AccessUserRole(val roleName: String) {
    OWNER("owner"),
    ADMIN("admin"),
    FAMILY_MEMBER("family"),
    STAFF("staff"),
    GUESTS("guest"),
    GUEST_ADMIN("unitOwner");

    /** The label shown for this role in the role picker. */
    fun nameRes(): Int = when (this) {
        OWNER -> R.string.user_role_owner
        ADMIN -> R.string.user_role_admin
        FAMILY_MEMBER -> R.string.user_role_family_member
        STAFF -> R.string.user_role_staff
        GUESTS -> R.string.user_role_guest
        GUEST_ADMIN -> R.string.user_role_unit_owner
    }

    companion object {
        @JvmStatic
        fun fromRequestUserType(type: RequestUserType?): AccessUserRole = when (type) {
            RequestUserType.OWNER -> OWNER
            RequestUserType.ADMIN, RequestUserType.SECOND_ADMIN -> ADMIN
            RequestUserType.FAMILY_MEMBER -> FAMILY_MEMBER
            RequestUserType.STAFF -> STAFF
            RequestUserType.GUEST_ADMIN, RequestUserType.STUDENT -> GUEST_ADMIN
            else -> GUESTS
        }

        /**
         * The role a lock-side user type stands for; the lock owner's own entry (the owner's user
         * id) is OWNER, while an admin the owner appointed carries the owner-side flag too and is
         * ADMIN.
         */
        @JvmStatic
        fun fromUserType(bluetoothBean: BluetoothBean, userType: UserType, userId: Long): AccessUserRole = when {
            userType.isAdmin() && userType.isOwner() && bluetoothBean.isOwner && userId == bluetoothBean.userId -> OWNER
            userType.isAdmin() -> ADMIN
            userType.isUnitOwner() -> GUEST_ADMIN
            userType.isStaff() -> STAFF
            userType.isPermanent() -> FAMILY_MEMBER
            else -> GUESTS
        }

        @JvmStatic
        fun allRoles(): List<AccessUserRole> = listOf(ADMIN, FAMILY_MEMBER, STAFF, GUESTS, GUEST_ADMIN)

        /** Staff and unit owners exist only on locks that support staff. */
        @JvmStatic
        fun filterRoles(roles: List<AccessUserRole>, bluetoothBean: BluetoothBean): List<AccessUserRole> =
            roles.filter { (it != STAFF && it != GUEST_ADMIN) || bluetoothBean.isSupportStaff }

        /** Managing roles sign in with their own account, so they need an e-mail address. */
        @JvmStatic
        fun isEmailRequired(role: AccessUserRole?): Boolean = role == ADMIN || role == GUEST_ADMIN

        @JvmStatic
        fun isFamilyRole(role: AccessUserRole?): Boolean = role == FAMILY_MEMBER || role == STAFF

        @JvmStatic
        fun isTemporaryRole(role: AccessUserRole?): Boolean = role == GUESTS || role == GUEST_ADMIN
    }
}
