package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * 获取 Seam未分配 设备列表响应
 */
data class GetSeamDevicesNotAssignResponse(
    @SerializedName("data")
    val data: List<SeamDeviceInfo>? = null
) : BaseResponseBean()
