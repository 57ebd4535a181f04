/*
 * Opens a lock over Bluetooth for the scan-to-unlock screen, with the stored passcode and the
 * command form the lock takes (the new unlock command, or the host or guest form of older locks,
 * as the lock screens send them). The result codes: 0 opened; -1 the lock refused or could not be
 * reached (with the error); -2 outside the key's weekly period; -4 Bluetooth is off; -7 the
 * Bluetooth (location) permission is missing. A result that arrives after the screen is gone is
 * dropped.
 */
package com.pg.smartlocker.utils

import android.content.Context
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.clj.fastble.BleManager
import com.pg.common.util.BleUtil
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.GuestUnlockCmd
import com.pg.smartlocker.data.ble.cmd.HostUnlockCmd
import com.pg.smartlocker.data.ble.cmd.NewUnlockCmd
import com.pg.smartlocker.data.ble.cmd.UnlockCmd
import com.pg.smartlocker.data.config.MessageManage

class UnlockUtil(private val context: Context) {

    fun unlock(bean: BluetoothBean, owner: LifecycleOwner, callback: (code: Int, e: CmdException?) -> Unit) {
        val deliver: (Int, CmdException?) -> Unit = { code, e ->
            if (owner.lifecycle.currentState.isAtLeast(Lifecycle.State.CREATED)) callback(code, e)
        }
        if (!BleUtil.isBlePermission(context)) {
            deliver(CODE_NO_PERMISSION, null)
            return
        }
        if (!BleManager.getInstance().isBlueEnable) {
            deliver(CODE_BLE_OFF, null)
            return
        }
        if (isOutsidePeriod(bean)) {
            deliver(CODE_OUT_OF_PERIOD, null)
            return
        }
        val pwd = bean.lockPwd
        val command = MessageManage.CMD_UNLOCK
        val cmd: UnlockCmd = when {
            bean.isSupportNewLock || bean.isSupport82Cmd -> NewUnlockCmd()
            bean.isHost -> HostUnlockCmd()
            else -> GuestUnlockCmd()
        }
        val data = when (cmd) {
            is NewUnlockCmd -> cmd.getDataForBluetooth(bean, pwd, command)
            is HostUnlockCmd -> cmd.getData(pwd, command, bean)
            else -> (cmd as GuestUnlockCmd).getData(pwd, bean.pwdId, command, bean)
        }
        // Event 18 is an unlock, 36 the unlock of a long-term renter (as the lock screens count).
        val event = if (bean.isLongTerm) 36 else 18
        CmdManager.getInstance().sendCmd(bean, data, event, true, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(bytes)
                if (cmd.isSucess) {
                    deliver(CODE_SUCCESS, null)
                } else {
                    deliver(CODE_FAILED, CmdException(cmd.errorCode, cmd.errorInfo))
                }
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                deliver(CODE_FAILED, exception)
            }
        })
    }

    /** A key with a weekly schedule only opens between its begin and end date, in the lock's zone. */
    private fun isOutsidePeriod(bean: BluetoothBean): Boolean {
        if (bean.weekBean == null || bean.weekBean.weekData <= 0) return false
        val begin = bean.beginDate?.toLongOrNull() ?: return false
        val end = bean.endDate?.toLongOrNull() ?: return false
        return !TimeUtils.isCurrentInTimeScope(begin, end, TimeZoneUtil.getInstance().getTimeZone(bean))
    }

    companion object {
        const val CODE_SUCCESS = 0
        const val CODE_FAILED = -1
        const val CODE_OUT_OF_PERIOD = -2
        const val CODE_BLE_OFF = -4
        const val CODE_NO_PERMISSION = -7
    }
}
