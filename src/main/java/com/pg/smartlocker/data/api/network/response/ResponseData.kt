package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of the common API: the envelope code/message and the action's data. */
class ResponseData<T> : BaseResponseBean() {
    var data: T? = null
}
