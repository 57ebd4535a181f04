/*
 * Response body that adds only a trace id, read from the traceid key.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class AssignSeamDeviceRoomResponse(
    @SerializedName("traceid")
    val traceId: String? = null,
): BaseResponseBean() {
}
