package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * 管理Seam未托管设备的响应模型
 */
data class ManageSeamUnmanagedDeviceResponse(
    @SerializedName("traceId")
    val traceId: String? = null,
    @SerializedName("data")
    val data: Any? = null
) : BaseResponseBean()
