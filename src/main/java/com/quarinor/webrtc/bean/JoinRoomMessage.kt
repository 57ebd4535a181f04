/*
 * JoinRoom payload.
 */
package com.quarinor.webrtc.bean

/**
 * Carries only the room id, sent as a SendMessage payload.
 */
data class JoinRoomMessage(
    val roomId: String
) : MessagePayload()
