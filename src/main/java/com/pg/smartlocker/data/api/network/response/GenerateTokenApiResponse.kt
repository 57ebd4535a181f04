package com.pg.smartlocker.data.api.network.response

/** Reply with a shared key token. */
class GenerateTokenApiResponse : BaseResponse()
