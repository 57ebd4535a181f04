package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.config.LockerConfig

/** Asks for the work spaces of the signed-in account. */
class GetWorkSpaceRequest(val acct: String? = LockerConfig.getUserEmail()) : BaseRequest()
