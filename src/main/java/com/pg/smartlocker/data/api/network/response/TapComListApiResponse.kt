/*
 * Wraps a nullable list of TapComMediumDto items on top of BaseResponse.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class TapComListApiResponse(
    @SerializedName("list")
    val list: List<TapComMediumDto>? = null
) : BaseResponse()
