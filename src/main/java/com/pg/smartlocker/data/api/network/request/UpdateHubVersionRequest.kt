package com.pg.smartlocker.data.api.network.request

/** Reports a hub's firmware version. */
class UpdateHubVersionRequest : BaseRequest() {
    var acct: String? = null
    var hubid: String? = null
    var hubver: String? = null
}
