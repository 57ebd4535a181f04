/*
 * Wraps the events array; a missing events key leaves the list null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceEventData(
    @SerializedName("events")
    val events: List<SeamDeviceEvent>? = null
)
