/*
 * Sends a lock configuration (wake-up settings) to a lock through its hub: opens the hub's channel
 * to the lock, sends the configuration with the lock's id and master code, and closes the channel
 * again whatever the outcome. Used by the settings screens' ViewModels.
 */
package com.pg.smartlocker.ui.viewmodels

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.hub.LockConfigurationRequest
import com.pg.smartlocker.data.source.pgh.HubConnectCmdDataSource
import com.pg.smartlocker.data.source.pgh.HubConnectionCloserCmdDataSource
import com.pg.smartlocker.data.source.pgh.LockConfigurationDataSource
import com.pg.smartlocker.data.bean.hub.LockConfigurationResponse

class LockWakeUp(
    private val hubConnectCmdDataSource: HubConnectCmdDataSource,
    private val lockConfigurationDataSource: LockConfigurationDataSource,
    private val hubConnectionCloserCmdDataSource: HubConnectionCloserCmdDataSource
) {
    suspend fun wakeUp(bluetoothBean: BluetoothBean, masterCode: String?): LockConfigurationResponse {
        val hubId = bluetoothBean.hubId
        require(!hubId.isNullOrEmpty()) { "lock ${bluetoothBean.uuid} has no hub" }
        hubConnectCmdDataSource.connect(hubId)
        try {
            return lockConfigurationDataSource.configuration(
                hubId,
                LockConfigurationRequest(bluetoothBean.uuid, masterCode ?: bluetoothBean.masterCode)
            )
        } finally {
            hubConnectionCloserCmdDataSource.connect(bluetoothBean.uuid, hubId)
        }
    }
}
