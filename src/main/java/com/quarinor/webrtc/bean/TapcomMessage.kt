/*
 * Content string plus an optional device name, carried as the tapcom field of SendTapcomMessage.
 */
package com.quarinor.webrtc.bean

data class TapcomMessage(
    val content: String,
    val deviceName: String = ""
)
