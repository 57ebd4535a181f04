/*
 * Describes the heartbeat time request for a device and model on top of BaseApiRequest, which
 * supplies createRequestBody; the companion offers a one-step path from raw strings to the
 * RequestBody.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class HeartBeatTimeApiRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("model")
    val model: String
) : BaseApiRequest() {
    override val logId: Int get() {
        return R.string.loogger_api_get_heartbeat_time
    }

    companion object {
        fun create(
            deviceId: String,
            model: String
        ): HeartBeatTimeApiRequest {
            return HeartBeatTimeApiRequest(deviceId, model)
        }

        /**
         * Chains create and createRequestBody, so callers never hold the request object.
         */
        fun createRequestBody(
            deviceId: String,
            model: String
        ): RequestBody {
            val request = create(deviceId, model)
            return request.createRequestBody()
        }
    }
}
