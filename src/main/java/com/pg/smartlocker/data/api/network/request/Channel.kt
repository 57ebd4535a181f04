package com.pg.smartlocker.data.api.network.request

/** One push channel setting: which notifications of a device go to this phone. */
class Channel(
    val deviceId: String?,
    val channel: String?,
    val enabled: Boolean
)
