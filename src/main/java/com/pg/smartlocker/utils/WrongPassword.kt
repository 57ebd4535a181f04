/*
 * The lock refused the password the app keeps for the owner: the lock's codes are read again
 * (command 167) and the owner's code it holds now replaces the kept one, so the command can be
 * sent again with it. When the lock can't be read, or holds no other owner code, the refusal
 * stands (onRetryFailed). Nothing is reported once the screen that asked has been destroyed.
 */
package com.pg.smartlocker.utils

import androidx.fragment.app.FragmentManager
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockPwdBean
import com.pg.smartlocker.data.cache.dao.MyLockerDao

object WrongPassword {
    private const val QUERY_TYPE = 2

    interface Callback {
        fun onPasswordUpdated(bean: BluetoothBean)
        fun onRetryFailed()
    }

    fun handle(fragmentManager: FragmentManager, bean: BluetoothBean, owner: LifecycleOwner, callback: Callback) {
        val alive = { owner.lifecycle.currentState != Lifecycle.State.DESTROYED && !fragmentManager.isDestroyed }
        QueryPwdUtil.queryPasswords(bean, QUERY_TYPE, false, object : QueryPwdUtil.QueryPasswordCallback {
            override fun onStart() {}

            override fun onSuccess(list: List<LockPwdBean>) {
                if (!alive()) return
                val password = QueryPwdUtil.getHostPassword(list)
                if (password.isNullOrEmpty() || password == bean.lockPwd) {
                    callback.onRetryFailed()
                    return
                }
                bean.lockPwd = password
                MyLockerDao.getInstance().getLockerByUuid(bean.uuid)?.let {
                    it.password = password
                    MyLockerDao.getInstance().update(it)
                }
                callback.onPasswordUpdated(bean)
            }

            override fun onFailure(e: CmdException?, cmd: Int) {
                if (alive()) callback.onRetryFailed()
            }
        })
    }
}
