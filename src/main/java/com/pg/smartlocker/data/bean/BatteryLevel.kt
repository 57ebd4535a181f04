/*
 * Buckets a battery percentage into a level. Null, zero or negative gives EXCEPTION, 100 or more
 * gives FULL, 31 to 99 HIGH, 21 to 30 MEDIUM and 1 to 20 LOW.
 */
package com.pg.smartlocker.data.bean

enum class BatteryLevel {
    FULL, HIGH, MEDIUM, LOW, EXCEPTION;

    companion object {
        fun getLevel(bluetoothBean: BluetoothBean?, power: Int?): BatteryLevel {
            power ?: return BatteryLevel.EXCEPTION
            return if (power <= 0) {
                BatteryLevel.EXCEPTION
            } else if (power >= 100) {
                FULL
            } else {
                // Bounds are strict, so power 30 gives MEDIUM and 20 gives LOW.
                if (power > 30) {
                    HIGH
                } else {
                    if (power > 20) {
                        MEDIUM
                    } else {
                        LOW
                    }
                }
            }
        }



    }
}
