/*
 * Kind of credential sensor a user enrols, with the number the lock protocol uses.
 */
package com.pg.smartlocker.data.access

enum class SensorType(val value: Int) {
    FINGERPRINT(1),
    RFID(2);

    val isFingerprint: Boolean get() = this == FINGERPRINT

    val isRfid: Boolean get() = this == RFID

    companion object {
        @JvmStatic
        fun fromValue(value: Int): SensorType = entries.firstOrNull { it.value == value } ?: FINGERPRINT
    }
}
