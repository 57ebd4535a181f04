/*
 * Describes the payload for deleting one TapCom credential from a device, sent under the keys
 * crdntlId and deviceId. The companion builds the request and its RequestBody, and getLogId names
 * the delete entry for logging.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

/**
 * RequestBody
 *
 * Params:
 * crdntlId*: long, Tapcom credential id
 * deviceId*: string, device id
 * */

data class TapComDataDeleteRequest(
    @SerializedName("crdntlId")
    val crdntlId: Long,
    @SerializedName("deviceId")
    val deviceId: String
) : BaseApiRequest() {
    companion object {
        fun create(crdntlId: Long, deviceId: String) = TapComDataDeleteRequest(crdntlId, deviceId)

        /**
         * Takes deviceId first, the reverse of create, and passes the two values to create in
         * create's order.
         */
        fun createRequestBody(deviceId: String, crdntlId: Long): RequestBody =
            create(crdntlId, deviceId).createRequestBody()
    }

    override val logId: Int get() = R.string.logger_api_delete_tapcom_data
}
