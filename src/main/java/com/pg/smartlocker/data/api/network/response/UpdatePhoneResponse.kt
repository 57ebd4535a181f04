package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of changing the account's phone number. */
class UpdatePhoneResponse : BaseResponseBean()
