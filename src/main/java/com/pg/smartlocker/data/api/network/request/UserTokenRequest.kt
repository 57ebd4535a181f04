package com.pg.smartlocker.data.api.network.request

/** Uploads this phone's push tokens, country and language. */
class UserTokenRequest : BaseRequest() {
    var acct: String? = null
    var dvid: String? = null
    var rid1: String? = null
    var rid2: String? = null
    var ctry: String? = null
    var locale: String? = null
}
