/*
 * Toggles group calling per device; isOn is a String sent as groupCalling, userId as pmcUserId.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

data class GroupSettingRequest(
    @SerializedName("pmcUserId") val userId: Int,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("groupCalling") val isOn: String
) : BaseRequest()
