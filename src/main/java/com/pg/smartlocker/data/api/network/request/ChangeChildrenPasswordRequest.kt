package com.pg.smartlocker.data.api.network.request

/** Changes a sub account's password: old and new password. */
class ChangeChildrenPasswordRequest : BaseRequest() {
    var pw: String? = null
    var npw: String? = null
}
