/*
 * Gives a lock its time zone after a firmware reboot: the zone id with its DST rules
 * (SetDST175Cmd) for locks that support it, else the zone's current GMT offset (SetTimeZoneCmd).
 * Throws CmdException when the lock refuses or cannot be reached.
 */
package com.pg.smartlocker.data.source

import com.pg.smartlocker.common.executeRequest
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.SetDST175Cmd
import com.pg.smartlocker.data.ble.cmd.SetTimeZoneCmd
import java.util.TimeZone

class SetupTimeZone51CmdDataSource {
    suspend fun setupTimeZone(bluetoothBean: BluetoothBean) {
        val result = executeRequest(bluetoothBean, EVENT) {
            if (bluetoothBean.isSupportDSTCmd) {
                val cmd = SetDST175Cmd()
                cmd to cmd.getSetData(bluetoothBean, bluetoothBean.timeZoneId)
            } else {
                val zone = TimeZone.getTimeZone(bluetoothBean.timeZoneId)
                val cmd = SetTimeZoneCmd()
                cmd to cmd.getSetData(bluetoothBean, zone.getOffset(System.currentTimeMillis()) / 3_600_000f)
            }
        }
        if (result is Result.Failure) {
            throw CmdException(result.code, result.message)
        }
    }

    companion object {
        private const val EVENT = 51
    }
}
