/*
 * Gson model pairing a url with an optional list of DVBean entries.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

class GetTapcomListDataResponse : BaseResponseBean() {
    var url: String = ""
    var dvSnList: List<DVBean>? = null
}
