/*
 * CreateRoom payload: the device that opens the room and where it is.
 */
package com.quarinor.webrtc.bean

data class AddRoomMessage(
    val deviceId: String,
    val position: Position
) : MessagePayload()
