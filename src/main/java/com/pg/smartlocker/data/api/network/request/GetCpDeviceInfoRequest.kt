package com.pg.smartlocker.data.api.network.request

/** Asks for one device of the company account. */
class GetCpDeviceInfoRequest(val deviceId: String?) : BaseRequest()
