package com.pg.smartlocker.data.api.network.response

/** Reply of changing a welcome mode. */
class WelcomeModeUpdateApiResponse : BaseResponse()
