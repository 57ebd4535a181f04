/*
 * Device-specific part of a door sensor's DeviceState: battery level and whether it is online.
 */
package com.pg.smartlocker.data.bean

import com.google.gson.annotations.SerializedName

data class DoorSensorStateResponse(
    @SerializedName("battery")
    val battery: Int = 0,
    @SerializedName("online")
    val online: Boolean = true
)
