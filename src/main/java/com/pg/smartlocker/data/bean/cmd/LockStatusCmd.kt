/*
 * Refreshes a lock's status (QueryLockStatusCmd) and keeps what it reports on the lock: open or
 * locked, lock type and version.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd
import com.pg.smartlocker.data.config.LockerConfig

class LockStatusCmd : Command() {
    override fun create(bluetoothBean: BluetoothBean): Pair<Cmd, BleData> {
        val cmd = QueryLockStatusCmd()
        return cmd to cmd.getData(bluetoothBean)
    }

    override fun onReply(bluetoothBean: BluetoothBean, cmd: Cmd) {
        val status = cmd as QueryLockStatusCmd
        LockerConfig.setLockOpen(bluetoothBean.uuid, status.isOpen)
        if (!status.lockType.isNullOrEmpty()) bluetoothBean.setLockType(status.lockType)
    }
}
