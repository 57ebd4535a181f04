/*
 * Builds the admin-user creation body from an AccessUser, sending the lock's uuid as deviceId and
 * the user's adminUserId as the id.
 */
package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser

/** Creates an admin access user on a lock. */
class NewAdminAccessUserRequest(
    val deviceId: String,
    val adminUserId: Long,
    val firstName: String,
    val lastName: String,
    val role: String,
    val email: String?,
    val token: String?
) : BaseRequest() {
    companion object {
        @JvmStatic
        fun mapToNewAdminAccessUserRequest(user: AccessUser) = NewAdminAccessUserRequest(
            user.uuid, user.adminUserId, user.name, user.lastName, user.role, user.email, user.token
        )
    }
}
