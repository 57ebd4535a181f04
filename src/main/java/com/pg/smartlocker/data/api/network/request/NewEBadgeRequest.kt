package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.bean.RequestUserType.Companion.mapToAccessUserType

/** Creates an e-badge access user on a lock; its role and time go as the user list (AccessUserResponse) gives them back. */
class NewEBadgeRequest(
    val deviceId: String,
    val userId: Long,
    val firstName: String,
    val lastName: String,
    val eBadge: String?,
    val email: String?,
    val type: String,
    val timeType: String,
    val startTime: Long,
    val endTime: Long,
    val weekData: String
) : BaseRequest() {
    companion object {
        @JvmStatic
        fun mapToNewEBadgeRequest(user: AccessUser) = NewEBadgeRequest(
            user.uuid, user.userId, user.name, user.lastName, user.eBadge, user.email,
            user.userRole.mapToAccessUserType(user.bluetoothBean).value, AccessTime.guestTypeOf(user.accessTime).value,
            user.accessTime?.startTime ?: 0L, user.accessTime?.endTime ?: 0L, Integer.toHexString(user.accessTime?.cycleDays ?: 0)
        )
    }
}
