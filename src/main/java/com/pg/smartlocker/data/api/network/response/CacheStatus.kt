/*
 * Snapshot of a lock's cached state (lock, door sensors, battery and flags) with helpers that
 * round the battery level, format the cache time in the lock's time zone and encode sensor states
 * as ints.
 */
package com.pg.smartlocker.data.api.network.response

import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.utils.TimeZoneUtil

data class CacheStatus(
    /**
     * lock status
     */
    val lockStatus: Boolean,
    /**
     * has wired door sensor
     */
    val hasWiredDoorSensor: Boolean,
    /**
     * Wired door sensor status
     */
    val wiredDoorSensorStatus: Boolean,
    /**
     * has wireless door sensor
     */
    val hasWirelessDoorSensor: Boolean,
    /**
     * Wireless door sensor status
     */
    val wirelessDoorSensorStatus: Boolean,
    /**
     * is low battery
     */
    val isLowBattery: Boolean,
    /**
     * cache time
     */
    val time: Long = 0L,
    /**
     * battery level, -1 when unknown
     */
    val battery: Int = -1,
    /**
     * is manual unlock
     */
    val isManualUnlockFlag: Boolean = false,
    /**
     * is camera powered
     */
    val isCameraPoweredFlag: Boolean = true
) {

    val batteryFormat: Int
        get() {
            // An unknown battery (-1) shows as 0; otherwise the level rounds to the nearest ten
            // with halves going up, e.g. 45 gives (50/10)*10 = 50 and 44 gives (49/10)*10 = 40.
            if (battery == -1) {
                return 0
            } else {
                return ((battery + 5) / 10) * 10
            }
        }

    /**
     * Get Lock Format Time
     */
    fun getLockFormatTime(bluetoothBean: BluetoothBean?): String? {
        val timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)
        return TimeUtils.getLockTime(time, timeZone)
    }

    fun wiredDoorSensor(): Int {
        // True maps to 1 and false to 2, so the result is never 0.
        return if (wiredDoorSensorStatus) 1 else 2
    }

    fun wirelessDoorSensor(): Int {
        return if (wirelessDoorSensorStatus) 1 else 2
    }

}
