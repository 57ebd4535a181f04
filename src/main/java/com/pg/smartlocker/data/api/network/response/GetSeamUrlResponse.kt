package com.pg.smartlocker.data.api.network.response

import com.pg.smartlocker.data.api.network.BaseResponseBean

/**
 * 获取Seam URL的响应数据类
 */
data class GetSeamUrlResponse(
    val data: SeamUrlData? = null
) : BaseResponseBean()
