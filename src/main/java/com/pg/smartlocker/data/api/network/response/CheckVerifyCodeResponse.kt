package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of an SMS code check: the request id for the following phone change. */
class CheckVerifyCodeResponse : BaseResponseBean() {
    var reqId: String? = null
}
