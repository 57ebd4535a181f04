package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's configuration. */
class GetConfigRequest : BaseRequest() {
    var devicesId: String? = null
}
