package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.access.AccessUser

/** Creates an e-badge access user on a lock. */
class NewEBadgeRequest(
    val deviceId: String,
    val userId: Long,
    val firstName: String,
    val lastName: String,
    val eBadge: String?,
    val email: String?,
    val type: String
) : BaseRequest() {
    companion object {
        @JvmStatic
        fun mapToNewEBadgeRequest(user: AccessUser) = NewEBadgeRequest(
            user.uuid, user.userId, user.name, user.lastName, user.eBadge, user.email, user.requestType
        )
    }
}
