package com.pg.smartlocker.data.api.network.response

/** Reply of adding a welcome mode. */
class WelcomeModeAdditionApiResponse : BaseResponse()
