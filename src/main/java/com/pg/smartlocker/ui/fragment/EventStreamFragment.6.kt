/*
 * Fragment for a lock's event stream: requestData runs several record loaders in parallel, waits
 * for them, then ends the refresh and redraws the views. A Bluetooth lock bean set through
 * setBluetoothBean is shared state that the user-name lookups, the check-in save and the lock
 * status query read. Password-to-name lookups use a list of records that is loaded once per lock
 * bean and then kept. Background work runs in a MainScope, so its coroutines start on the main thread unless
 * they switch dispatcher.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.text.TextUtils
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OMKRecord
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.OMKRecordDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.toExecutorDispatcher
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.utils.UIUtil
import java.util.TimeZone
import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    private val TAG = "alexESFA"

    /**
     * The getter reads scope on each access, so every launch or async in this class runs in the
     * MainScope declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    /**
     * The list is only created the first time getLockRecordList reads it.
     */
    private val lockRecordList = lazy { arrayListOf<Any>() } //这次加载的记录列表

    private val eventRecordList = lazy { arrayListOf<Any>() } //临时记录列表
    /**
     * requireView throws if this is first read before the fragment's view exists or after it is
     * gone.
     */
    val refreshLayoutLazy: Lazy<SwipeRefreshLayout> =
        lazy { requireView().findViewById<SwipeRefreshLayout>(R.id.swipe_refresh_layout) }

    private var bluetoothBean: BluetoothBean? = null
    private var timeZone: TimeZone? = null
    fun getSwipeRefreshLayout(): SwipeRefreshLayout = refreshLayoutLazy.value

    override fun onDestroy() {
        super.onDestroy()
        scope.cancel()
    }


    /**
     * 请求日志&锁记录
     */
    suspend fun requestData() {
        // Loading runs off the main thread. The async calls below are children of this block, so
        // it does not finish until all of them are done.
        withContext(Dispatchers.Default) {
            val start = System.currentTimeMillis()
            val extra = Bundle()
            LogUtils.i(TAG, "requestData start:${start}")

            withContext(Dispatchers.Main) {
                // Runs on Main before any loader starts, so its setup is in place before they
                // begin.
                prepareRequest()
            }

            val accessUserList = arrayListOf<Any>()

            // Every loader writes its timing into the same extra Bundle, which is later sent with
            // the refreshTime event.
            val accessUserListDefered = async { loadAccessUserList(start, extra) }

            getLogListFor(this@EventStreamFragment).add(accessUserListDefered)

            // accessUserList is still empty here. Two loaders below are given this same list
            // object.
            val dataList = accessUserList


            val localLockRecordsDefered = async { loadLocalLockRecords(start, dataList, extra) }
            getLogListFor(this@EventStreamFragment).add(localLockRecordsDefered)

            val localEventRecordsDefered = async { loadLocalEventRecords(start, extra) }
            getLogListFor(this@EventStreamFragment).add(localEventRecordsDefered)

            val eventRecordsDefered = async { loadEventRecords(start, extra) }
            getLogListFor(this@EventStreamFragment).add(eventRecordsDefered)

            // This loader and the next both get the local-records Deferred, so they can wait for
            // it. That is why it is not awaited below.
            val serverLockRecordsDefered =
                async { loadServerLockRecords(start, extra, localLockRecordsDefered, dataList) }
            getLogListFor(this@EventStreamFragment).add(serverLockRecordsDefered)


            val lockReRecordsDefered =
                async { loadLockRecords(start, extra, localLockRecordsDefered, dataList) }
            getLogListFor(this@EventStreamFragment).add(lockReRecordsDefered)


            accessUserListDefered.await()
            serverLockRecordsDefered.await()
            lockReRecordsDefered.await()
            localEventRecordsDefered.await()
            eventRecordsDefered.await()

            LogUtils.i(TAG, "总用时:${(System.currentTimeMillis() - start)}")
            // Total time in milliseconds from start. For example, a start at 1000 and an end at
            // 3500 records 2500.
            extra.putLong("total", System.currentTimeMillis() - start)

            withContext(Dispatchers.Main) {
                finishLoading()
            }
            AnalyticsManager.getInstance().logEvent("refreshTime", extra)
            withContext(Dispatchers.toExecutorDispatcher()) {
                updateViews()
            }

        }
    }

    open fun getLockRecordList(): ArrayList<Any> = lockRecordList.value
    open fun getEventRecordList(): ArrayList<Any> = eventRecordList.value

    open fun setBluetoothBean(bluetoothBean: BluetoothBean) {
        this.bluetoothBean = bluetoothBean
        this.omkRecords = null
        // The time zone is worked out again each time the bean changes.
        this.timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)
    }

    var omkRecords: List<OMKRecord>? = null

    open fun findUserNameByPassword(pwd: String): String {
        if (TextUtils.isEmpty(pwd)) return ""
        // The records are read from the DAO once per lock; setBluetoothBean clears them.
        if (null == omkRecords) {
            omkRecords = OMKRecordDao.getInstance().getOmkRecords(bluetoothBean)
        }
        var name = ""
        var count = 0
        var record: OMKRecord? = null
        omkRecords?.forEach {
            if (it.userOMKPw == pwd) {
                record = it
                count += 1
            }
        }
        // 同样的密码 会存在多个 管理员账号
        if (record != null && count == 1) {
            name = (record as OMKRecord).userName
            return name
        }
        return ""
    }

    open fun saveCheckInHistoryData(checkInHistoryList: List<Any>?) {
        // The local copy lets the background save keep using the bean that was current at the time
        // of this call.
        val btBean = bluetoothBean
        if (btBean == null || null == checkInHistoryList || checkInHistoryList.isEmpty()) {
            return
        }
        launch(Dispatchers.toExecutorDispatcher()) {
            saveCheckInHistory(checkInHistoryList, btBean)
        }
    }

    /**
     * Only result[1] is written. It gets the resolved name, null, or a fingerprint label.
     */
    open fun fillUserNameResult(result: Array<String?>, pwdid: String) {
        val bluetoothBean = bluetoothBean ?: return
        val userName: String?
        val normalizedPwdId = normalizePwdId(pwdid)
        // Numeric ids on locks that support access users are looked up as a Long. Every other id
        // is looked up by its normalized form as a sensor name.
        if (bluetoothBean.isSupportAccessUser && StringUtils.isNumeric(pwdid)) {
            userName =
                AccessUserDao.getUserName(bluetoothBean, pwdid.toLong())
        } else {
            userName = UserManager.getInstance()
                .getSensorName(bluetoothBean.uuid, 1, normalizedPwdId, false)
        }
        if (!TextUtils.isEmpty(userName)) {
            result[1] = userName
            return
        }

        // if support access user, do not show finger print id
        if (bluetoothBean.isSupportAccessUser) {
            result[1] = null
        } else {
            result[1] =
                UIUtil.getString(R.string.permission_fingerprint) + normalizedPwdId
        }
    }

    /**
     * Suspends until the status callback resumes the continuation. With no bean it resumes with
     * false at once, and only while the caller has not cancelled.
     */
    suspend fun sendQueryLockStatus() = suspendCancellableCoroutine<Boolean> { impl ->
        val bean = getBluetoothBean(this)
        if (bean != null) {
            QueryLockStatusHelper.getInstance().queryLockStatus(bean, lockStatusCallback(impl))
        } else {
            if (impl.isActive) {
                impl.resume(false)
            }
        }
    }

}
