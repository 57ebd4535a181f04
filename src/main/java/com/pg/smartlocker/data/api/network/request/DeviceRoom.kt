/*
 * Pairs a device id with a room id, both nullable and defaulting to null.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

data class DeviceRoom(
    @SerializedName("deviceId") val deviceId: String? = null,
    @SerializedName("roomId") val roomId: Long? = null
)
