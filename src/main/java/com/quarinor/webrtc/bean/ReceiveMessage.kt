/*
 * Incoming frame; the payload is kept as a generic JSON tree and parsed again by header name.
 */
package com.quarinor.webrtc.bean

data class ReceiveMessage(
    val header: MessageHeader,
    val payload: Any?
)
