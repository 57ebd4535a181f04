package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.config.LockerConfig

/** Asks for the installation plans of the account. */
class InstallPlanListRequest(val acct: String? = LockerConfig.getUserEmail()) : BaseRequest()
