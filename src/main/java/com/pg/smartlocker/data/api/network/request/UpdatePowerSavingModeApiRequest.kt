/*
 * Describes a request that sets a device's power-saving mode, which Gson writes under the keys
 * deviceId and powerSavingModel.
 */
package com.pg.smartlocker.data.api.network.request

import com.google.gson.annotations.SerializedName
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.bean.RequestBody
import com.pg.smartlocker.data.api.source.entity.PowerSavingMode

data class UpdatePowerSavingModeApiRequest(
    @SerializedName("deviceId")
    val deviceId: String,
    @SerializedName("powerSavingModel")
    val powerSavingMode: PowerSavingMode
) : BaseApiRequest() {
    override val logId: Int
        get() = R.string.loogger_api_update_power_save


    companion object {
        fun create(deviceId: String, powerSavingMode: PowerSavingMode) =
            UpdatePowerSavingModeApiRequest(deviceId, powerSavingMode)

        /**
         * Builds the request through create and converts it with the inherited createRequestBody,
         * so a caller gets a RequestBody without keeping the request object.
         */
        fun createRequestBody(deviceId: String, powerSavingMode: PowerSavingMode): RequestBody =
            create(deviceId, powerSavingMode).createRequestBody()
    }
}
