/*
 * One weekly window of the energy-saving / welcome mode: the weekday mask and the begin and end
 * time of day. On the wire it is 5 bytes: mask, begin hour, begin minute, end hour, end minute;
 * an unused slot is 00 FF FF FF FF.
 */
package com.pg.smartlocker.data.ble.cmd.bean

data class TimeSegment(
    val week: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
) {
    val period: Int get() = week
    val startHours: Int get() = beginHour
    val startMinutes: Int get() = beginMinute
    val endHours: Int get() = endHour
    val endMinutes: Int get() = endMinute

    /** A used slot: some weekday set and real times. */
    fun isValid(): Boolean = week != 0 && beginHour in 0..23 && endHour in 0..23 &&
        beginMinute in 0..59 && endMinute in 0..59

    fun toHexString(): String = String.format("%02X%02X%02X%02X%02X", week, beginHour, beginMinute, endHour, endMinute)

    companion object {
        /** The segment in the 10 hex digits at start of hex. */
        @JvmStatic
        fun fromHex(hex: String, start: Int): TimeSegment {
            fun byteAt(i: Int) = hex.substring(start + i * 2, start + i * 2 + 2).toInt(16)
            return TimeSegment(byteAt(0), byteAt(1), byteAt(2), byteAt(3), byteAt(4))
        }
    }
}
