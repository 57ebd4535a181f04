package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of an offline access code upload. */
class UpdateOacResponse : BaseResponseBean() {
    var updatedTime: Long = 0
}
