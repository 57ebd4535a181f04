package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser

/** Changes an access user's name, e-mail and (accessHouse) property access. */
class UpdateAccessUserRequest(
    val deviceId: String,
    val userId: Long,
    val firstName: String,
    val lastName: String,
    val email: String?,
    val remark: String?,
    val accessHouse: Int
) : BaseRequest() {
    companion object {
        fun mapToUpdateAccessUserRequest(user: AccessUser, accessHouse: Int) = UpdateAccessUserRequest(
            user.uuid, user.userId, user.name, user.lastName, user.email, user.remark, accessHouse
        )
    }
}
