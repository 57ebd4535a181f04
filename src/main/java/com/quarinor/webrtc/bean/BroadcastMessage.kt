/*
 * Pairs a type string with any MessagePayload, and is itself a payload, so it can be nested.
 */
package com.quarinor.webrtc.bean

data class BroadcastMessage(
    val type: String,
    val content: MessagePayload
) : MessagePayload()
