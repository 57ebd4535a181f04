package com.pg.smartlocker.data.api.network.request

/** Checks the code sent to the account's e-mail. */
class VerifyEmailCodeRequest : BaseRequest() {
    var code: String? = null
}
