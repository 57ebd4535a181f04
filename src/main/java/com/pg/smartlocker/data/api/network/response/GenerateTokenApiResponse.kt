package com.pg.smartlocker.data.api.network.response

/** Reply with a shared key token: the token issued for the guest. */
class GenerateTokenApiResponse : BaseResponse() {
    var token: String? = null
}
