package com.pg.smartlocker.data.api.network.request

/** Binds a device serial number to a lock. */
class BindingSnRequest(
    val sn: String?,
    val dvid: String?,
    val deviceId: String?
) : BaseRequest()
