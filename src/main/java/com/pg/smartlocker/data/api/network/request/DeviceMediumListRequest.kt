/*
 * Builds the request for a device's medium list: the device id is serialized under "deviceId", and
 * the companion turns it into a RequestBody through the inherited createRequestBody.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class DeviceMediumListRequest(
    @SerializedName("deviceId") val deviceId: String
) : BaseApiRequest() {
    override val logId: Int
        get() = R.string.loogger_api_medium_list

    companion object {
        fun create(deviceId: String) = DeviceMediumListRequest(deviceId)

        fun createRequestBody(deviceId: String): RequestBody {
            return create(deviceId).createRequestBody()
        }
    }
}
