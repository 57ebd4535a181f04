package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * 获取用户Seam设备列表响应
 */
data class GetSeamUserDevicesListResponse(
    @SerializedName("traceId")
    val traceId: String? = null,
    @SerializedName("data")
    val data: SeamUserDevicesData? = null
) : BaseResponseBean()
