package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of creating a passcode user. */
class NewPasscodeResponse : BaseResponseBean()
