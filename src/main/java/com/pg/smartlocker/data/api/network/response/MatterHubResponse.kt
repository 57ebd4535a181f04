/*
 * Gson response carrying a matter hub's device id and serial number, read from "dv" and "sn",
 * converted by toMatterHub.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName
import com.pg.smartlocker.data.bean.MatterHub

data class MatterHubResponse(
    @SerializedName("dv")
    val deviceId: String,
    @SerializedName("sn")
    val serialNumber: String
) : BaseResponse() {
    fun toMatterHub(): MatterHub {
        return MatterHub(deviceId, serialNumber)
    }
}
