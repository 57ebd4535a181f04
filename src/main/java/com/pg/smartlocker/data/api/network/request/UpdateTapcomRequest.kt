/*
 * Carries a nullable device id, type, value and two coordinate strings for an update request,
 * where type and value are plain strings and every field defaults to null.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class UpdateTapcomRequest(
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("type")
    val type: String? = null,
    @SerializedName("value")
    val value: String? = null,
    val longitude: String? = null,
    val latitude: String? = null
) : BaseRequest()
