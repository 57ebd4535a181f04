package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * 获取Seam设备列表响应
 */
data class GetSeamDevicesListResponse(
    @SerializedName("data")
    val data: SeamDevicesData? = null,
    @SerializedName("traceid")
    val traceId: String? = null
) : BaseResponseBean()
