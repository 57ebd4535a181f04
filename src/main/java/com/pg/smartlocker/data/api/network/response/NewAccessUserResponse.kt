package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of creating an access user: the ids the server gave it and its e-key token. */
class NewAccessUserResponse : BaseResponseBean() {
    var userId: Long = 0
    var token: String? = null
    var mediumId: String = ""
}
