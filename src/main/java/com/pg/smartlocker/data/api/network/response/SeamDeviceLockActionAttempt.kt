/*
 * Holds one device action attempt read from snake_case JSON keys. Status, result and error arrive
 * as raw strings, and any missing key stays null.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceLockActionAttempt(

    @SerializedName("action_attempt_id")
    val actionAttemptId: String? = null,

    @SerializedName("action_type")
    val actionType: String? = null,

    @SerializedName("error")
    val error: String? = null,

    @SerializedName("result")
    val result: String? = null,

    @SerializedName("status")
    val status: String? = null,
)
