package com.pg.smartlocker.data.api.network.request

/** Asks for one device of the current work space. */
class GetWorkSpaceDeviceInfoRequest(val deviceId: String?) : BaseRequest()
