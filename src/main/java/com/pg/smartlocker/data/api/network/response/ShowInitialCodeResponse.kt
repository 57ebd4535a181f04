package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply telling whether a hub's initial code may be shown. */
class ShowInitialCodeResponse : BaseResponseBean() {
    var show: String? = null

    fun isShow(): Boolean = YES.equals(show, true)

    private companion object {
        const val YES = "Y"
    }
}
