/*
 * Response envelope whose data field is a list of SeamDeviceDetailInfo entries, plus a traceId.
 * Both stay null when the JSON omits them.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class GetSeamDevicesInfoResponse(
    @SerializedName("data")
    val data: List<SeamDeviceDetailInfo>? = null,

    @SerializedName("traceId")
    val traceId: String? = null,


    ) : BaseResponseBean()
