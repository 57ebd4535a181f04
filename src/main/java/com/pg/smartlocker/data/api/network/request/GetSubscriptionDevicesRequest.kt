/*
 * Sends a required, non-null device id list serialized as deviceIds.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName

class GetSubscriptionDevicesRequest(
    @SerializedName("deviceIds")
    val deviceIds: List<String>
) : BaseRequest()
