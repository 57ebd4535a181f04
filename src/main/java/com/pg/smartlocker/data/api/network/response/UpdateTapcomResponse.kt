/*
 * Gson-mapped response body that adds an optional traceId to the fields inherited from
 * BaseResponseBean.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class UpdateTapcomResponse(
    @SerializedName("traceId")
    val traceId: String? = null
) : BaseResponseBean() {

}
