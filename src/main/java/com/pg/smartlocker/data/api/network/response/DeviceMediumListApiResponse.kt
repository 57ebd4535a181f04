/*
 * Adds a nullable list of per-device medium data to the BaseResponse fields.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class DeviceMediumListApiResponse(
    @SerializedName("list") val list: List<DeviceMediumListData>? = null
) : BaseResponse()
