/*
 * A WiFi network a lock reported in a scan (or the phone's current one): its SSID as hex text of
 * the UTF-8 bytes (what the lock sends and expects back), the encryption type, channel and signal
 * level. The lock reports the level as an unsigned byte holding a signed dBm value, so 0xC8 (200)
 * is -56 dBm (rssi).
 */
package com.pg.smartlocker.data.source.model

import android.content.Context
import android.net.wifi.WifiManager
import android.os.Parcelable
import com.pg.smartlocker.PGApp
import java.nio.charset.StandardCharsets
import kotlinx.parcelize.Parcelize

@Parcelize
data class WiFi(
    val ssidHex: String,
    val encryptType: Int = 0,
    val channel: Int = 0,
    val rssi: Int = 0
) : Parcelable {
    /** The SSID decoded from ssidHex; the hex text itself when it is not valid hex. */
    val ssid: String
        get() = decodeHex(ssidHex) ?: ssidHex

    companion object {
        /** An entry of a channel/level scan (command 174). */
        @JvmStatic
        fun create(ssidHex: String, channel: Int, level: Int): WiFi =
            WiFi(ssidHex.uppercase(), channel = channel, rssi = if (level > 127) level - 256 else level)

        /** An entry of an encryption-type scan (command 164). */
        @JvmStatic
        fun create(ssidHex: String, encryptType: Int): WiFi = WiFi(ssidHex.uppercase(), encryptType = encryptType)

        /** The network the phone is connected to now, or null (no WiFi or SSID hidden). */
        @JvmStatic
        val currentWiFI: WiFi?
            get() {
                return try {
                    val manager = PGApp.getContext().applicationContext
                        .getSystemService(Context.WIFI_SERVICE) as? WifiManager ?: return null
                    @Suppress("DEPRECATION")
                    val info = manager.connectionInfo ?: return null
                    @Suppress("DEPRECATION")
                    val ssid = info.ssid?.removeSurrounding("\"") ?: return null
                    if (ssid.isEmpty() || ssid == WifiManager.UNKNOWN_SSID) {
                        null
                    } else {
                        @Suppress("DEPRECATION")
                        WiFi(encodeHex(ssid), rssi = info.rssi)
                    }
                } catch (e: Exception) {
                    null
                }
            }

        @JvmStatic
        fun encodeHex(text: String): String =
            text.toByteArray(StandardCharsets.UTF_8).joinToString("") { "%02X".format(it.toInt() and 0xFF) }

        @JvmStatic
        fun decodeHex(hex: String): String? {
            if (hex.length % 2 != 0) return null
            return try {
                val bytes = ByteArray(hex.length / 2) { hex.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
                String(bytes, StandardCharsets.UTF_8)
            } catch (e: NumberFormatException) {
                null
            }
        }
    }
}
