/*
 * Location sent with CreateRoom.
 */
package com.quarinor.webrtc.bean

data class Position(
    val latitude: Double,
    val longitude: Double
)
