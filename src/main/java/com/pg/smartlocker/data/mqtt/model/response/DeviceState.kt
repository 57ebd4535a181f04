/*
 * State of a device published by the cloud (for example a Matter door sensor): which device, its
 * status value, when it was reported, and device-specific data.
 */
package com.pg.smartlocker.data.mqtt.model.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.mqtt.model.StatusValue

data class DeviceState<T>(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("statusValue")
    val statusValue: StatusValue? = null,
    @SerializedName("updateTime")
    val updateTime: Long = 0,
    @SerializedName("data")
    val data: T? = null
)
