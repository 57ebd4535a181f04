/*
 * Factory reset of a bound lock, and removal of what the app keeps about it. Over Bluetooth the
 * lock first drops its data (DeleteLockCmd, event 12) and then restarts (ResetLockAndReStartCmd,
 * event 13), as MoreSettingActivity's reset chain sends them; error 252 means the lock already
 * holds no data and counts as done. The lock is then deleted on the server and its local records
 * are cleared. A screen that waits for the lock to reboot registers a FactoryResetCallback
 * (setResetCallback) and marks the wait with setResetting; without one, the reset ends here: the
 * user is told the lock is gone and taken back to the lock list, or told to try again.
 */
package com.pg.smartlocker.utils

import android.app.Activity
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.DeleteLockRequest
import com.pg.smartlocker.data.api.network.response.DeleteLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.clj.fastble.BleManager
import com.pg.smartlocker.data.ble.cmd.Cmd
import com.pg.smartlocker.data.ble.cmd.DeleteLockCmd
import com.pg.smartlocker.data.ble.cmd.ResetLockAndReStartCmd
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.OACDao
import com.pg.smartlocker.data.cache.dao.OMKDao
import com.pg.smartlocker.data.cache.dao.OMKRecordDao
import com.pg.smartlocker.data.cache.dao.OneTimePwdDao
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.cache.dao.SensorDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.cache.dao.UserAccountDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.activity.MainActivity
import com.quarinor.smartlock.pro.R

object FactoryResetUtil {

    /** Progress of one factoryReset call, for the caller's loading dialog. */
    interface Callback {
        fun onStart()
        fun onFinish()
    }

    /** Outcome of a reset; the code is the lock's error code, 0 when the lock could not be reached. */
    interface FactoryResetCallback {
        fun onSuccess()
        fun onFailure(code: Int)
    }

    /** The lock answers 252 when it holds no data any more: the reset has nothing left to do. */
    private const val CODE_ALREADY_RESET = 252

    private var resetCallback: FactoryResetCallback? = null
    private var resetting = false

    @JvmStatic
    fun getInstance(): FactoryResetUtil = this

    fun setResetCallback(callback: FactoryResetCallback?) {
        resetCallback = callback
    }

    fun setResetting(resetting: Boolean) {
        this.resetting = resetting
    }

    fun isResetting(): Boolean = resetting

    /**
     * Resets [bean]: over Bluetooth when [restoreByBle], else (camera locks, locks that cannot be
     * deleted over Bluetooth) only on the server. The registered FactoryResetCallback gets the
     * outcome (without one, see finish); [callback] brackets the whole run.
     */
    fun factoryReset(activity: Activity?, bean: BluetoothBean?, restoreByBle: Boolean, callback: Callback?) {
        if (bean == null || activity == null || activity.isFinishing) return
        callback?.onStart()
        val done: (Boolean, Int) -> Unit = { success, code ->
            callback?.onFinish()
            val outcome = resetCallback
            if (outcome == null) finish(activity, success)
            else if (success) outcome.onSuccess() else outcome.onFailure(code)
        }
        if (!restoreByBle) {
            deleteOnServer(bean, done)
            return
        }
        val deleteCmd = DeleteLockCmd()
        send(bean, deleteCmd, deleteCmd.getData(bean), 12) { deleted, code ->
            if (!deleted) {
                done(false, code)
                return@send
            }
            val resetCmd = ResetLockAndReStartCmd()
            send(bean, resetCmd, resetCmd.getData(bean), 13) { reset, resetCode ->
                if (reset) deleteOnServer(bean, done) else done(false, resetCode)
            }
        }
    }

    /**
     * Makes the lock drop all its data without a reboot (DeleteLockCmd with DELETE_ALL). With
     * [forceDisconnect] the Bluetooth link is closed afterwards, so the next command reconnects to
     * the emptied lock.
     */
    fun deleteLockData(bean: BluetoothBean, forceDisconnect: Boolean, callback: FactoryResetCallback?) {
        val cmd = DeleteLockCmd()
        send(bean, cmd, cmd.getResetData(bean), 12) { success, code ->
            if (forceDisconnect) BleManager.getInstance().disconnectAllDevice()
            if (success) callback?.onSuccess() else callback?.onFailure(code)
        }
    }

    /** Removes the lock and everything stored for it on this phone, and asks the lock list to reload. */
    fun clearLockData(bean: BluetoothBean?) {
        val uuid = bean?.uuid ?: return
        MyLockerDao.getInstance().deleteByUuid(uuid)
        TempUserDao.getInstance().deleteByUuid(uuid)
        SensorDao.getInstance().deleteByUuid(uuid)
        OMKDao.getInstance().deleteByUuid(uuid)
        OMKRecordDao.getInstance().deleteByUuid(uuid)
        OneTimePwdDao.getInstance().deleteByUuid(uuid)
        UserAccountDao.getInstance().deleteByUuid(uuid)
        OACDao.getInstance().deleteByUuid(uuid)
        QueryDeviceDao.deleteByUuid(uuid)
        IntentConfig.sendBroadcast("action_refresh_main_activity")
    }

    /**
     * The end of a reset no screen waits for: the lock is gone, so the user is told and taken back
     * to the lock list (a screen of the lock closes); a failure asks to try again.
     */
    private fun finish(activity: Activity, success: Boolean) {
        if (!success) {
            UIUtil.showToast(R.string.try_again)
            return
        }
        UIUtil.showToast(R.string.delete_lock_success)
        if (activity !is MainActivity) {
            MainActivity.startMainActivity(activity)
            activity.finish()
        }
    }

    private fun deleteOnServer(bean: BluetoothBean, done: (Boolean, Int) -> Unit) {
        val request = PGNetManager.getInstance().deleteLock(bean.uuid, DeleteLockRequest.MODE_F, bean.pmcId.toString())
        request.subscribe(object : BaseSubscriber<DeleteLockBean>() {
            override fun onNext(response: DeleteLockBean) {
                super.onNext(response)
                if (response.isSucess) {
                    clearLockData(bean)
                    done(true, 0)
                } else {
                    UIUtil.showMessageText(response.errorInfo)
                    done(false, response.cod?.toIntOrNull() ?: 0)
                }
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                done(false, 0)
            }
        })
    }

    private fun send(bean: BluetoothBean, cmd: Cmd, data: com.pg.smartlocker.data.ble.BleData?, event: Int,
                     result: (Boolean, Int) -> Unit) {
        CmdManager.getInstance().sendCmd(bean, data, event, object : CmdManager.CmdListener {
            override fun onSuccess(bytes: ByteArray, from: Int, args: CmdArgs?) {
                cmd.receCmd(bytes)
                val ok = cmd.isSucess || cmd.errorCode == CODE_ALREADY_RESET
                if (!ok) LogUtils.logDebug("factory reset step refused: " + cmd.errorCode)
                result(ok, cmd.errorCode)
            }

            override fun onFailure(exception: CmdException?, from: Int) {
                LogUtils.logDebug("factory reset step failed: " + exception?.errorInfo)
                result(false, 0)
            }
        })
    }
}
