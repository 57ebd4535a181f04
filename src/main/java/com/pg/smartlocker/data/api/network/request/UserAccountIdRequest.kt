package com.pg.smartlocker.data.api.network.request

import com.pg.smartlocker.data.bean.YesNo

/** Asks for the access user id of an e-mail. */
class UserAccountIdRequest(
    val email: String?,
    val deleted: YesNo
) : BaseRequest()
