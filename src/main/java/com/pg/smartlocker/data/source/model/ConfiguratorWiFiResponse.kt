/*
 * The lock's answer to command 153. resultCode 0x03 means it joined the network and then carries
 * the client id the lock uses with the cloud; other codes are failures (RESULT_SET_FAILED when the
 * command could not be sent at all).
 */
package com.pg.smartlocker.data.source.model

data class ConfiguratorWiFiResponse @JvmOverloads constructor(
    val clientId: String,
    val resultCode: Int,
    val resultMessage: String? = null
) {
    constructor(resultCode: Int) : this("", resultCode)

    val isSuccessful: Boolean
        get() = resultCode == RESULT_CONNECTED

    companion object {
        const val RESULT_CONNECTED = 0x03
        const val RESULT_SET_FAILED = -1

        @JvmStatic
        fun createSetFailureResponse() = ConfiguratorWiFiResponse("", RESULT_SET_FAILED, "set WiFi failed")
    }
}
