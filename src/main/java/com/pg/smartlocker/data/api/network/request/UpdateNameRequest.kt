package com.pg.smartlocker.data.api.network.request

/** Renames a shared key. */
class UpdateNameRequest : BaseRequest() {
    var id: String? = null
    var name: String? = null
    var token: String? = null
}
