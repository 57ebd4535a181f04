/*
 * Wraps a single nullable string result for an action attempt.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceLockActionAttemptResult(
    @SerializedName("")
    val result: String? = null
)
