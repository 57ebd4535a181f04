/*
 * Gson model holding a url, sn and an optional feature list.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

class GetTapcomDataResponse : BaseResponseBean() {
    var url: String = ""
    var features: List<String>? = null
    var sn: String = ""

    fun isTapcom():Boolean{
        // Matches "tapcom" anywhere in a feature, ignoring case; a null or empty list gives false.
        return features?.any {
            it.contains("tapcom", true)
        }?:false
    }
}
