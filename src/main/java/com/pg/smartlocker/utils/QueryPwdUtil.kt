/*
 * Reads the passcodes stored in a lock (QueryPwd167Cmd, page by page), keeps them in the local
 * tables (UserManager.syncPasswords; not for camera locks) before handing them on, so a caller
 * that lists the lock's people at once reads them, and sorts them for the callers: the host's code
 * and key id, the guests', the family members' and the one-time codes, and those the local tables
 * do not hold yet.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockPwdBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.cmd.QueryPwd167Cmd
import com.pg.smartlocker.data.cache.dao.FamilyUserDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.cache.dao.UserManager

object QueryPwdUtil {

    /** onStart before the first page is sent; then onSuccess with every code, or onFailure with the channel. */
    interface QueryPasswordCallback {
        fun onStart()

        fun onSuccess(list: List<LockPwdBean>)

        fun onFailure(e: CmdException?, cmd: Int)
    }

    /**
     * Reads all codes of the lock; type tags the request (3 for camera locks, 2 otherwise) and
     * forceBle keeps it off the hub.
     */
    fun queryPasswords(bean: BluetoothBean, type: Int, forceBle: Boolean, callback: QueryPasswordCallback) {
        callback.onStart()
        val cmd = QueryPwd167Cmd()
        sendPage(bean, cmd, cmd.getFirstData(bean), type, forceBle, callback)
    }

    private fun sendPage(
        bean: BluetoothBean,
        cmd: QueryPwd167Cmd,
        data: BleData?,
        type: Int,
        forceBle: Boolean,
        callback: QueryPasswordCallback
    ) {
        CmdManager.getInstance().sendCmdWithMode(bean, data, type, forceBle, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (!cmd.isSucess) {
                    callback.onFailure(CmdException(cmd.errorCode, cmd.errorInfo), from)
                } else if (cmd.hasNext()) {
                    sendPage(bean, cmd, cmd.getNextData(bean), type, forceBle, callback)
                } else {
                    val codes = cmd.lockPwds.orEmpty()
                    if (!bean.isCameraLock) {
                        UserManager.getInstance().syncPasswords(codes, bean)
                    }
                    callback.onSuccess(codes)
                }
            }

            override fun onFailure(exception: CmdException, from: Int) {
                callback.onFailure(exception, from)
            }
        })
    }

    private fun codes(list: List<*>?): List<LockPwdBean> = list.orEmpty().filterIsInstance<LockPwdBean>()

    /** The codes of a list read from the lock with this uuid, for comparing with a new code. */
    fun filterByUuid(list: List<*>?, uuid: String?): ArrayList<LockPwdBean> {
        LogUtils.logDebug("codes of $uuid: ${list?.size ?: 0}")
        return ArrayList(codes(list))
    }

    /** The host's (owner's) own code, or null when the lock did not list it. */
    fun getHostPassword(list: List<*>?): String? = codes(list).firstOrNull { it.isHost }?.pwd

    /** The pwd id of the host's code: the key id of the owner. */
    fun findKeyId(list: List<*>?): String? = codes(list).firstOrNull { it.isHost }?.pwdId

    /** Guests with a validity window or a weekly schedule, one-time codes left out. */
    fun getGuestPwds(bean: BluetoothBean, list: List<*>?): List<LockPwdBean> =
        codes(list).filter { !it.isSingleUser && it.isGuest(bean) && (it.isTempUser(bean) || it.isRecurringAccess) }

    /** The guest codes the temp user table does not hold for the lock. */
    fun getNewGuestPwds(bean: BluetoothBean, list: List<*>?, uuid: String?): List<LockPwdBean> {
        val known = TempUserDao.getInstance().getTempUsers(uuid).map { it.pwdid }.toSet()
        return getGuestPwds(bean, list).filter { it.pwdId !in known }
    }

    /** One-time codes. */
    fun getOneTimePwds(bean: BluetoothBean, list: List<*>?): List<LockPwdBean> =
        codes(list).filter { it.isSingleUser && !it.isHost }

    /** Codes without a time window that are not the host's or a one-time code: family members. */
    fun getFamilyPwds(bean: BluetoothBean, list: List<*>?): List<LockPwdBean> =
        codes(list).filter { it.isFamilyMember && !it.isSingleUser && !PwdIdUtil.getInstance().matchesLockPwdId(bean, it.pwdId) }

    /** The family codes the family user table does not hold for the lock. */
    fun getNewFamilyPwds(bean: BluetoothBean, list: List<*>?, uuid: String?): List<LockPwdBean> {
        val known = FamilyUserDao.getInstance().getFamilyUsers(uuid).orEmpty().map { it.pwdid }.toSet()
        return getFamilyPwds(bean, list).filter { it.pwdId !in known }
    }
}
