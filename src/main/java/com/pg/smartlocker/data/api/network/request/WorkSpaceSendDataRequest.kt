package com.pg.smartlocker.data.api.network.request

/** Sends a command to a work-space lock through its hub. */
class WorkSpaceSendDataRequest(
    val dv: String?,
    val cmd: String?
) : BaseRequest() {
    var async: Boolean = false
    var fromDevice: String? = null
    var directive: String? = null
}
