/*
 * Moves access users from one sub-admin to another on the lock: each user's entry is written to
 * the lock again (command 115, post mode, same pwdId) under the new admin's id and, once the lock
 * takes it, saved locally. The users go one after another; the result listener hears 0 when all
 * moved, else the error code of the first one that failed (the rest are left as they were).
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.AccessUser115Cmd
import com.pg.smartlocker.data.cache.dao.AccessUserDao

object ReplaceSubAdminUtil {
    private const val EVENT = 115
    const val CODE_SUCCESS = 0
    const val CODE_NO_USER = -1

    private var resultListener: ((Int) -> Unit)? = null

    fun setOnResultListener(listener: (Int) -> Unit) {
        resultListener = listener
    }

    /** Every user that [oldAdminId] manages goes to [newAdminUserId]. */
    fun transferUsers(bean: BluetoothBean, newAdminUserId: Int, oldAdminId: Int) {
        val userIds = AccessUserDao.getUsersForBluetooth(bean)
            .filter { it.adminUserId == oldAdminId.toLong() && it.userId != oldAdminId.toLong() }
            .map { it.userId.toInt() }
        replaceSubAdmin(bean, newAdminUserId, oldAdminId, userIds.toMutableList())
    }

    /** The users [userIds] of [oldAdminUserId] go to [newAdminUserId]. */
    fun replaceSubAdmin(bean: BluetoothBean, newAdminUserId: Int, oldAdminUserId: Int, userIds: MutableList<Int>) {
        moveNext(bean, newAdminUserId.toLong(), oldAdminUserId.toLong(), ArrayDeque(userIds))
    }

    private fun moveNext(bean: BluetoothBean, newAdmin: Long, oldAdmin: Long, pending: ArrayDeque<Int>) {
        val userId = pending.removeFirstOrNull()
        if (userId == null) {
            resultListener?.invoke(CODE_SUCCESS)
            return
        }
        val user = AccessUserDao.getAccessUser(bean, userId.toLong())
        if (user == null) {
            resultListener?.invoke(CODE_NO_USER)
            return
        }
        if (user.adminUserId != oldAdmin) {
            moveNext(bean, newAdmin, oldAdmin, pending)
            return
        }
        user.adminUserId = newAdmin
        val cmd = AccessUser115Cmd()
        CmdManager.getInstance().sendCmd(bean, cmd.getData(user), EVENT, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) {
                    AccessUserDao.updateUserFields(user)
                    moveNext(bean, newAdmin, oldAdmin, pending)
                } else {
                    resultListener?.invoke(if (cmd.errorCode != 0) cmd.errorCode else CODE_NO_USER)
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                resultListener?.invoke(exception.errorCode)
            }
        })
    }
}
