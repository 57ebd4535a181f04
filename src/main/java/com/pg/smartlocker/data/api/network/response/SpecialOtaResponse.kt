package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a special OTA check. */
class SpecialOtaResponse : BaseResponseBean()
