/*
 * Turns an EnergySavingScheduleRequest into an add request. create copies its fields into this
 * class, whose type defaults to "add", and createRequestBody builds the body through the inherited
 * builder.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.bean.esschedule.EnergySavingScheduleRequest

data class EnergySavingScheduleAdditionRequest(
    @SerializedName("deviceId") val deviceId: String,
    @SerializedName("syncFlag") val syncFlag: Int,
    @SerializedName("ipSwitch") val enable: Int,
    @SerializedName("beginHour") val beginHour: Int,
    @SerializedName("beginMinute") val beginMinute: Int,
    @SerializedName("endHour") val endHour: Int,
    @SerializedName("endMinute") val endMinute: Int,
    @SerializedName("week") val week: Int,
    @SerializedName("type") val type: String = "add",
) : BaseApiRequest() {
    override val logId: Int
        get() = R.string.loogger_api_add_dnd

    companion object {
        fun create(request: EnergySavingScheduleRequest): EnergySavingScheduleAdditionRequest {
            // The arguments are positional and must match the constructor order exactly, since
            // several are Int and a swap would still compile; type keeps its default "add".
            return EnergySavingScheduleAdditionRequest(
                request.deviceId, request.syncFlag, request.enable, request.beginHour,
                request. beginMinute, request.endHour, request.endMinute, request.week
            )
        }

        fun createRequestBody(request: EnergySavingScheduleRequest): RequestBody {
            return create(request).createRequestBody()
        }
    }
}
