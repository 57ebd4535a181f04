package com.pg.smartlocker.data.api.network.request

/** Asks whether a device may stream video. */
class VideoCheckRequest(
    val deviceId: String?,
    val blackList: String?
) : BaseRequest()
