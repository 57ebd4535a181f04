package com.pg.smartlocker.data.api.network.response

/** Reply of an initial code check. */
class CheckInitialCodeApiResponse : BaseResponse()
