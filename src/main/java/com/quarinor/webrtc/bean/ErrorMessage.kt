/*
 * Error payload (Gson): a code such as ROOM_NOT_FOUND and its text.
 */
package com.quarinor.webrtc.bean

data class ErrorMessage(
    val code: String,
    val message: String
)
