/*
 * OtherLeftRoom payload (Gson): the room the other side has left.
 */
package com.quarinor.webrtc.bean

data class OtherLeftRoomMessage(
    val roomId: String?
)
