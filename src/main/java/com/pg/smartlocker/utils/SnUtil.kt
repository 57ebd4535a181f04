/*
 * Reads a serial number: the model name (letters, digits, letters, e.g. PGD238L) is followed by
 * the three-digit production code that tells hardware revisions of one model apart.
 */
package com.pg.smartlocker.utils

object SnUtil {
    private val SN_REGEX = Regex("^[A-Za-z]+\\d+[A-Za-z]*(\\d{3})")

    /** The production code after the model name, 0 when the serial has none. */
    @JvmStatic
    fun getSnValue(serialNumber: String): Int =
        SN_REGEX.find(serialNumber.trim())?.groupValues?.get(1)?.toIntOrNull() ?: 0
}
