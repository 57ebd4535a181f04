/*
 * Profession mode of a lock: 999 passcode users with three-digit user ids instead of 99 with two
 * (UserCapacity). The lock is switched with command 132 (user id length, keeping the wait time the
 * lock reports); the app keeps the mode per lock in LockerConfig and the cloud keeps it in the
 * lock's extend data ("PM" under data3, read back by the backup restore). A mode that the cloud has
 * not yet taken is remembered and sent again after the next backup.
 */
package com.pg.smartlocker.utils

import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.ExtendData
import com.pg.smartlocker.data.api.network.request.UpdateExtendRequest
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.CmdArgs
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryOrSetupUserIdLength132Cmd
import com.pg.smartlocker.data.config.LockerConfig

object ProfessionModeUtil {
    private const val PROFESSION_MODE = "PM"
    private const val PROFESSION_ID_LENGTH = 3
    private const val NORMAL_ID_LENGTH = 2
    private const val EVENT = 132
    private const val SYNC_FILE = "profession_mode_unsynced"

    @JvmStatic
    fun isProfessionMode(bean: BluetoothBean?): Boolean =
        bean != null && LockerConfig.isProfessionMode(bean.uuid)

    /** Puts the lock into profession mode while binding it again (the mode its backup held). */
    @JvmStatic
    fun applyProfessionMode(bean: BluetoothBean, callback: (Boolean, Int, String) -> Unit) {
        setIdLength(bean, PROFESSION_ID_LENGTH, callback)
    }

    /** The owner turns profession mode on from the lock's settings. */
    @JvmStatic
    fun enableProfessionMode(bean: BluetoothBean, callback: (Boolean, Int, String) -> Unit) {
        setIdLength(bean, PROFESSION_ID_LENGTH, callback)
    }

    @JvmStatic
    fun switchToNormalMode(bean: BluetoothBean, callback: (Boolean, Int, String) -> Unit) {
        setIdLength(bean, NORMAL_ID_LENGTH, callback)
    }

    /** Reads the lock's user id length and keeps the mode it tells. */
    @JvmStatic
    fun checkProfessionMode(bean: BluetoothBean?) {
        if (bean == null || !bean.isSupportProfessionMode) return
        val cmd = QueryOrSetupUserIdLength132Cmd()
        CmdManager.getInstance().sendCmd(bean, cmd.getData(bean), EVENT, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                cmd.receCmd(data)
                if (cmd.isSucess) saveMode(bean, cmd.length >= PROFESSION_ID_LENGTH)
            }

            override fun onFailure(exception: CmdException, from: Int) {
            }
        })
    }

    /** Sends the mode to the cloud once the bind's backup has been answered. */
    @JvmStatic
    fun finishProfessionMode(bean: BluetoothBean) {
        syncProfessionMode(bean)
    }

    @JvmStatic
    fun saveProfessionState(bean: BluetoothBean) {
        syncProfessionMode(bean)
    }

    @JvmStatic
    fun needSyncProfessionMode(bean: BluetoothBean?): Boolean =
        bean != null && SpUtils.getBoolean(SYNC_FILE, bean.uuid, false)

    @JvmStatic
    fun syncProfessionMode(bean: BluetoothBean) {
        backupProfessionMode(bean) { _, _ -> }
    }

    /** Writes the lock's mode into its extend data; callback gets the server's code and message. */
    @JvmStatic
    fun backupProfessionMode(bean: BluetoothBean, callback: (Int, String) -> Unit) {
        val extendData = ExtendData()
        extendData.deviceId = bean.uuid
        extendData.professionMode = if (isProfessionMode(bean)) PROFESSION_MODE else ""
        val request = UpdateExtendRequest()
        request.extendData = extendData
        SpUtils.putBoolean(SYNC_FILE, bean.uuid, true)
        PGNetManager.getInstance().updateExtend(request).subscribe(object : BaseSubscriber<BaseResponseBean>() {
            override fun onNext(response: BaseResponseBean) {
                super.onNext(response)
                if (response.isSucess) SpUtils.putBoolean(SYNC_FILE, bean.uuid, false)
                callback(response.intCode, response.errorInfo ?: "")
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                callback(-1, e.message ?: "")
            }
        })
    }

    /** Sets the lock's user id length, keeping the wait time it reports, and stores the mode. */
    private fun setIdLength(bean: BluetoothBean, length: Int, callback: (Boolean, Int, String) -> Unit) {
        val query = QueryOrSetupUserIdLength132Cmd()
        CmdManager.getInstance().sendCmd(bean, query.getData(bean), EVENT, object : CmdManager.CmdListener {
            override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                query.receCmd(data)
                if (!query.isSucess) {
                    callback(false, query.errorCode, query.errorInfo ?: "")
                    return
                }
                val set = QueryOrSetupUserIdLength132Cmd()
                CmdManager.getInstance().sendCmd(bean, set.getData(bean, length, query.timeout), EVENT,
                    object : CmdManager.CmdListener {
                        override fun onSuccess(data: ByteArray?, from: Int, args: CmdArgs?) {
                            set.receCmd(data)
                            if (set.isSucess) {
                                saveMode(bean, length >= PROFESSION_ID_LENGTH)
                                callback(true, 0, "")
                            } else {
                                callback(false, set.errorCode, set.errorInfo ?: "")
                            }
                        }

                        override fun onFailure(exception: CmdException, from: Int) {
                            callback(false, exception.errorCode, exception.errorInfo ?: "")
                        }
                    })
            }

            override fun onFailure(exception: CmdException, from: Int) {
                callback(false, exception.errorCode, exception.errorInfo ?: "")
            }
        })
    }

    private fun saveMode(bean: BluetoothBean, professionMode: Boolean) {
        if (professionMode) {
            LockerConfig.enableProfessionMode(bean.uuid)
        } else {
            LockerConfig.clearProfessionMode(bean.uuid)
        }
    }
}
