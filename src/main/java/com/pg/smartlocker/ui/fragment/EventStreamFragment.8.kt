/*
 * Builds a Bluetooth unlock event stream by fetching server check-in history newer than the last
 * locally stored unlock, fetching camera recordings for a time window, and resolving a display
 * name for each lock record. Callback APIs are wrapped in suspendCancellableCoroutine, and each
 * callback resumes only while the continuation is still active. Name resolution tries, in turn,
 * check-in history, access users, sensor names, local user rows and OMK records, and writes the
 * result into slot 1 of a caller-supplied array or into the record's userName. A broadcast
 * receiver stops list refreshing when video playback starts.
 */
package com.pg.smartlocker.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.Recording
import com.pg.camera.sdk.callback.CameraCallback
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.ApiCallback
import com.pg.smartlocker.data.api.network.HttpException
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.bean.BaseRespBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CheckInHistory
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.LockerRecordDao
import com.pg.smartlocker.data.cache.dao.OMKRecordDao
import com.pg.smartlocker.data.cache.dao.UserInfoDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import kotlin.coroutines.resume
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.MainScope
import retrofit2.Response

/**
 *
 * describe : 蓝牙开锁事件流
 */
class EventStreamFragment : BaseLogFragment(), CoroutineScope by MainScope() {

    /**
     * Read by every name lookup below; when it is null, getOfflineUserInfo writes nothing and
     * getBeanUserName skips the access-user path.
     */
    private var bluetoothBean: BluetoothBean? = null
    /**
     * Built on first access through getConfirmDialog2 and reused after that.
     */
    private val confirmDialog = lazy {
        ConfirmAndCancelDialog()
    }

    private fun getConfirmDialog2() = confirmDialog.value

    // 0-全部模式，1-开锁时间模式
    private var displayMode = 0

    /**
     * No validation is done, so any int is stored as the mode.
     */
    fun setMode(mode: Int) {
        displayMode = mode
    }

    /**
     * The fetched history is delivered as a side effect into getServiceCheckInHistory(), and the
     * coroutine resumes with null on both success and failure.
     */
    private suspend fun getServiceRecord() = suspendCancellableCoroutine<Any?> {
        val bluetoothBean = getBluetoothBean()
        if (bluetoothBean != null) {
            // Only history after the latest locally recorded unlock for this uuid is requested.
            val lastUnlockTime = LockerRecordDao.getInstance().getLastUnlockTime(bluetoothBean.uuid)
            LogUtils.logDebug(R.string.logger_unlock_query_last_unlock_time, lastUnlockTime)
            PGNetManager.getInstance().getHistory(bluetoothBean.uuid, lastUnlockTime)
                .addCallback(object : ApiCallback<BaseRespBean<MutableList<CheckInHistory>>?> {
                    override fun onSuccess(result: BaseRespBean<MutableList<CheckInHistory>>?, response: Response<*>?) {
                        val data = result?.data
                        // An empty or missing response leaves the previously cached history
                        // untouched.
                        if (data.isNullOrEmpty()) {
                            if (it.isActive) {
                                it.resume(null)
                            }
                            return
                        }
                        // Inside this let, it is the cached list; the it used below is the
                        // continuation again.
                        getServiceCheckInHistory().let {
                            it.clear()
                            it.addAll(data)
                        }
                        logDebug("getServiceRecord success ,${getServiceCheckInHistory().size}")
                        if (it.isActive) {
                            it.resume(null)
                        }
                    }

                    override fun onFailure(ex: HttpException, response: Response<*>?) {
                        if (it.isActive) {
                            // TODO 服务器异常
                            it.resume(null)
                        }
                    }
                })
        } else if (it.isActive) {
            // With no bean the result is an empty list rather than null, so callers must accept
            // both.
            it.resume(ArrayList<CheckInHistory>())
        }

    }

    /**
     * Resumes with the recordings, or with null on failure, where the error code is discarded; the
     * camera manager is destroyed in both callbacks before resuming.
     */
    private suspend fun getRemoteEventList() = suspendCancellableCoroutine<Any?> {
        CameraManager.getInstance().getEventList(getStartTime(), getEndTime(), object : CameraCallback<List<Recording>> {
            override fun onFailure(errorCode: Int) {
                CameraManager.getInstance().release()
                if (it.isActive) {
                    it.resume(null)
                }
            }

            override fun onSuccess(list: List<Recording>) {
                CameraManager.getInstance().release()
                if (it.isActive) {
                    it.resume(list)
                }
            }
        })
    }

    /**
     * 获取用户名,依次从历史数据,锁的用户/密码获取
     */
    private fun getUserName(item: LockerRecordBean, userInfo: Array<String?>) {
        // A name from check-in history wins and leaves the record unchanged; otherwise the
        // record's userName is filled from local data and then copied into slot 1.
        val checkInHistory = getCheckInHistory(item)
        if (checkInHistory != null && !TextUtils.isEmpty(checkInHistory.na)) {
            userInfo[1] = checkInHistory.na
        } else {
            assignUserName(item)
            getBeanUserInfo(item, userInfo)
        }
    }

    /**
     * 设置密码名string
     */
    private fun getBeanUserInfo(item: LockerRecordBean, userInfo: Array<String?>) {
        // An empty name is stored as null, so slot 1 is always either a non-empty name or null.
        if (!TextUtils.isEmpty(item.userName)) {
            userInfo[1] = item.userName
        } else {
            userInfo[1] = null
        }
    }

    /**
     * A non-numeric id is read as hex, so "1A" becomes "26", and an id whose value is 0, such as
     * "00", becomes "16". A string that fails to parse, such as "zz", is returned unchanged.
     */
    private fun fixPwdId(pwdId: String): String {
        var pwdId = pwdId
        try {
            if (!StringUtils.isNumeric(pwdId)) {
                if (pwdId.isNotEmpty()) {
                    val value = pwdId.toInt(16)
                    pwdId = value.toString()
                }
            }
            val pwdIdVal = pwdId.toInt()
            if (pwdIdVal == 0) {
                pwdId = 16.toString()
            }

        } catch (e: Exception) {
            // ignore
        }
        return pwdId
    }

    /**
     * The access-user lookup uses the raw pwdId, while the sensor lookup and the fallback label
     * use the converted number from fixPwdId.
     */
    private fun getOfflineUserInfo(userInfo: Array<String?>, pwdId: String, isOfflinePassword: Boolean) {
        bluetoothBean?.let {
            val sensorNumber: String = fixPwdId(pwdId)
            var name: String? = null
            name = if (it.isSupportAccessUser && StringUtils.isNumeric(pwdId)) {
                AccessUserDao.getUserName(it, pwdId.toLong())
            } else {
                UserManager.getInstance().getSensorName(
                    it.uuid,
                    2,
                    sensorNumber,
                    isOfflinePassword
                )
            }
            // When no name is found, a non-access-user lock with a non-offline password gets the
            // RFID label plus the number, for example label + "26"; otherwise the slot gets null.
            if (!TextUtils.isEmpty(name)) {
                userInfo[1] = name
            } else if (!(it.isSupportAccessUser) && !isOfflinePassword) {
                userInfo[1] = UIUtil.getString(R.string.permission_rfid) + sensorNumber
            } else {
                userInfo[1] = null
            }

        }
    }

    /**
     * 获取记录对应的用户名，先查询访问用户，再按用户编号查询本地用户
     */
    private fun getBeanUserName(lockerRecordBean: LockerRecordBean?, key: String): String? {
        // Starts as "" so the names below can be appended, and "" is returned for numeric keys
        // outside 2..40.
        var name: String? = ""
        bluetoothBean?.let { itBean ->
            if (itBean.isSupportAccessUser && lockerRecordBean != null && StringUtils.isNumeric(lockerRecordBean.pwdId)) {
                val userName: String? = AccessUserDao.getUserName(itBean, lockerRecordBean.pwdId.toLong())
                if (TextUtils.isEmpty(userName)) {
                    val checkInHistory = getCheckInHistory(lockerRecordBean)
                    if (checkInHistory != null) {
                        if (!TextUtils.isEmpty(checkInHistory.na)) {
                            return checkInHistory.na
                        }
                    }

                }
                return userName
            } else {
                try {
                    val keyVal = key.toInt()
                    if (keyVal < 2 || keyVal > 40) {
                        return name
                    }
                } catch (e: java.lang.Exception) {
                    // 非数字编号时继续按用户编号匹配
                }
            }
        } ?: let {
            try {
                val keyVal = key.toInt()
                if (keyVal < 2 || keyVal > 40) {
                    return name
                }
            } catch (e: java.lang.Exception) {
                // 非数字编号时继续按用户编号匹配
            }
        }

        // Loads every user row once into the shared list; if the table is empty, the load is tried
        // again on each call.
        if (getUserInfoList().size <= 0) {
            getUserInfoList().addAll(UserInfoDao.all)
        }
        for (userInfo in getUserInfoList()) {
            // Only the first case-insensitive match is used; a user with only a last name "Lee"
            // yields " Lee" with a leading space.
            if (userInfo.userNo.equals(key, ignoreCase = true)) {
                val firstName = userInfo.firstName
                if (firstName.isNotEmpty()) {
                    name += firstName
                }
                val lastName = userInfo.lastName
                if (lastName.isNotEmpty()) {
                    name += " $lastName"
                }
                break
            }
        }

        lockerRecordBean?.let {
            // Falls back to the record's stored userName when no user row matched.
            if (name?.isEmpty() == true) {
                name = it.userName
            }
        }
        return name
    }

    /**
     * 获取用户名，查询本地数据
     */
    private fun assignUserName(bean: LockerRecordBean) {
        // Anonymous opens are named by their pwdId, and the name becomes "" when there is no
        // bluetoothBean.
        if (isAnonymousOpen(bean)) {
            val userName = bluetoothBean.let {
                if (it == null) {
                    ""
                } else if (it.isSupportAccessUser && StringUtils.isNumeric(bean.pwdId)) {
                    AccessUserDao.getUserName(it, bean.pwdId.toLong())
                } else {
                    LockerManager.getInstance().getUserNameForPwd(it.uuid, bean.pwdId.toString())
                }
            }
            bean.userName = userName
        }
        // Runs after the anonymous lookup, so for new OAC records with a password the OMK name
        // overwrites any name set above.
        if (bean.isNewOAC) {
            bean.password?.let {
                if (it.isNotEmpty()) {
                    bluetoothBean?.let { blueTooth ->
                        bean.userName = OMKRecordDao.getInstance().getUserNameForPassword(it, blueTooth)
                    }
                }
            }
        }
    }

    inner class MyReceiver : BroadcastReceiver() {
        /**
         * Only the start-play action is handled; a null, empty or other action does nothing.
         */
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            if (!TextUtils.isEmpty(action)) {
                if (action == "com.pg.eventstream.action.START_PLAY_RECORD") {
                    LogUtils.i("jdoe", "ACTION_START_PLAY_RECORD 开始看视频")
                    // 停止列表刷新
                    mLogList.forEach {
                        it.cancel()
                    }
                    // 隐藏进度条
                    getProgressBarOf().progress = 100
                    getProgressBarOf().visibility = View.GONE
                    // 下拉刷新动画
                    getRefreshLayout()?.isEnabled = true
                    // 更新新列表显示
                    updateListVisibilityFor()
                }
            }
        }
    }

}
