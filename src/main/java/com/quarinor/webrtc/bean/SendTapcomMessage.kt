/*
 * Payload wrapping a TapcomMessage; action defaults to "unlock", method to "tapcom" and token to
 * empty.
 */
package com.quarinor.webrtc.bean

data class SendTapcomMessage(
    val tapcom: TapcomMessage,
    val action: String = "unlock",
    val method: String = "tapcom",
    val token: String = ""
) : MessagePayload()
