/*
 * Gson model of one device with its name, brand, property ID and room ID, each null when absent.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDevice(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("deviceName")
    val deviceName: String? = null,
    @SerializedName("brandName")
    val brandName: String? = null,
    @SerializedName("propertyId")
    val propertyId: Long? = null,
    @SerializedName("roomId")
    val roomId: Long? = null,
)
