package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the white list. */
class WhiteListResponse : BaseResponseBean()
