package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a password reset request: the phone the code went to. */
class ResetPasswordBean : BaseResponseBean() {
    var telno: String? = null
}
