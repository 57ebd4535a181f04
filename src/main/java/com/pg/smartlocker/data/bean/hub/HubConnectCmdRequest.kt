/*
 * Data of HubCmdRequestType.CONNECT: the hub that should open its channel.
 */
package com.pg.smartlocker.data.bean.hub

import com.google.gson.annotations.SerializedName

data class HubConnectCmdRequest(
    @SerializedName("hubId")
    val hubId: String
) {
    companion object {
        fun create(hubId: String) = HubConnectCmdRequest(hubId)
    }
}
