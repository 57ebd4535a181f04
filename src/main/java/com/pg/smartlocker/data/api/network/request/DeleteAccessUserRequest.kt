package com.pg.smartlocker.data.api.network.request

/** Deletes an access user of a lock. */
class DeleteAccessUserRequest(
    val deviceId: String?,
    val userId: Long,
    val adminUserId: Long
) : BaseRequest()
