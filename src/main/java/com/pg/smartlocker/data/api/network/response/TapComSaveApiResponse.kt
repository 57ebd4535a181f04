/*
 * Reads the save reply: JSON key tapcomCode fills tapComCode, alongside crdntlId and the
 * BaseResponse fields.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class TapComSaveApiResponse(
    @SerializedName("tapcomCode") val tapComCode: Long,
    @SerializedName("crdntlId") val crdntlId: String
) : BaseResponse()
