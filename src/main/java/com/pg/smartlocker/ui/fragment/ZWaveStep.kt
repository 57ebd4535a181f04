/*
 * The BLE exchange of the Z-Wave pairing and removal steps: ZWaveCmd asks the lock's Z-Wave module
 * to join (pair) or leave (remove) the controller's network; done gets whether it did, the Z-Wave
 * id the lock reports after joining, and the lock's error code otherwise.
 */
package com.pg.smartlocker.ui.fragment

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.ZWaveCmd

object ZWaveStep {

    fun sendZWave(bean: BluetoothBean, pair: Boolean, done: (Boolean, String, Int) -> Unit) {
        val cmd = ZWaveCmd()
        val data = if (pair) cmd.getPairData(bean) else cmd.getRemoveData(bean)
        CmdManager.getInstance().sendCmd(bean, data, ZWaveCmd.EVENT, object : CmdManager.CmdListener {
            override fun onSuccess(frame: ByteArray?, from: Int, args: CmdArgs?) {
                cmd.receCmd(frame)
                done(cmd.isSucess, cmd.getZWaveId().orEmpty(), cmd.errorCode)
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                done(false, "", exception?.errorCode ?: -1)
            }
        })
    }
}
