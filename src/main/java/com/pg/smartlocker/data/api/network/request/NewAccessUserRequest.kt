package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser

/** Creates an access user (the user id chosen for it, name, profile image, e-mail) on a lock. */
class NewAccessUserRequest(
    val deviceId: String,
    val userId: Long,
    val firstName: String,
    val lastName: String,
    val type: String,
    val email: String?,
    val imageName: String?,
    val imagePath: String?,
    val remark: String?
) : BaseRequest() {
    companion object {
        @JvmStatic
        fun mapToNewAccessUserRequest(user: AccessUser) = NewAccessUserRequest(
            user.uuid, user.userId, user.name, user.lastName, user.requestType, user.email, user.imageName, user.imagePath, user.remark
        )
    }
}
