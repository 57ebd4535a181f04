package com.pg.smartlocker.data.api.network.request

/** Asks for the saved details (background, images) of a lock. */
class GetDetailsRequest(
    val deviceId: String?,
    val accessToken: String?
) : BaseRequest()
