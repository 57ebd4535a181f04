package com.pg.smartlocker.data.api.network.request

/** Asks for a lock's master code. */
class GetHostMasterCodeRequest : BaseRequest() {
    var deviceId: String? = null
}
