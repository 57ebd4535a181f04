/*
 * Carries a user's devices as two lists, unmanaged and managed; either may be null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamUserDevicesData(
    @SerializedName("unManageDevices")
    val unManageDevices: List<SeamDeviceBean>? = null,
    @SerializedName("manageDevices")
    val manageDevices: List<SeamDeviceBean>? = null
)
