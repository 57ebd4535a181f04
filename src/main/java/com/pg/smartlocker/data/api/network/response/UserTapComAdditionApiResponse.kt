/*
 * Gson-mapped response that reads the JSON key tapcomCode into tapComCode and keeps crdntlId
 * alongside it.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class UserTapComAdditionApiResponse(
    @SerializedName("tapcomCode")
    val tapComCode: Long,
    @SerializedName("crdntlId")
    val crdntlId: Long
) : BaseResponse()
