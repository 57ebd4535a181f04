package com.pg.smartlocker.data.api.network.request

/** Sets the push channels of this phone. */
class PushChannelRequest(
    val channels: List<Channel>?,
    val deviceId: String?,
    val platform: String?
) : BaseRequest()
