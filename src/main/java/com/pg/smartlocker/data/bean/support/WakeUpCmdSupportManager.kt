/*
 * Which locks take the wake-up command (BluetoothBean.isSupportWakeUpCmd). A lock that sleeps
 * behind a hub can be woken through the hub when the hub reports its cached status (the caller
 * adds the hub's wake-lock-config version check); a Wi-Fi low-energy lock in remote mode sleeps
 * between connections and is woken whatever the hub's version.
 */
package com.pg.smartlocker.data.bean.support

import com.pg.smartlocker.data.bean.BluetoothBean

object WakeUpCmdSupportManager {
    @JvmStatic
    fun isSupportWakeUpCmdByLock(bean: BluetoothBean): Boolean = bean.isSupportHubCacheStatus

    @JvmStatic
    fun isSupportWakeUpCmdWithoutHubVersion(bean: BluetoothBean): Boolean = bean.isWiFiLowEnergyRemoteMode
}
