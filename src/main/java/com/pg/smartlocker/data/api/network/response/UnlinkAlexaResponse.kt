package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of unlinking Alexa. */
class UnlinkAlexaResponse : BaseResponseBean()
