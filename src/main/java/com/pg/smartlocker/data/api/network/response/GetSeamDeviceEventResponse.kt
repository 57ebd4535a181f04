/*
 * Response envelope that Gson fills with a SeamDeviceEventData object and a traceId string. Both
 * stay null when the JSON omits them.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class GetSeamDeviceEventResponse(
    @SerializedName("data")
    val data: SeamDeviceEventData? = null,

    @SerializedName("traceId")
    val traceId: String? = null,


    ) : BaseResponseBean()
