/*
 * Header of every signalling frame; name selects how the frame is handled (CreateRoom, Offer ...).
 */
package com.quarinor.webrtc.bean

data class MessageHeader(
    val name: String
)
