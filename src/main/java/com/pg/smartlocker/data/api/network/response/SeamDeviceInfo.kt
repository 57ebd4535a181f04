/*
 * Describes one device using camelCase JSON keys that match the property names, unlike the
 * snake_case event types; every field defaults to null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceInfo(

    @SerializedName("deviceId")
    val deviceId: String? = null,

    @SerializedName("deviceName")
    val deviceName: String? = null,

    @SerializedName("brandName")
    val brandName: String? = null,

    @SerializedName("connectedAccountId")
    val connectedAccountId: String? = null,
)
