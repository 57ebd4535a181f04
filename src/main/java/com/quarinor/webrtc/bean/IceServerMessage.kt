/*
 * Reply to GetIceServers (Gson): STUN/TURN servers and the transport policy ("all" or "relay").
 */
package com.quarinor.webrtc.bean

data class IceServerMessage(
    val iceServers: List<IceServer>,
    val iceTransportPolicy: String
) {
    data class IceServer(
        val urls: List<String>,
        val username: String?,
        val credential: String?
    )
}
