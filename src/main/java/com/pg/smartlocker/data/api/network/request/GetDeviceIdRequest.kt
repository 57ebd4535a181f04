package com.pg.smartlocker.data.api.network.request

/** Resolves a serial number to a device id. */
class GetDeviceIdRequest(val sn: String?) : BaseRequest()
