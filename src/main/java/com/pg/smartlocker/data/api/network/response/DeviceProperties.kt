/*
 * Holds a device's state and descriptive fields, which Gson fills from JSON using the snake_case
 * key in each @SerializedName. Every field is nullable and defaults to null, so any key missing
 * from the payload leaves its field null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class DeviceProperties(
    @SerializedName("online")
    val online: Boolean? = null,
    @SerializedName("locked")
    val locked: Boolean? = null,
    @SerializedName("door_open")
    val doorOpen: Boolean? = null,

    @SerializedName("manufacturer")
    val manufacturer: String? = null,
    @SerializedName("model")
    val model: SeamDeviceModel? = null,
    @SerializedName("name")
    val name: String? = null,
    @SerializedName("battery_level")
    val batteryLevel: Double? = null,
    @SerializedName("battery")
    val battery: SeamBattery? = null,
    @SerializedName("image_alt_text")
    val imageAltText: String? = null,
    @SerializedName("image_url")
    val imageUrl: String? = null,
)
