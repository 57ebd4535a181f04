/*
 * RejectJoinRoom payload: the room and why it is rejected.
 */
package com.quarinor.webrtc.bean

data class RejectMessage(
    val roomId: String,
    val reason: String
) : MessagePayload()
