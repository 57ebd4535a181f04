/*
 * A lock's power-saving mode (EnergySavingWelcomeMode: normal, energy saving, welcome) is the
 * toggle state of its energy-saving / welcome mode settings; read and written over BLE.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeMode

class LockPowerSavingModeDataSource(
    private val welcomeModeDataSource: LockWelcomeModeDataSource = LockWelcomeModeDataSource()
) {
    suspend fun setPowerSavingMode(bluetoothBean: BluetoothBean, mode: EnergySavingWelcomeMode): Result<*> =
        when (val current = welcomeModeDataSource.queryConfigurator(bluetoothBean)) {
            is Result.Success -> welcomeModeDataSource.setConfigurator(bluetoothBean, current.data.copy(toggleState = mode.value))
            is Result.Failure -> current
        }

    suspend fun queryPowerSavingMode(bluetoothBean: BluetoothBean): Result<Int> =
        when (val current = welcomeModeDataSource.queryConfigurator(bluetoothBean)) {
            is Result.Success -> Result.Success(current.data.toggleState)
            is Result.Failure -> current
        }
}
