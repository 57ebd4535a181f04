/*
 * Pairs a SeamDeviceLockActionAttempt with the "ok" flag; both fields are null when missing.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceLockData(
    @SerializedName("action_attempt")
    val actionAttempt: SeamDeviceLockActionAttempt? = null,
    @SerializedName("ok")
    val ok: Boolean? = null
)
