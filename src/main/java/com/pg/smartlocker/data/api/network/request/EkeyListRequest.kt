package com.pg.smartlocker.data.api.network.request

/** Asks for the e-keys of a user or a lock. */
class EkeyListRequest(
    val userId: String?,
    val deviceId: String?
) : BaseRequest()
