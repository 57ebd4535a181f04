/*
 * Sign-in reply adding maxAcuUserId and cpAcct, which stay 0 and false when absent.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of the sign-in. */
class LoginResponse : BaseResponseBean() {
    var maxAcuUserId: Long = 0
    var cpAcct: Boolean = false
}
