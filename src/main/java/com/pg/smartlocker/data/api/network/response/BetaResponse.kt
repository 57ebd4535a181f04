package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/** Reply listing the beta programmes (business units) the account belongs to. */
class BetaResponse : BaseResponseBean() {
    var buList: List<String>? = null
}
