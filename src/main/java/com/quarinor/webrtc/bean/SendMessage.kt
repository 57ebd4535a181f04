/*
 * Outgoing frame: a header and an optional payload. toString gives the JSON text that is sent.
 */
package com.quarinor.webrtc.bean

import com.google.gson.Gson

data class SendMessage(
    val header: MessageHeader,
    val payload: MessagePayload?
) {
    override fun toString(): String {
        return Gson().toJson(this)
    }
}
