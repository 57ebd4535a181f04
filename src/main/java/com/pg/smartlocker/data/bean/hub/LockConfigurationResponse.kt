/*
 * Hub's reply to HubCmdRequestType.LOCK_CONFIGURATION.
 */
package com.pg.smartlocker.data.bean.hub

import com.google.gson.annotations.SerializedName

/**
 * A reply missing a key keeps its default: lockId null, isSuccess false and code 0, which reads as
 * a failure.
 */
data class LockConfigurationResponse(
    @SerializedName("lockId")
    val lockId: String? = null,
    @SerializedName("success")
    val isSuccess: Boolean = false,
    @SerializedName("code")
    val code: Int = 0
)
