package com.pg.smartlocker.data.api.network.request

/** Asks for the device behind a keypad serial number. */
class GetDeviceInfoRequest(val sn: String?) : BaseRequest()
