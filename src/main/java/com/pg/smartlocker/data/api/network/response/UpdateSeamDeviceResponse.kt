/*
 * Seam device update response: BaseResponseBean plus the nested data payload and a trace id read
 * from the traceid key.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class UpdateSeamDeviceResponse(
    @SerializedName("data")
    val data: UpdateSeamDeviceData? = null,
    @SerializedName("traceid")
    val traceId: String? = null
) : BaseResponseBean()
