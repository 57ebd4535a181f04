/*
 * Gson model of a battery reading, with nullable level and status.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamBattery(
    @SerializedName("level")
    val level: Double? = null,
    @SerializedName("status")
    val status: String? = null
)
