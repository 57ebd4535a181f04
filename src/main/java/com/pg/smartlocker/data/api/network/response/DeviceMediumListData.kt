/*
 * Groups a token and user and admin ids with their medium entries for one device.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class DeviceMediumListData(
    @SerializedName("token") val token: String? = null,
    @SerializedName("userAcuId") val userAcuId: Long? = null,
    @SerializedName("adminAcuId") val adminAcuId: Long? = null,
    @SerializedName("tapcomMediumVoList") val mediumList: List<DeviceMediumItem>? = null
)
