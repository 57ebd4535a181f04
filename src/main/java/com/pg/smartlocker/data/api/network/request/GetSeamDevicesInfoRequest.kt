/*
 * Holds an optional firm id and device id list for a device info lookup.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class GetSeamDevicesInfoRequest(
    @SerializedName("firmsId") val firmsId: Long? = null,
    @SerializedName("deviceIds") val deviceIds: List<String>? = null,
    ) : BaseRequest()
