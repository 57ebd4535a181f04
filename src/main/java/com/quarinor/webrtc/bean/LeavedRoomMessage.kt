/*
 * LeftRoom payload (Gson): the room this side has left.
 */
package com.quarinor.webrtc.bean

data class LeavedRoomMessage(
    val roomId: String?
)
