package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.config.LockerConfig

/** Asks for the devices of the signed-in company account. */
class GetCpDeviceListRequest(val acct: String? = LockerConfig.getUserEmail()) : BaseRequest()
