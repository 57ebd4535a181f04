package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.config.LockerConfig

/** Asks for the devices of the current work space. */
class GetWorkSpaceDeviceListRequest(val acct: String? = LockerConfig.getUserEmail()) : BaseRequest()
