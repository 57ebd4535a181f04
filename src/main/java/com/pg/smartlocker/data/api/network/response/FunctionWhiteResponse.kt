/*
 * Same status check as a BaseResponseBean: inWhiteList is true only when status equals
 * YesNo.YES.value, and null or any other value gives false.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.YesNo

class FunctionWhiteResponse(
    @SerializedName("status")
    val status: String?
) : BaseResponseBean() {
    fun inWhiteList() = status == YesNo.YES.value
}
