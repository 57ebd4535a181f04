package com.pg.smartlocker.data.api.network.response

/** Reply with the server time. */
class ServerTimeApiResponse : BaseResponse()
