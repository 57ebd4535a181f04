/*
 * Carries a device's display name and its manufacturer's display name, both nullable strings.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceModel(
    @SerializedName("display_name")
    val displayName: String? = null,
    @SerializedName("manufacturer_display_name")
    val manufacturerDisplayName: String? = null
)
