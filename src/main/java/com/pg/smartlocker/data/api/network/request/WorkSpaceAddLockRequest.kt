package com.pg.smartlocker.data.api.network.request

/** Adds a lock to a hub in a work space. */
class WorkSpaceAddLockRequest(
    val hubid: String?,
    val dv: String?,
    val lockmac: String?,
    val cmd: String?
) : BaseRequest() {
    var mdna: String? = null
    var skipConnLock: Boolean = false
}
