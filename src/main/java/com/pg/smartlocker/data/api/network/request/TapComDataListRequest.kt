/*
 * Describes the payload for listing a device's TapCom data, with the device id sent under the key
 * dv. createRequestBody builds the request and converts it through BaseApiRequest in one call.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

/**
 * RequestBody
 *
 * Params:
 * dv*: string, device id
 * */

data class TapComDataListRequest(
    @SerializedName("dv")
    val deviceId: String
) : BaseApiRequest() {
    companion object {
        fun create(deviceId: String) = TapComDataListRequest(deviceId)

        fun createRequestBody(deviceId: String): RequestBody = create(deviceId).createRequestBody()
    }

    override val logId: Int get() = R.string.logger_api_get_tapcom_list
}
