package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply with the reasons offered for deleting an account. */
class GetReasonListResponse : BaseResponseBean() {
    var paraList: List<Para>? = null

    class Para(val longDesc: String = "")
}
