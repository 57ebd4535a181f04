package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply of a shared key token check, with the key's secret. */
class CheckTokenBindingStatusResponse : BaseResponseBean() {
    var ekSecret: String? = null
}
