package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.config.LockerConfig

/** Asks for the invitations sent to the account. */
class InviteListRequest(val acct: String? = LockerConfig.getUserEmail()) : BaseRequest()
