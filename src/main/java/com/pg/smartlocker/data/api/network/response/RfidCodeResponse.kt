package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with an RF code. */
class RfidCodeResponse : BaseResponseBean()
