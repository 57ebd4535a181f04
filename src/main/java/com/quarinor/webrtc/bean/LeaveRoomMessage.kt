/*
 * LeaveRoom payload.
 */
package com.quarinor.webrtc.bean

/**
 * Carries only the id of the room to leave, as a SendMessage payload.
 */
data class LeaveRoomMessage(
    val roomId: String
) : MessagePayload()
