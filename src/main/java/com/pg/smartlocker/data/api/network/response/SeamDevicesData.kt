/*
 * Holds one page of SeamDevice entries with its pagination info; the list itself may be null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDevicesData(
    @SerializedName("devices")
    val devices: List<SeamDevice>? = null,
    @SerializedName("pagination")
    val pagination: Pagination? = null
)
