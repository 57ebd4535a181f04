/*
 * Carries the filters for a device event query as a Gson-named body; every field is nullable with
 * a null default, so callers set only the filters they use.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class GetSeamDeviceEventRequest(
    @SerializedName("firmsId") val firmsId: Long? = null,
    @SerializedName("deviceIds") val deviceIds: List<String>? = null,
    @SerializedName("eventTypes") val eventTypes: List<String>? = null,
    @SerializedName("startTime") val startTime: String? = null,
    @SerializedName("endTime") val endTime: String? = null,
    @SerializedName("limit") val limit: Int? = null,
    @SerializedName("unstableOffset") val unstableOffset: Int? = null,
) : BaseRequest()
