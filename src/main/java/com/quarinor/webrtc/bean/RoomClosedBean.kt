/*
 * Room id and an optional reason code; it is not a MessagePayload, so it has no toJsonString.
 */
package com.quarinor.webrtc.bean

data class RoomClosedBean(
    val roomId: String?,
    val reasonCode: String? = null
)
