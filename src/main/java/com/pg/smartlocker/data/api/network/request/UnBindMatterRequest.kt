/*
 * Builds the des3-encrypted body for unbinding a device from a Matter hub. It follows the same
 * pattern as the door-sensor request: defaults fill acct and mdna from LockerConfig, and
 * createRequestBody serializes, logs, then encrypts.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.config.LockerConfig

data class UnBindMatterRequest(

    @SerializedName("acct")
    val account: String = LockerConfig.getUserEmail(),

    @SerializedName("dv")
    val deviceId: String,

    @SerializedName("hubid")
    val hubId: String,

    @SerializedName("mdna")
    val clientId: String = LockerConfig.getUserClientId()
) {
    fun createRequestBody(): RequestBody {
        val json = this.toJson()
        LogUtils.encryptLog(R.string.loogger_api_unbind_matter_hub, json.toString())
        return RequestBody(data = RequestBody.des3(json))
    }

    companion object {
        fun create(deviceId: String, hubId: String): UnBindMatterRequest {
            // The defaults are read when this constructor runs. A request built earlier keeps the
            // old values even if the stored email changes later.
            return UnBindMatterRequest(deviceId = deviceId, hubId = hubId)
        }

        fun createRequestBody(deviceId: String, hubId: String): RequestBody {
            return create(deviceId, hubId).createRequestBody()
        }
    }

}
