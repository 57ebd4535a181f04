/*
 * Uploads a lock's settings to the server as a BackupLockBean (PGNetManager.backupAccount).
 * backup only reports the server's answer; backupLock also records the answer on the lock
 * (isBackups) and saves the lock locally, as BindLockManager does after its own backup.
 */
package com.pg.smartlocker.utils

import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.AccountBackupResponse
import com.pg.smartlocker.data.bean.BackupLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager

object BackupLockUtil {

    /**
     * Uploads [bean]; [callback] gets (success, message). The message is the server's error text
     * or the failure's message, and null on success.
     */
    @JvmStatic
    @JvmOverloads
    fun backup(bean: BluetoothBean?, callback: ((Boolean, String?) -> Unit)? = null) {
        upload(bean, false, callback)
    }

    /** Like [backup], and also stores the outcome on the lock and saves it locally. */
    @JvmStatic
    @JvmOverloads
    fun backupLock(bean: BluetoothBean?, callback: ((Boolean, String?) -> Unit)? = null) {
        upload(bean, true, callback)
    }

    private fun upload(
        bean: BluetoothBean?,
        saveResult: Boolean,
        callback: ((Boolean, String?) -> Unit)?
    ) {
        if (bean == null) {
            callback?.invoke(false, null)
            return
        }
        val backupLockBean = BackupLockBean.getBackupLockBean(bean)
        if (backupLockBean == null) {
            callback?.invoke(false, null)
            return
        }
        PGNetManager.getInstance().backupAccount(backupLockBean)
            .subscribe(object : BaseSubscriber<AccountBackupResponse>() {
                private var answered = false

                override fun onNext(t: AccountBackupResponse?) {
                    super.onNext(t)
                    answered = true
                    val success = t?.isSucess == true
                    if (saveResult) {
                        bean.setIsBackups(success)
                        LockerManager.getInstance().saveLocker(bean)
                    }
                    callback?.invoke(success, if (success) null else t?.errorInfo)
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    answered = true
                    if (saveResult) {
                        bean.setIsBackups(false)
                        LockerManager.getInstance().saveLocker(bean)
                    }
                    callback?.invoke(false, e.message)
                }

                override fun onCompleted() {
                    super.onCompleted()
                    if (!answered) {
                        // backupAccount sends nothing for a lock type without a model name.
                        LogUtils.logE("backup skipped for ${bean.uuid}")
                        callback?.invoke(false, null)
                    }
                }
            })
    }
}
