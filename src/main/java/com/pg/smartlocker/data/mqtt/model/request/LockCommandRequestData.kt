/*
 * Data of a lock command sent through the cloud: the lock's device id and the command bytes as
 * base-64 text (commandContent), exactly as the lock would receive them over BLE.
 */
package com.pg.smartlocker.data.mqtt.model.request

import com.google.gson.annotations.SerializedName

data class LockCommandRequestData(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("commandContent")
    val commandContent: String
)
