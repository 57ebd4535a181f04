/*
 * Declares Wi-Fi setup for a BluetoothBean, covering first configuration, reconfiguration and
 * status queries, with the SSID passed as ssidHex.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean

interface ConfiguratorWiFiRepository {
    suspend fun configureWiFi(bluetoothBean: BluetoothBean, ssidHex: String, password: String): Any
    suspend fun reconfigureWiFi(bluetoothBean: BluetoothBean, ssidHex: String, password: String): Any

    suspend fun queryWiFiStatus(bluetoothBean: BluetoothBean): Any
}
