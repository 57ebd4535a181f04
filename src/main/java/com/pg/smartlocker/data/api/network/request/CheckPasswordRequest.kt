package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.YesNo

/** Asks whether a password is already used on a lock. */
class CheckPasswordRequest(
    val deviceId: String,
    val password: String,
    val eBadge: YesNo
) : BaseRequest()
