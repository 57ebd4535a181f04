package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's sensors (fingerprints, cards). */
class DeviceRequest(
    val deviceId: String?,
    val host: Boolean,
    val reviewer: String?
) : BaseRequest()
