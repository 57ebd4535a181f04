/*
 * Response envelope holding SeamDeviceLockActionAttemptData and a traceId, both null when absent.
 * The companion exposes the literal "success" as the SUCCESS constant.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class GetSeamDeviceLockActionAttemptResponse(
    @SerializedName("data")
    val data: SeamDeviceLockActionAttemptData? = null,

    @SerializedName("traceId")
    val traceId: String? = null,


    ) : BaseResponseBean() {

    companion object {
        const val SUCCESS = "success"
    }
}
