/*
 * State a device (door sensor) reports over MQTT. fromValue maps the reported text; unknown text
 * gives UNKNOWN.
 */
package com.pg.smartlocker.data.mqtt.model

import com.google.gson.annotations.SerializedName

enum class StatusValue(val value: String) {
    @SerializedName("opened")
    OPENED("opened"),
    @SerializedName("closed")
    CLOSED("closed"),
    @SerializedName("unknown")
    UNKNOWN("unknown");

    companion object {
        @JvmStatic
        fun fromValue(value: String?): StatusValue =
            values().firstOrNull { it.value.equals(value, ignoreCase = true) } ?: UNKNOWN
    }
}
