/*
 * Builds a query for one device's energy saving schedules: the device id is sent with type "get".
 * The companion's createRequestBody goes through the inherited body builder.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody

data class EnergySavingScheduleListApiRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("type") val type: String = "get"
) : BaseApiRequest() {
    override val logId: Int
        get() = R.string.loogger_api_get_dnd_list

    companion object {
        fun create(deviceId: String) = EnergySavingScheduleListApiRequest(deviceId)

        fun createRequestBody(deviceId: String): RequestBody {
            return create(deviceId).createRequestBody()
        }
    }
}
