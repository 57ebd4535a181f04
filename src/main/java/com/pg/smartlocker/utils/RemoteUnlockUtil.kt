/*
 * Unlocks a lock from the intercom screen with the lock's stored passcode: the new-protocol unlock
 * frame (relayed by the hub when the lock is in remote mode, as HostLockFragment sends it) and the
 * lock's reply status handed back, 0 meaning the door opened.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd
import com.pg.smartlocker.data.config.MessageManage

object RemoteUnlockUtil {

    /** The reply code when the lock could not be reached (no reply to read a status from). */
    private const val CODE_NO_REPLY: Byte = -1

    /**
     * [callback] gets 0 and null when the lock reports the door unlocked, the lock's error code
     * (never 0) when it refuses, or -1 with the transport error when no reply came.
     */
    fun remoteUnlock(bean: BluetoothBean, callback: (code: Byte, e: CmdException?) -> Unit) {
        val cmd = NewUnlockCmd()
        val data = if (bean.isRemoteControl) {
            cmd.getDataForHub(bean, bean.lockPwd, MessageManage.CMD_UNLOCK)
        } else {
            cmd.getDataForBluetooth(bean, bean.lockPwd, MessageManage.CMD_UNLOCK)
        }
        // Event 18 is an unlock, 36 the unlock of a long-term renter (as HostLockFragment counts).
        val event = if (bean.isLongTerm) 36 else 18
        CmdManager.getInstance().sendCmd(bean, data, event, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    callback(0, null)
                } else {
                    LogUtils.logDebug("remote unlock refused: " + cmd.errorCode)
                    callback(if (cmd.errorCode == 0) CODE_NO_REPLY else cmd.errorCode.toByte(), null)
                }
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                callback(CODE_NO_REPLY, exception)
            }
        })
    }
}
