package com.pg.smartlocker.data.api.network.request

/** Binds a lock (by its serial number rfId) to a hub. */
class BindLockRequest : BaseRequest() {
    var acct: String? = null
    var hubId: String? = null
    var deviceId: String? = null
    var clientId: String? = null
    var rfId: String? = null
}
