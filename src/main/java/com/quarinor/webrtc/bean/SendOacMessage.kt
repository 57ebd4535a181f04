/*
 * Payload carrying a password; btName and deviceName default to empty and isNewOAC to false.
 */
package com.quarinor.webrtc.bean

data class SendOacMessage(
    val password: String,
    val btName: String = "",
    val isNewOAC: Boolean = false,
    val deviceName: String = ""
) : MessagePayload()
