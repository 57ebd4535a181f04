/*
 * Reads and writes a lock's energy-saving / welcome mode settings over BLE
 * (EnergySavingWelcomeModeCmd): the current configurator is read first, so a change keeps the
 * schedule and touches only the requested value.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.common.executeRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.EnergySavingWelcomeModeCmd
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator

class LockWelcomeModeDataSource {

    /** The lock's current configurator, or the failure that prevented reading it. */
    suspend fun queryConfigurator(bluetoothBean: BluetoothBean): Result<EnergySavingWelcomeModeConfigurator> {
        val cmd = EnergySavingWelcomeModeCmd()
        return when (val result = executeRequest(bluetoothBean, EVENT) { Pair(cmd, cmd.getQueryData(bluetoothBean)) }) {
            is Result.Success<*> -> Result.Success(cmd.configurator)
            is Result.Failure -> result
            else -> Result.Failure(message = "unexpected reply")
        }
    }

    /** The command with the lock's reply (the configurator it now keeps), or the failure. */
    suspend fun setConfigurator(bluetoothBean: BluetoothBean, configurator: EnergySavingWelcomeModeConfigurator): Result<*> {
        val cmd = EnergySavingWelcomeModeCmd()
        return when (val result = executeRequest(bluetoothBean, EVENT) { Pair(cmd, cmd.getSetData(bluetoothBean, configurator)) }) {
            is Result.Success<*> -> Result.Success(cmd)
            is Result.Failure -> result
            else -> Result.Failure(message = "unexpected reply")
        }
    }

    /** pgFlag 1: the PG button locks the door while welcome mode is on; 0: it does not. */
    suspend fun setPgButtonLockInWelcomeMode(bluetoothBean: BluetoothBean, pgFlag: Int): Result<*> =
        when (val current = queryConfigurator(bluetoothBean)) {
            is Result.Success -> setConfigurator(bluetoothBean, current.data.copy(pgFlag = pgFlag))
            is Result.Failure -> current
        }

    companion object {
        /** CmdManager event the welcome-mode commands are sent with. */
        const val EVENT = 30
    }
}
