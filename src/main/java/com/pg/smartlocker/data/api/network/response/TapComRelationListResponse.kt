/*
 * Adds two optional lists, mpInfo and mfInfo, to the BaseResponse fields; either may be null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class TapComRelationListResponse(
    @SerializedName("mpInfo") val mpInfo: List<MpInfo>? = null,
    @SerializedName("mfInfo") val mfInfo: List<MfInfo>? = null
): BaseResponse()
