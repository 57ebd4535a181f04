/*
 * Locks the door with the older host command (HostUnlockCmd, MessageManage.LOCK).
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd
import com.pg.smartlocker.data.config.MessageManage

class LockCmd : Command() {
    override fun create(bluetoothBean: BluetoothBean): Pair<Cmd, BleData> {
        // A new command object per create, so the reply parsed in execute updates this instance
        // only.
        val cmd = HostUnlockCmd()
        // The lock password and the LOCK operation go into the frame; Command then sends it and
        // sets connectStatus.
        return cmd to cmd.getData(bluetoothBean.lockPwd, MessageManage.LOCK, bluetoothBean)
    }
}
