package com.pg.smartlocker.data.api.network.request

/** Asks for the intercom settings (types) of a lock. */
class GetUserIapConfigRequest(
    val deviceId: String?,
    val types: Array<String>?
) : BaseRequest()
