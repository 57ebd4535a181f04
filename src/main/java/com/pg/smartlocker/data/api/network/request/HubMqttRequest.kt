/*
 * Builds the hub info request without BaseRequest: createRequestBody serializes the object to
 * JSON, passes that through RequestBody.des3 into the fourth constructor argument with all others
 * null, then logs the body through LogUtils.encryptLog.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.config.LockerConfig

data class HubMqttRequest(
    @SerializedName("acct")
    val email: String = LockerConfig.getUserEmail(),
    @SerializedName("dv")
    val deviceId: String,
    @SerializedName("hubid")
    val hubId: String
) {
    companion object{
        fun create(
            deviceId: String,
            hubId: String
        ):HubMqttRequest {
            // Named arguments are needed because email, the first parameter, keeps its default of
            // the current user email.
            return HubMqttRequest(deviceId = deviceId, hubId = hubId)
        }
    }

    fun createRequestBody(): RequestBody {
        val requestBody = RequestBody(
            null,
            null,
            null, RequestBody.des3(this.toJson()), null, null, null, null, null, null, null, null, null, null, null, null
        )
        LogUtils.encryptLog(R.string.loogger_hub_getinfo, requestBody.toJson())
        return requestBody
    }
}
