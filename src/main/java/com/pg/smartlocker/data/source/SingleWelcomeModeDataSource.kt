/*
 * The single-slot welcome (always-open) mode of older locks over BLE: its status switch
 * (AlwaysOpenModeStatusCmd), its weekly time window and closing it (AlwaysOpenModeCmd), with the
 * same events the always-open screen sends them with.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.common.executeRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.ble.cmd.AlwaysOpenModeCmd
import com.pg.smartlocker.data.ble.cmd.AlwaysOpenModeStatusCmd

/**
 * Every method here builds one command inside the executeRequest lambda, pairs it with its bytes,
 * and passes whatever executeRequest returns through toResult. A lock refusal therefore comes back
 * as a Result.Failure value rather than as an exception.
 */
class SingleWelcomeModeDataSource {

    /**
     * isUnlock goes straight to AlwaysOpenModeStatusCmd.getSetData, and the request is sent under
     * STATUS_EVENT (117).
     */
    suspend fun setWelcomeModeStatus(bluetoothBean: BluetoothBean, isUnlock: Boolean): Result<*> =
        toResult(executeRequest(bluetoothBean, STATUS_EVENT) {
            val cmd = AlwaysOpenModeStatusCmd()
            Pair(cmd, cmd.getSetData(bluetoothBean, isUnlock))
        })

    /**
     * Sends AlwaysOpenModeCmd under MODE_EVENT (43) with the week days and the start and end times
     * as given. No range or order check is made on them here.
     */
    suspend fun setWelcomeModeTime(bluetoothBean: BluetoothBean, weekBean: WeekBean, startTime: Long, endTime: Long): Result<*> =
        toResult(executeRequest(bluetoothBean, MODE_EVENT) {
            val cmd = AlwaysOpenModeCmd()
            Pair(cmd, cmd.getSetData(bluetoothBean, weekBean, startTime, endTime))
        })

    /**
     * Uses the same command and event as setWelcomeModeTime; only the payload differs, built by
     * getCloseData.
     */
    suspend fun disableWelcomeMode(bluetoothBean: BluetoothBean): Result<*> =
        toResult(executeRequest(bluetoothBean, MODE_EVENT) {
            val cmd = AlwaysOpenModeCmd()
            Pair(cmd, cmd.getCloseData(bluetoothBean))
        })

    /**
     * A success's payload is dropped and replaced by Unit, so callers learn only that the command
     * worked. A Failure passes through unchanged with its code and message. Any other reply
     * becomes a Failure with the message "unexpected reply".
     */
    private fun toResult(reply: Any): Result<*> = when (reply) {
        is Result.Success<*> -> Result.Success(Unit)
        is Result.Failure -> reply
        else -> Result.Failure(message = "unexpected reply")
    }

    companion object {
        private const val STATUS_EVENT = 117
        private const val MODE_EVENT = 43
    }
}
