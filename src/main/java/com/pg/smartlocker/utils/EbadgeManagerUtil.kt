/*
 * Keeps the app's copy of a lock's e-badge random numbers (the pair that guards e-badge unlocks)
 * in step with the lock: on locks with the e-badge manager it reads them with EBadgeRandom133Cmd
 * (operation 1, event 326, as the bind flow sends it), stores them in LockerConfig and marks the
 * lock as synced. Other locks need no sync.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.EBadgeRandom133Cmd
import com.pg.smartlocker.data.config.LockerConfig

object EbadgeManagerUtil {

    interface EbadgeManagerCallback {
        fun onSuccess()

        /** The lock has no e-badge manager: nothing to sync. */
        fun onNotNeeded()

        /** [code] is the lock's error code, or the transport error's. */
        fun onFailure(code: Int, message: String?)
    }

    private const val OPERATION_QUERY = 1

    fun syncEbadge(bean: BluetoothBean, callback: EbadgeManagerCallback?) {
        if (!bean.supportEbadgeManager()) {
            callback?.onNotNeeded()
            return
        }
        val cmd = EBadgeRandom133Cmd()
        val data = cmd.getData(bean, OPERATION_QUERY)
        CmdManager.getInstance().writeCmd(bean, data, 326, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    LockerConfig.setEBadgeLowRandomNumber(bean.uuid, cmd.lowRandomNumber)
                    LockerConfig.setEBadgeHighRandomNumber(bean.uuid, cmd.highRandomNumber)
                    LockerConfig.setEbadgeSynced(bean.uuid, true)
                    callback?.onSuccess()
                } else {
                    callback?.onFailure(cmd.errorCode, cmd.errorInfo)
                }
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                callback?.onFailure(exception?.errorCode ?: 0, exception?.errorMessage)
            }
        })
    }
}
