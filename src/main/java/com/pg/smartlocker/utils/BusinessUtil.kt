/*
 * Rules of what may be done with a lock from the app.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.bean.BluetoothBean

object BusinessUtil {
    /**
     * A Wi-Fi low-energy lock in remote mode is reached through the cloud only, so changes to it
     * need the lock online and are not sent over Bluetooth.
     */
    @JvmStatic
    fun isOnlineOnly(bean: BluetoothBean?): Boolean = bean != null && bean.isWiFiLowEnergyRemoteMode
}
