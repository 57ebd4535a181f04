/*
 * Holds one Gson-parsed action attempt (status, id, action type and nested result), each null when
 * its JSON key is absent.
 */
package com.pg.smartlocker.data.api.network.response

import com.google.gson.annotations.SerializedName

data class SeamDeviceLockActionAttemptA(
    @SerializedName("status")
    val status: String? = null,
    @SerializedName("action_attempt_id")
    val actionAttemptId: String? = null,
    @SerializedName("action_type")
    val actionType: String? = null,
    @SerializedName("result")
    val result: SeamDeviceLockActionAttemptResult? = null
)
