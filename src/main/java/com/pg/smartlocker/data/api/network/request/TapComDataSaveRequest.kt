/*
 * Describes the payload for saving a person's TapCom entry. It carries a name, an optional image,
 * pid, device and tapcomTp, and optional startTime, endTime, weekData, message, subAdmin and
 * oneTime. Unlike the sibling requests, its companion has no create factory. Callers construct the
 * data class themselves and pass it to createRequestBody, which defers to BaseApiRequest.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

/**
 * RequestBody
 *
 * Params:
 * firstName*: string
 * lastName*: string
 * imagePath: string
 * imageName: string
 * pid*: long
 * deviceId*: string
 * tapcomTp*: string
 * startTime: long
 * endTime: long
 *
 * */

data class TapComDataSaveRequest(
    @SerializedName("firstName")
    val firstName: String,
    @SerializedName("lastName")
    val lastName: String,
    @SerializedName("imagePath")
    val imagePath: String? = null,
    @SerializedName("imageName")
    val imageName: String? = null,
    @SerializedName("pid")
    val pid: Long,
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("tapcomTp")
    val tapcomTp: String,
    @SerializedName("startTime")
    val startTime: Long? = null,
    @SerializedName("endTime")
    val endTime: Long? = null,
    @SerializedName("weekData")
    val weekData: Int? = null,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("subAdmin")
    val subAdmin: String? = null,
    @SerializedName("oneTime")
    val oneTime: Int? = null
) : BaseApiRequest() {

    companion object {
        /**
         * pid, deviceId and tapcomTp come after defaulted parameters, so callers need named
         * arguments to skip imagePath and imageName.
         */
        fun createRequestBody(request: TapComDataSaveRequest): RequestBody =
            request.createRequestBody()
    }

    override val logId: Int get() = R.string.logger_api_save_tapcom_data
}
