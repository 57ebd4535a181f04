/*
 * Declares rebooting after several firmware upgrades, given their responses, a total duration, a
 * caller's coroutine scope and a BLE flag.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import kotlinx.coroutines.CoroutineScope

interface MultipleFirmwareRebootRepository {
    suspend fun rebootAfterFirmwareUpgrades(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>,
        totalDuration: Long,
        coroutineScope: CoroutineScope,
        isBle: Boolean
    ): Result<Unit>
}
