/*
 * Declares Wi-Fi setup for a BluetoothBean, covering first configuration, reconfiguration and
 * status queries, with the SSID passed as ssidHex.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.source.model.ConfiguratorWiFiResponse
import kotlinx.coroutines.flow.Flow

interface ConfiguratorWiFiRepository {
    suspend fun configuratorWiFi(bluetoothBean: BluetoothBean, ssidHex: String, password: String): Flow<ConfiguratorWiFiResponse>
    suspend fun queryWiFiConnectionStatus(bluetoothBean: BluetoothBean, ssidHex: String, password: String): Flow<ConfiguratorWiFiResponse>

    suspend fun configLte(bluetoothBean: BluetoothBean): Result<String>
}
