/*
 * Hub's reply to HubCmdRequestType.CONNECT: whether the channel is open, and an error code if not.
 */
package com.pg.smartlocker.data.bean.hub

import com.google.gson.annotations.SerializedName

data class HubChannelCmdResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("code")
    val code: Int = 0
)
