package com.pg.smartlocker.data.api.network.request

/** Changes the account holder's first and last name. */
class ModifyNameReq : BaseRequest() {
    var acct: String? = null
    var fn: String? = null
    var ln: String? = null
}
