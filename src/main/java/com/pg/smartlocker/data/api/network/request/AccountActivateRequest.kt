package com.pg.smartlocker.data.api.network.request

/** Activates a registered account: e-mail, password hash, first and last name. */
class AccountActivateRequest : BaseRequest() {
    var acct: String? = null
    var pw: String? = null
    var fn: String? = null
    var ln: String? = null
}
