/*
 * What command 153 sends to make a lock join a WiFi network: the SSID (hex), password, the
 * server the lock should reach afterwards and the country code of the phone's locale.
 */
package com.pg.smartlocker.data.source.model

import java.util.Locale

data class ConfiguratorWiFiRequest(
    val ssidHex: String,
    val password: String,
    val serverURI: String,
    val serverPort: Int,
    val countryCode: String = Locale.getDefault().country.ifEmpty { "US" }
)
