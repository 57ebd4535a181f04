/*
 * One lock command run for a lock from a background task (lock all, refresh all): it sends its
 * frame, waits for the reply on the calling thread and then calls the callback with the lock,
 * its connectStatus telling the outcome.
 */
package com.pg.smartlocker.data.bean.cmd

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.Cmd
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

abstract class Command {
    /** Builds the command and its frame for the lock. */
    protected abstract fun create(bluetoothBean: BluetoothBean): Pair<Cmd, BleData>

    /** Applies a successful reply to the lock. */
    protected open fun onReply(bluetoothBean: BluetoothBean, cmd: Cmd) {}

    fun execute(bluetoothBean: BluetoothBean, callback: Callback<BluetoothBean>) {
        val (cmd, data) = create(bluetoothBean)
        val done = CountDownLatch(1)
        var ok = false
        CmdManager.getInstance().sendCmd(bluetoothBean, data, bluetoothBean.cmdTag, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                ok = cmd.isSucess
                if (ok) onReply(bluetoothBean, cmd)
                done.countDown()
            }

            override fun onFailure(exception: CmdException, from: Int) {
                done.countDown()
            }
        })
        done.await(WAIT_SECONDS, TimeUnit.SECONDS)
        bluetoothBean.connectStatus = if (ok) STATE_DONE else STATE_FAILED
        callback.onCompleted(bluetoothBean)
    }

    companion object {
        const val WAIT_SECONDS = 30L
        const val STATE_DONE = 2
        const val STATE_FAILED = 4
    }
}
