/*
 * Wraps a status string. inWhiteList is true only when status equals YesNo.YES.value, so null
 * yields false.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.bean.YesNo

data class FunctionWhiteApiResponse(
    @SerializedName("status")
    val status: String?
) : BaseResponse() {
    fun inWhiteList() = status == YesNo.YES.value
}
