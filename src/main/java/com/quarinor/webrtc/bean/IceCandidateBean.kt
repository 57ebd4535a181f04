/*
 * One ICE candidate as the signalling server carries it.
 */
package com.quarinor.webrtc.bean

import org.webrtc.PeerConnection

data class IceCandidateBean(
    val sdpMid: String?,
    val sdpMLineIndex: Int?,
    val sdp: String?,
    val serverUrl: String?,
    val adapterType: PeerConnection.AdapterType
)
