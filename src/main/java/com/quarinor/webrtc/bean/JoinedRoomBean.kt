/*
 * A room the server reports as joined (Gson).
 */
package com.quarinor.webrtc.bean

data class JoinedRoomBean(
    val id: String
)
