package com.pg.smartlocker.data.api.network.request

/** Reports a firmware update a sub-admin ran on a device. */
class SubAdminUpdateFwRequest : BaseRequest() {
    var deviceId: String? = null
    var version: String? = null
}
