/*
 * The BLE exchange of the Z-Wave pairing and removal steps: ZWaveCmd asks the lock's Z-Wave module
 * to join (pair) the controller's network, DeleteSensorCmd deletes the Z-Wave sensor kept for the
 * lock (remove); done gets whether it did, the Z-Wave id the lock reports after joining, and the
 * lock's error code otherwise.
 */
package com.pg.smartlocker.ui.fragment

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.DeleteSensorCmd
import com.pg.smartlocker.data.ble.cmd.ZWaveCmd
import com.pg.smartlocker.data.config.LockerConfig

object ZWaveStep {

    fun sendZWave(bean: BluetoothBean, pair: Boolean, done: (Boolean, String, Int) -> Unit) {
        val pairCmd = ZWaveCmd()
        val removeCmd = DeleteSensorCmd()
        val cmd: Cmd = if (pair) pairCmd else removeCmd
        val data = if (pair) pairCmd.getPairData(bean)
        else removeCmd.getData(bean, ZWaveCmd.SENSOR_TYPE_ZWAVE, LockerConfig.getZWaveId(bean.uuid))
        CmdManager.getInstance().sendCmd(bean, data, ZWaveCmd.EVENT, object : CmdManager.CmdListener {
            override fun onSuccess(frame: ByteArray?, from: Int, args: CmdArgs?) {
                cmd.receCmd(frame)
                done(cmd.isSucess, pairCmd.zWaveId.orEmpty(), cmd.errorCode)
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                done(false, "", exception?.errorCode ?: -1)
            }
        })
    }
}
