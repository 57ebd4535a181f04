/*
 * Declares validation of several firmware upgrades, given their responses, a total duration, a
 * caller's coroutine scope and a BLE flag.
 */
package com.pg.smartlocker.domain.repositories

import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import kotlinx.coroutines.CoroutineScope

interface MultipleFirmwareUpgradeValidatorRepository {

    suspend fun validateFirmwareUpgrades(
        bluetoothBean: BluetoothBean,
        firmwareUpgradeResponseList: List<FirmwareUpgradeResponse>,
        totalDuration: Long,
        coroutineScope: CoroutineScope,
        isBle: Boolean
    ): Result<BluetoothBean>

}
