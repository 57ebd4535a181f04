/*
 * JoinedRoom payload (Gson).
 */
package com.quarinor.webrtc.bean

data class JoinedRoomMessage(
    val room: JoinedRoomBean
)
