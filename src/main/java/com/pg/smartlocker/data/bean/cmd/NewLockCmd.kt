/*
 * Locks the door with the new command set (NewUnlockCmd over Bluetooth, MessageManage.LOCK).
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd
import com.pg.smartlocker.data.config.MessageManage

class NewLockCmd : Command() {
    override fun create(bluetoothBean: BluetoothBean): Pair<Cmd, BleData> {
        val cmd = NewUnlockCmd()
        return cmd to cmd.getDataForBluetooth(bluetoothBean, bluetoothBean.lockPwd, MessageManage.LOCK)
    }
}
