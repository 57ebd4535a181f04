/*
 * Carries the client publish timestamp, which defaults to the current epoch milliseconds.
 */
package com.pg.smartlocker.data.mqtt.model

import com.google.gson.annotations.SerializedName

data class UserProperty(
    @SerializedName("clientPublishedTime")
    val clientPublishedTime: Long = System.currentTimeMillis()
)
