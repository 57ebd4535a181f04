package com.pg.smartlocker.data.api.network.request

/** Stores the multi-user authentication setting of a user. */
class MultiUserAuthenticationStorageRequest(
    val deviceId: String?,
    val relationUserId: Long,
    val multiAuthState: Boolean
) : BaseRequest()
