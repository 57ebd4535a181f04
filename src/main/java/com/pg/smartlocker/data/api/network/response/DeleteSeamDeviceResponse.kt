/*
 * Response to deleting a device, adding an optional trace id to the fields it inherits from
 * BaseResponseBean.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.api.network.BaseResponseBean

data class DeleteSeamDeviceResponse(
    @SerializedName("traceId") val traceId: String? = null
) : BaseResponseBean()
