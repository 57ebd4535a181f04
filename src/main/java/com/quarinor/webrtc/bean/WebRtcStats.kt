/*
 * One interval of RTP statistics of a stream (type video, audio, localVideo or localAudio).
 */
package com.quarinor.webrtc.bean

data class WebRtcStats(
    val type: String,
    val jitter: Float,
    val frameWidth: Int = 0,
    val frameHeight: Int = 0,
    val framesPerSecond: Float = 0f,
    val packetsLost: Int,
    val packetsReceived: Int
)
