/*
 * Changes a lock's mode through three asynchronous steps, each started only from the previous
 * step's success: query the lock status, send SetLockModeCmd over Bluetooth, then push the user to
 * the server with updateStaffs and save it to UserInfoDao. The caller's Callback gets onStart
 * before any Bluetooth work begins. A failure at any step calls onFailure and ends the chain, and
 * most failures also show a retry toast. The same BluetoothBean, UserInfoBean and callback are
 * passed down through every step.
 */
package com.pg.smartlocker.utils

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.UpdateStaffResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.SetLockModeCmd
import com.pg.smartlocker.data.cache.dao.UserInfoDao
import com.pg.smartlocker.data.config.QueryLockStatusHelper

object SetLockModeUtil {
    /**
     * All three methods run on asynchronous results, so the outcome arrives here rather than as a
     * return value; the callback is nullable and every call on it is null-safe.
     */
    interface Callback{
        fun onStart()
        fun onSuccess()
        fun onFailure()
    }

    fun setLockMode(
        bluetoothBean: BluetoothBean,
        userBean: UserInfoBean,
        callback: Callback?
    ) {
        callback?.onStart()
        // The mode command is sent only after the lock has answered this status query; a failed
        // query shows a toast and stops there without sending anything.
        QueryLockStatusHelper.getInstance().queryLockStatus(bluetoothBean, object : QueryLockStatusHelper.LockStatusCallBack {
            override fun onSuccess() {
                sendLockMode(bluetoothBean, userBean, callback)
            }

            override fun onFailure(e: CmdException) {
                UIUtil.showToast(R.string.try_again)
                callback?.onFailure()
            }
        })
    }

    private fun sendLockMode(
        bluetoothBean: BluetoothBean,
        userBean: UserInfoBean,
        callback: Callback?
    ) {
        // The command instance is captured by the listener below because the same object must
        // parse the reply and then hold its success flag.
        val cmd = SetLockModeCmd()
        val data = cmd.getData(bluetoothBean, userBean)
        CmdManager.getInstance().sendCommand(
            bluetoothBean,
            data,
            79,
            object : CmdManager.CmdListener {
                override fun onFailure(cmdException: CmdException, from: Int) {
                    callback?.onFailure()
                    UIUtil.showToast(R.string.try_again)
                }

                override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs) {
                    // receCmd must run before isSucess is read, since the flag reflects the reply
                    // bytes parsed into cmd.
                    cmd.receCmd(data)
                    if (cmd.isSucess) {
                        updateStaff(bluetoothBean, userBean, callback)
                    } else {
                        UIUtil.showToast(R.string.try_again)
                        callback?.onFailure()
                    }
                }
            })
    }


    private fun updateStaff(
        bluetoothBean: BluetoothBean,
        userBean: UserInfoBean,
        callback: SetLockModeUtil.Callback?
    ) {
        // The server is updated only after the lock has accepted the new mode; a null timeZone on
        // the bean is sent as an empty string.
        PGNetManager.getInstance()
            .updateStaffs(userBean, bluetoothBean.timeZone?:"", "")
            .subscribe(object : BaseSubscriber<UpdateStaffResponse?>() {
                override fun onCompleted() {
                    super.onCompleted()
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    callback?.onFailure()
                }

                override fun onNext(baseResponseBean: UpdateStaffResponse?) {
                    super.onNext(baseResponseBean)
                    // A null response counts as failure, and the local cache is written only when
                    // the server confirms, so the cache never runs ahead of the server.
                    if (baseResponseBean?.isSucess() == true) {
                        UserInfoDao.updateUsers(listOf(userBean))
                        UIUtil.showToast(R.string.success)
                        callback?.onSuccess()
                    } else {
                        UIUtil.showToast(R.string.try_again)
                        callback?.onFailure()
                    }
                }
            })
    }
}
