/*
 * The sync flag and the on/off state of one welcome-mode slot. The lock takes each of them for all
 * slots as one bit mask, slot i in bit i.
 */
package com.pg.smartlocker.data.mappers

data class SyncToggleState(val syncFlag: Int, val enable: Int) {
    companion object {
        /** Sets bit i when the selected value of slot i is not 0; e.g. (1, 0, 1) gives 0b101. */
        @JvmStatic
        fun toFlagBits(states: List<SyncToggleState>, selector: (SyncToggleState) -> Int): Int =
            states.foldIndexed(0) { index, bits, state -> if (selector(state) != 0) bits or (1 shl index) else bits }
    }
}
