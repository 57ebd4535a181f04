package com.pg.smartlocker.data.api.network.request

/** Checks a user id (and e-mail) in the current work space. */
class WorkSpaceAcuCheckRequest(
    val id: String?,
    val checkEmail: Boolean
) : BaseRequest() {
    var email: String? = null
}
