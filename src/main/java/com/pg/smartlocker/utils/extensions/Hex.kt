/*
 * Hex text fields of fixed length for the lock's Wi-Fi setup commands.
 */
package com.pg.smartlocker.utils.extensions

enum class PadPosition { START, END }

object Strings {
    /** The hex padded with '0' to length characters (or cut to it). */
    @JvmStatic
    fun padToHex(hex: String?, length: Int, position: PadPosition): String {
        val value = (hex ?: "").take(length)
        return if (position == PadPosition.END) value.padEnd(length, '0') else value.padStart(length, '0')
    }

    /** UTF-8 text as hex, padded with zero bytes (or cut) to byteLength bytes. */
    @JvmStatic
    fun toFixedLengthHex(text: String?, byteLength: Int): String {
        val bytes = (text ?: "").toByteArray(Charsets.UTF_8).copyOf(byteLength)
        return bytes.joinToString("") { "%02X".format(it) }
    }
}

object ByteArrays {
    /** Text from UTF-8 hex, without trailing zero bytes. */
    @JvmStatic
    fun hexToString(hex: String?): String {
        val clean = hex ?: return ""
        val bytes = ByteArray(clean.length / 2) { clean.substring(it * 2, it * 2 + 2).toInt(16).toByte() }
        return bytes.toText() ?: ""
    }
}
