/*
 * Carries nullable firmsId, deviceId and deviceName for an update request; each field defaults to
 * null and keeps its name as the Gson key.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class UpdateSeamDeviceRequest(
    @SerializedName("firmsId")
    val firmsId: Long? = null,
    @SerializedName("deviceId")
    val deviceId: String? = null,
    @SerializedName("deviceName")
    val deviceName: String? = null
) : BaseRequest()
