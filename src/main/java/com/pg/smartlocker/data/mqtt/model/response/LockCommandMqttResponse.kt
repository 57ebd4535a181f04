/*
 * Reply to a LockCommandRequestData: the lock's answer as base-64 text (commandContent) or, when
 * the cloud could not deliver the command, an error code and message.
 */
package com.pg.smartlocker.data.mqtt.model.response

import com.google.gson.annotations.SerializedName

data class LockCommandMqttResponse(
    @SerializedName("code")
    val code: Int = 0,
    @SerializedName("message")
    val message: String? = null,
    @SerializedName("commandContent")
    val commandContent: String? = null
) {
    val isSuccess: Boolean
        get() = code == 0 && !commandContent.isNullOrEmpty()
}
