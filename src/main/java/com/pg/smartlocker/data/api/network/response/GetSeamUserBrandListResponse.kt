package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * 获取Seam设备品牌列表响应
 */
data class GetSeamUserBrandListResponse(
    @SerializedName("traceId")
    val traceId: String? = null,
    @SerializedName("data")
    val data: List<SeamUserBrandItem>? = null
) : BaseResponseBean()
