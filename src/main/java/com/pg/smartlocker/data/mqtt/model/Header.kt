/*
 * Header of every MQTT payload: the request name (which command or query it is) and a request id
 * that the reply repeats, so a reply can be matched to the request that caused it.
 */
package com.pg.smartlocker.data.mqtt.model

import com.google.gson.annotations.SerializedName
import java.util.UUID

data class Header(
    @SerializedName("name")
    val name: String,
    @SerializedName("requestId")
    val requestId: String
) {
    companion object {
        fun create(name: String, requestId: String) = Header(name, requestId)

        /** A new random request id is drawn for each call. */
        fun create(name: String) = Header(name, UUID.randomUUID().toString())
    }
}
