/*
 * Builds the des3-encrypted body for removing a door sensor from a Matter hub. The data class
 * defaults take acct from the stored user email and mdna from the MQTT client id, so create needs
 * only hub, device, hub master code and rfid. createRequestBody serializes the fields under their
 * short wire names, logs the JSON and wraps the encrypted text in a RequestBody.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.common.gson.toJson
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.config.LockerConfig

data class UnBindMatterDoorSensorApiRequest(

    @SerializedName("acct")
    val account: String = LockerConfig.getUserEmail(),

    @SerializedName("hubid")
    val hubId: String,

    @SerializedName("dv")
    val deviceId: String,

    @SerializedName("hmc")
    val hubMasterCode: String,

    @SerializedName("mdna")
    val clientId: String = LockerConfig.getUserClientId(),

    @SerializedName("rftype")
    val rfType: Int = 4,

    @SerializedName("rfid")
    val rfid: String
) {
    fun createRequestBody(): RequestBody {
        val json = this.toJson()
        // The log call receives the JSON before des3 is applied to it.
        LogUtils.encryptLog(R.string.loogger_hub_remove, json.toString())
        return RequestBody(data = RequestBody.des3(json))
    }

    companion object {
        fun create(
            hubId: String,
            deviceId: String,
            hubMasterCode: String,
            rfid: String
        ): UnBindMatterDoorSensorApiRequest {
            // account, clientId and rfType keep their defaults here. Every request built through
            // create therefore sends rftype 4, plus the email and client id stored in LockerConfig
            // when the object is constructed.
            return UnBindMatterDoorSensorApiRequest(
                hubId = hubId,
                deviceId = deviceId,
                hubMasterCode = hubMasterCode,
                rfid = rfid,
            )
        }

        fun createRequestBody(
            hubId: String,
            deviceId: String,
            hubMasterCode: String,
            rfid: String
        ): RequestBody {
            return create(hubId, deviceId, hubMasterCode, rfid).createRequestBody()
        }
    }

}
