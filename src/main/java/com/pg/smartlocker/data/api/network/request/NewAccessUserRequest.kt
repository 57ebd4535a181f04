package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.api.network.bean.RequestUserType.Companion.mapToAccessUserType

/**
 * Creates an access user (the user id chosen for it, name, role, access time, profile image,
 * e-mail) on a lock; the role and time go as the user list (AccessUserResponse) gives them back.
 */
class NewAccessUserRequest(
    val deviceId: String,
    val userId: Long,
    val firstName: String,
    val lastName: String,
    val type: String,
    val email: String?,
    val imageName: String?,
    val imagePath: String?,
    val remark: String?,
    val timeType: String,
    val startTime: Long,
    val endTime: Long,
    val weekData: String
) : BaseRequest() {
    companion object {
        @JvmStatic
        fun mapToNewAccessUserRequest(user: AccessUser) = NewAccessUserRequest(
            user.uuid, user.userId, user.name, user.lastName, user.userRole.mapToAccessUserType(user.bluetoothBean).value,
            user.email, user.imageName, user.imagePath, user.remark,
            AccessTime.guestTypeOf(user.accessTime).value,
            user.accessTime?.startTime ?: 0L, user.accessTime?.endTime ?: 0L, Integer.toHexString(user.accessTime?.cycleDays ?: 0)
        )
    }
}
