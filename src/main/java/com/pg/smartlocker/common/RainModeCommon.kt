/*
 * Decides whether the rain-mode guide may be offered for a lock, in the same way ShinModeCommon
 * gates its guide: the lock supports rain mode and does not have it on already, the guide has not
 * been turned off, a day has passed since install, and it has shown fewer than MAX_ATTEMPTS times.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig

class RainModeCommon private constructor() {

    fun isRainModeAvailable(bluetoothBean: BluetoothBean?): Boolean =
        bluetoothBean != null &&
            bluetoothBean.isSupportRainMode &&
            !LockerConfig.isRainModeOn(bluetoothBean.uuid) &&
            !LockerConfig.isNeverShowRainModeAgain() &&
            LockerConfig.isDayPassedSinceInstall() &&
            LockerConfig.getShowRainModeTimes() < MAX_ATTEMPTS

    companion object {
        private const val MAX_ATTEMPTS = 2

        @JvmField
        val instance = RainModeCommon()
    }
}
