package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a security answer check: the session token when the answer is right. */
class CheckSecurityIssueResponse : BaseResponseBean() {
    var authorization: String? = null
}
