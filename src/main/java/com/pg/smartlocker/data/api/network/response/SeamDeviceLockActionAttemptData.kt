/*
 * Wraps an action attempt together with the "ok" flag; either field stays null if missing.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceLockActionAttemptData(
    @SerializedName("action_attempt")
    val actionAttempt: SeamDeviceLockActionAttemptA? = null,
    @SerializedName("ok")
    val ok: Boolean? = null
)
