/*
 * Allows the ShinMode guide only when all of these hold: the lock is non-null and supports it, the
 * guide has not been turned off, a day has passed since install, it has shown fewer than 2 times,
 * and more than 259,200,000 ms (three days) have passed since it last showed.
 */
package com.pg.smartlocker.common

import android.app.AlarmManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig

object ShinModeCommon {

    private const val INTERVAL_THREE_DAYS = AlarmManager.INTERVAL_DAY * 3
    private const val MAX_ATTEMPTS = 2

    private fun isThreeDaysElapsed() =
        System.currentTimeMillis() - LockerConfig.getLastShowShinModeDialogTime() > INTERVAL_THREE_DAYS

    private fun isUnderLimit() = LockerConfig.getShowShinModeTimes() < MAX_ATTEMPTS

    fun canUseShinMode(bluetoothBean: BluetoothBean?) =
        bluetoothBean != null &&
        bluetoothBean.isSupportShinModel &&
        !LockerConfig.isNeverShowShinModeAgain() &&
        LockerConfig.isDayPassedSinceInstall() &&
        isUnderLimit() &&
        isThreeDaysElapsed()
}
