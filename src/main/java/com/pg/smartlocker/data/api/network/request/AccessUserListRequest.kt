package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's access users changed since timestamp. */
class AccessUserListRequest(
    val deviceId: String?,
    val timestamp: Long
) : BaseRequest()
