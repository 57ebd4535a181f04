/*
 * The top-level lock response: it inherits BaseResponseBean's fields and adds the lock data plus a
 * trace id string.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class SeamDeviceLockResponse(
    @SerializedName("data")
    val data: SeamDeviceLockData? = null,
    @SerializedName("traceId")
    val traceId: String? = null
) : BaseResponseBean()
