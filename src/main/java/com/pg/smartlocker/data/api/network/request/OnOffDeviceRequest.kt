package com.pg.smartlocker.data.api.network.request

/** Enables or disables a device. */
class OnOffDeviceRequest(
    val deviceId: String?,
    val enabled: Boolean
) : BaseRequest()
