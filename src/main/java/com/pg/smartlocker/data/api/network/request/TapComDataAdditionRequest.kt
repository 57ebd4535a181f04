/*
 * Describes the payload for adding TapCom data to a device. It has three required strings, sent
 * under the keys userAcuId, dv and tapcomTp, plus an optional message and oneTime. The companion
 * builds an instance and turns it into a RequestBody through the createRequestBody inherited from
 * BaseApiRequest. getLogId supplies the logger string resource.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

/**
 * RequestBody
 *
 * Params:
 * userAcuId*: string
 * dv*: string, device id
 * tapcomTp*: string, Tapcom TP
 * */

class TapComDataAdditionRequest(
    @SerializedName("userAcuId")
		val userAcuId: String,
    @SerializedName("dv")
		val deviceId: String,
    @SerializedName("tapcomTp")
		val tapComTp: String,
    @SerializedName("message")
		val message: String? = null,
    @SerializedName("oneTime")
		val oneTime: Int? = null

) : BaseApiRequest() {
	companion object {
		fun create(userAcuId: String, deviceId: String, tapComTp: String, message: String? = null, oneTime: Int? = null) =
				TapComDataAdditionRequest(userAcuId, deviceId, tapComTp, message, oneTime)

		fun createRequestBody(request: TapComDataAdditionRequest): RequestBody = request.createRequestBody()
	}

	override val logId: Int get() = R.string.logger_api_add_tapcom_data
}
