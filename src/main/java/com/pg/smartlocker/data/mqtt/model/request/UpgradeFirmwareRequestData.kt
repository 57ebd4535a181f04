/*
 * The firmware upgrade a device is told to run over the cloud: the version, the download URL,
 * single or multiple packages, and for a multiple upgrade the package list.
 */
package com.pg.smartlocker.data.mqtt.model.request

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.mqtt.model.UpgradeFirmwareType

data class UpgradeFirmwareRequestData(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("version")
    val version: String,
    @SerializedName("url")
    val url: String,
    @SerializedName("type")
    val type: UpgradeFirmwareType,
    @SerializedName("data")
    val data: Any?
)
