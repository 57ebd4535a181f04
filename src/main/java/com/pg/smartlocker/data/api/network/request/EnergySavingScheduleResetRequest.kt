/*
 * Builds a request covering all energy saving schedules of one device: type defaults to "all". The
 * companion turns the device id into a RequestBody through the inherited builder.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class EnergySavingScheduleResetRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("type") val type: String = "all"
) : BaseApiRequest() {
    override val logId: Int
        get() = R.string.loogger_api_restore_dnd

    companion object {
        fun create(deviceId: String) = EnergySavingScheduleResetRequest(deviceId)

        fun createRequestBody(deviceId: String): RequestBody {
            return create(deviceId).createRequestBody()
        }
    }
}
