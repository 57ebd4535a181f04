/*
 * Holds one medium record as Gson reads it from a JSON object, each property bound to the key in
 * its SerializedName annotation.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

/**
 * Identity, owner name and creation time are non-null, while the time window, weekData, oneTime
 * flag, message, image and token are nullable and default to null.
 */
data class TapComMediumDto(
    @SerializedName("createdDate") val createdDate: Long,
    @SerializedName("code") val code: String,
    @SerializedName("imageUrl") val imageUrl: String? = null,
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("endTime") val endTime: Long? = null,
    @SerializedName("firstName") val firstName: String,
    @SerializedName("lastName") val lastName: String,
    @SerializedName("mediumId") val mediumId: Long,
    @SerializedName("pid") val pid: Long,
    @SerializedName("startTime") val startTime: Long? = null,
    @SerializedName("weekData") val weekData: Int? = null,
    @SerializedName("message") val message: String? = null,
    @SerializedName("subAdmin") val subAdmin: String? = null,
    @SerializedName("oneTime") val oneTime: Int? = null,
    @SerializedName("token") val token: String? = null
)
