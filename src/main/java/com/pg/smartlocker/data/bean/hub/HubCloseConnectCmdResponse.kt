/*
 * Hub's reply to HubCmdRequestType.CLOSE.
 */
package com.pg.smartlocker.data.bean.hub

import com.google.gson.annotations.SerializedName

/**
 * Gson fills only the keys present, so a reply without "success" reads as failed, and one without
 * "code" reads as 0.
 */
data class HubCloseConnectCmdResponse(
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("code")
    val code: Int = 0
)
