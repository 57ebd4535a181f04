/*
 * Shows a lock's event records in a list inside a swipe-to-refresh wrapper, with a time label that
 * opens a calendar picker, an empty placeholder and a progress bar. Both the pull gesture and the
 * refresh button lead to startLoadData. It runs at most one load coroutine at a time on the IO
 * dispatcher, clears the shared record buffers and then picks a loading path from the lock's
 * capability flags. The fragment delegates its coroutine scope to MainScope, so its launches run
 * on the main thread unless another dispatcher is given. View fields are looked up lazily through
 * the content view, so they must first be read only after onCreateViewLazy has set it.
 */
package com.pg.smartlocker.ui.fragment

import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quarinor.smartlock.pro.R
import com.pg.calendar.CalendarPopupWindow
import com.pg.calendar.view.CalendarInterface
import com.pg.common.util.TimeUtils
import com.pg.eventstream.EventStreamView
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.view.dialog.ConfirmAndCancel2Dialog
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import java.io.File
import java.util.Calendar
import java.util.TimeZone
import java.util.concurrent.CopyOnWriteArrayList
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.async
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import android.content.IntentFilter
import android.util.Log
import android.view.Gravity
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.cmd.IoCtrl
import com.pg.common.util.Config
import com.pg.common.util.LogUtils
import com.pg.eventstream.bean.EventStreamBean
import com.pg.eventstream.bean.VideoBean
import com.pg.eventstream.bean.WordBean
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest
import com.pg.smartlocker.data.api.network.response.HistoryQueryBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.cache.dao.LockerRecordDao
import com.pg.smartlocker.service.JobService
import com.pg.smartlocker.utils.FileUtils
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.UIUtil
import java.util.Date
import org.greenrobot.eventbus.EventBus
import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import com.pg.eventstream.bean.AttendanceBean
import com.pg.smartlocker.singleThreadDispatcher
import com.pg.smartlocker.data.bean.CheckInHistory
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.source.AccessUserListDataSource
import com.pg.smartlocker.ui.activity.sys.PermissionActivity
import com.pg.smartlocker.utils.StringUtils
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import java.util.ArrayList
import android.os.Build
import com.pg.eventstream.bean.ImageBean
import com.pg.smartlocker.data.ResumeException
import com.pg.smartlocker.data.bean.LogDateBean
import com.pg.smartlocker.data.cache.dao.EventStreamDao
import com.pg.smartlocker.data.source.PagingLogCmdDataSource
import com.pg.smartlocker.executorDispatcher
import com.pg.smartlocker.logDateBeans
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryOACUnlockRecordCmd
import com.pg.smartlocker.data.ble.cmd.SyncUnlockRecordCmd
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import com.pg.smartlocker.data.bean.OMKRecord
import com.pg.smartlocker.data.cache.dao.OMKRecordDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.QueryLockStatusHelper
import com.pg.smartlocker.toExecutorDispatcher
import kotlin.coroutines.CoroutineContext
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.utils.language.LanguageManager
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import com.pg.camera.sdk.bean.Recording
import com.pg.camera.sdk.callback.CameraCallback
import com.pg.smartlocker.data.api.network.ApiCallback
import com.pg.smartlocker.data.api.network.HttpException
import com.pg.smartlocker.data.api.network.PGNetManager
import rx.Subscriber
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.UserInfoDao
import retrofit2.Response
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.bean.UserInfoBean
import com.pg.smartlocker.ui.viewmodels.awaitFirst
import kotlinx.coroutines.CancellableContinuation
import kotlinx.coroutines.Deferred

/**
 * Implements CoroutineScope, so coroutines can be launched with the fragment as their scope;
 * fillRecordDisplay itself launches none and runs entirely on the caller's thread.
 */
class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    companion object {
        /**
         * Only the name's suffix is checked, and the check is case-sensitive, so "clip.MP4"
         * returns false.
         */
        fun isMp4File(file: File, name: String): Boolean {
            return name.endsWith(".mp4")
        }

        fun isJpegFile(file: File, name: String): Boolean {
            return name.endsWith(".jpeg")
        }

        /**
         * Sets the progress bar to [start] plus [count] out of [total] scaled to 65 points.
         */
        fun updateProgress(
            fragment: EventStreamFragment,
            start: Int,
            total: Int,
            count: Int
        ) {
            // The 0.5 makes the conversion round to the nearest point, because toInt alone
            // truncates. For example, start 10, total 4 and count 1 give 65 / 4 = 16.25, plus 0.5
            // is 16.75, which truncates to 16, so the progress is 26. When count equals total, 65
            // is added in full.
            fragment.progressBar.progress = start + (count * 65.0f / total + 0.5).toInt()
        }
    }

    private val TAG = "alexESFA"

    /**
     * The getter reads scope on each access, so every launch or async in this class runs in the
     * MainScope declared below.
     */
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    private val scope = MainScope()

    @JvmField
    var bluetoothBean: BluetoothBean? = null
    private var timeZone: TimeZone? = null
    /**
     * These are the bounds of the record range in epoch millis. Both are passed to
     * reportRefresh on a pull refresh, and endTime anchors the calendar's one-year window.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    /**
     * 加载数据任务
     */
    private var loadJob: Job? = null
    private var displayMode = 0
    private var lastLoadTime = 0L

    private var receiver: MyReceiver? = null

    private var retryCount: Int = 0

    var omkRecords: List<OMKRecord>? = null

    /**
     * Temp users read once, on the first non-access-user lookup in applyStudentOpenLabel; a
     * non-null empty result stays cached and is not queried again.
     */
    var dataList: List<TempUserBean>? = null
    /**
     * This is a copy-on-write list, so an iteration sees a fixed snapshot even while another
     * coroutine adds to it.
     */
    private val concurrentRecords by lazy { CopyOnWriteArrayList<Any>() }

    /**
     * The list is only created the first time getLockRecordList reads it.
     */
    private val lockRecordList = lazy { arrayListOf<Any>() } //这次加载的记录列表

    private val eventRecordList = lazy { arrayListOf<Any>() } //临时记录列表
    private val recordList by lazy { ArrayList<Any>() }

    /**
     * Check-in histories read with the first record passed to getCheckInHistory; later records
     * search that same list.
     */
    var cachedEvents: List<CheckInHistory>? = null

    val itemList: ArrayList<Any> by lazy { ArrayList<Any>() }

    private val timeView by lazy {
        findViewById<TextView>(R.id.fragment_event_stream_time)
    }

    private val eventStreamView by lazy {
        findViewById<EventStreamView>(R.id.fragment_event_stream_list)
    }

    private val swipeRefreshLayout by lazy {
        findViewById<SwipeRefreshLayout>(R.id.fragment_event_stream_refresh)
    }

    private val emptyView by lazy { findViewById<View>(R.id.fragment_event_stream_empty) }
    private val emptyHintView by lazy { findViewById<TextView>(R.id.tv_empty_hint) }

    private val progressBar by lazy {
        findViewById<ProgressBar>(R.id.fragment_event_stream_progress)
    }

    private val cachedList by lazy { ArrayList<Any>() }
    private val snapshotListLazy = lazy { ArrayList<Any?>() }

    private val confirmDialog by lazy {
        val dialog = ConfirmAndCancelDialog(activity).apply {
            setTitle(R.string.note)
            setMessage(R.string.no_permission_tip)
            setConfirmString(R.string.ok)
            setCancelString(R.string.cancel)
            setCallback(object : ConfirmAndCancelDialog.IConfirmListener {
                override fun cancel() {}
                override fun confirm() {}
            })
        }
        dialog
    }

    /**
     * This block runs once, on first access, so the selectable window keeps whatever endTime held
     * at that moment.
     */
    private val calendarPopup: CalendarPopupWindow by lazy {
        CalendarPopupWindow(PGApp.getContext()).apply {
            setCalendarInterface(object : CalendarInterface {
                override fun onDateSelected(startMillis: Long, endMillis: Long) {}
            })
            // For long-term keys the picker cannot go earlier than the key's begin date. Otherwise
            // there is no lower limit.
            if (bluetoothBean?.isLongTerm == true) {
                setMinTime(TimeUtils.getTimeMillis(bluetoothBean?.beginDate))
            } else {
                setMinTime(0)
            }
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endTime
            calendar.add(Calendar.YEAR, -1)
            // The range runs from one year before endTime up to the current time. For example, an
            // endTime in mid-March allows dates from mid-March of the previous year onward.
            setSelectableRange(calendar.timeInMillis, System.currentTimeMillis())
        }
    }

    private val lazyHolder by lazy {
        val dialog = ConfirmAndCancel2Dialog(activity)
        dialog.setConfirmString(R.string.got_it)
        dialog.setCancelString(R.string.cancel)
        dialog.setMessage(R.string.storage_setting_no_storage)
        dialog.setTitle(R.string.notice)
        dialog.setMessageColor(ContextCompat.getColor(dialog.context, R.color.color_yellow_39))
        dialog.setCallback(object : ConfirmAndCancel2Dialog.IConfirmListener {
            override fun cancel() {}
            override fun confirm() {}
        })
        dialog
    }

    private fun showNoStorageDialog() {
        // If the fragment is detached, activity is null and null == false is false, so nothing is
        // shown. The isShowing check prevents a second show of the same dialog.
        if (activity?.isFinishing == false && !lazyHolder.isShowing) {
            lazyHolder.show()
        }
    }

    /**
     * Show [ConfirmAndCancelDialog]
     */
    private fun showPermissionDialog() {
        if (activity?.isFinishing == false && !confirmDialog.isShowing) {
            confirmDialog.show()
        }
    }

    private fun showRefreshing() {
        swipeRefreshLayout?.isRefreshing = true
    }

    private fun unregisterReceiver() {
        // When no receiver was registered, no unregister call is made. Clearing the field
        // afterward makes repeated calls do nothing.
        receiver?.also {
            LocalBroadcastManager.getInstance(PGApp.getContext())
                .unregisterReceiver(it)
        }
        receiver = null
    }

    private fun onPullRefresh() {
        AnalyticsManager.getInstance().logEvent(
            "unlock_record", "pull_refresh", "Y"
        )
        // The range bounds are logged before the load starts, so they reflect the range as it was
        // when the refresh was requested.
        reportRefresh(
            startTime,
            endTime,
            "2"
        )
        startLoadData()
    }

    private fun initViews() {
        val refreshButton =
            findViewById<AppCompatImageView>(R.id.fragment_event_stream_refresh_button)
        timeView.setOnClickListener {
            showCalendarPopup(timeView)
        }

        refreshButton.setOnClickListener {
            onManualRefresh()
        }
        (timeZone ?: TimeZone.getDefault())?.also {
            eventStreamView?.setDateZone(it)
        }
        resetViews()
        emptyHintView.setText(R.string.empty_hint_record)
    }

    private fun updateListVisibility() {
        // This runs when a load finishes or is refused. It stops the spinner and clears loadJob;
        // a refused refresh puts the running job back, so only a finished load lets the next
        // refresh launch a new job.
        swipeRefreshLayout?.isRefreshing = false
        loadJob = null
        // An itemSize of zero or less hides the list and shows the empty placeholder instead.
        if (eventStreamView.itemSize <= 0) {
            swipeRefreshLayout.visibility = View.GONE
            emptyView.visibility = View.VISIBLE
        } else {
            swipeRefreshLayout.visibility = View.VISIBLE
            emptyView.visibility = View.GONE
        }
    }

    private fun startLoadData() {
        bluetoothBean?.also {
            // The refresh time is saved for the lock's uuid before the busy check, so it is
            // recorded even when no new load starts.
            LockerConfig.saveLastRefreshHistoryTime(it.uuid, System.currentTimeMillis())
        }
        (loadJob)?.also {
            // If a load is still active, no second job is launched. The list is only refreshed in
            // its current state, and the method returns.
            if (it.isActive) {
                updateListVisibility()
                loadJob = it
                return
            }
        }

        loadJob = launch(Dispatchers.IO) {
            // Every record buffer is cleared at the start of each load, so results from an earlier
            // load never mix with the new one.
            cachedList.clear()
            concurrentRecords.clear()
            getLockRecordList().clear()
            recordList.clear()
            getEventRecordList().clear()
            omkRecords = null
            snapshotList().clear()
            mLogList.clear()
            if (bluetoothBean?.isSupport148Cmd == true || bluetoothBean?.isSupportAccessUser == true) {
                // The spinner is a view, so it is switched to the main thread before being turned
                // on. Only this branch shows it explicitly.
                withContext(Dispatchers.Main) {
                    showRefreshing()
                }
                requestBigData()
            } else {
                // The lock-status query runs as a child of the same job, concurrently with
                // requestData. The await keeps the job active until both have finished.
                val tempTask = async {
                    queryLockStatus()
                }
                requestData()
                tempTask.await()
            }
        }
    }

    private fun endOfDay(millisTime: Long): Long {
        val calendar = Calendar.getInstance()
        timeZone?.also {
            calendar.timeZone = it
        }
        calendar.timeInMillis = millisTime
        // Each time field is set to its last value in the chosen zone. For example, 09:15 on a
        // given day becomes 23:59:59.999 of that same day.
        calendar.set(Calendar.HOUR_OF_DAY, 23)
        calendar.set(Calendar.MINUTE, 59)
        calendar.set(Calendar.SECOND, 59)
        calendar.set(Calendar.MILLISECOND, 999)
        return calendar.time.time
    }

    private suspend fun queryLockStatus(): Boolean {
        return if (sendQueryLockStatus()) {
            true
        } else {
            // retryCount is a field and persists between calls. Starting from 0, a failed first
            // send raises it to 1 and sends once more, returning that second result. Once the
            // count reaches 4, a failure returns false with no second send.
            if (++retryCount < 4) {
                sendQueryLockStatus()
            } else {
                false
            }
        }
    }

    private fun onManualRefresh() {
        // A load is started only when the layout is not refreshing. If the layout field is null, the
        // comparison is false and the click does nothing.
        if (swipeRefreshLayout?.isRefreshing == false) {
            AnalyticsManager.getInstance().logEvent(
                "unlock_record", "manual_refresh", "Y"
            )
            startLoadData()
        }
    }

    /**
     * The receiver is created only once and then reused, but every call registers it again for the
     * START_PLAY_RECORD action.
     */
    private fun registerReceiver() {
        if (null == receiver) {
            receiver = MyReceiver()
        }
        //实例化过滤器并设置要过滤的广播
        val intentFilter = IntentFilter("com.pg.eventstream.action.START_PLAY_RECORD")
        //注册广播
        receiver?.let { LocalBroadcastManager.getInstance(PGApp.getInstance()).registerReceiver(receiver!!, intentFilter) }
    }


    /**
     * Only the start date is trimmed of characters up to and including the space; the two dates
     * are joined by a dash with two spaces on each side.
     */
    private fun updateTimeText() {
        timeView.text =
                TimeUtils.getDate(startTime, timeZone).trim { it <= ' ' } + "  -  " +
                        TimeUtils.getDate(endTime, timeZone)
    }

    /**
     * Keeps the calendar day and zeroes the time in timeZone. For example, 14:35:12.500 becomes
     * 00:00:00.000 of the same day, so one instant can fall on different days in different zones.
     */
    private fun getStartOfDay(millisTime: Long): Long {
        val cal = Calendar.getInstance()
        if (null != timeZone) {
            cal.timeZone = timeZone!!
        }
        cal.timeInMillis = millisTime
        cal.set(Calendar.HOUR_OF_DAY, 0)
        cal.set(Calendar.MINUTE, 0)
        cal.set(Calendar.SECOND, 0)
        cal.set(Calendar.MILLISECOND, 0)
        return cal.time.time
    }

    /**
     * The popup gets the current range and zone first, then is shown horizontally centred over v's
     * window with zero offsets.
     */
    private fun showCalendarPopup(v: View) {
        calendarPopup.setSelectedRange(startTime, endTime, timeZone)
        calendarPopup.showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0)
    }

    /**
     * Switches to the main dispatcher before calling the camera manager; the callback's value is
     * only logged under TAG.
     */
    suspend fun getStorageSize() {
        withContext(Dispatchers.Main) {
            CameraManager.getInstance().getStorageSize {
                Log.e(TAG, "b:$it")
            }
        }
    }

    /**
     * Builds one record per OpenLock in input order, and an empty input gives an empty list. tm
     * and pid are stored as strings, the record source flag is true only when id is 0, and
     * isUnLockBackId is true only when logVer is 1.
     */
    fun convertLockRecords(isSdu: Boolean, locks: List<HistoryUploadRequest.OpenLock>): List<LockerRecordBean> {
        val list = ArrayList<LockerRecordBean>()
        for (item in locks) {
            val lockBean = LockerRecordBean()
            lockBean.openDate = item.tm.toString()
            lockBean.openType = item.co
            lockBean.userName = item.na
            lockBean.lockId = item.id
            lockBean.pwdId = item.pid.toString()
            lockBean.setRecordSource(item.id == 0L)
            // Records built when no lock is selected get an empty uuid.
            lockBean.uuid = bluetoothBean?.uuid ?: ""
            lockBean.setFromService(1)
            lockBean.isUnLockBackId = item.logVer == 1
            // For sub-user input, records with co "1" are flagged and also appended to the lock
            // record list, so they appear there and in the returned list.
            if (isSdu && (item.co == "1")) {
                lockBean.isSubUser = true
                getLockRecordList().add(lockBean)
            }
            list.add(lockBean)
        }
        return list
    }

    private fun snapshotList(): ArrayList<Any?> = snapshotListLazy.value

    /** The record page is on its screen (added), so its event texts are filled. */
    private fun isLogEnabled(): Boolean = isAdded

    private fun toStreamBean(event: IoCtrl.SAvEvent2): EventStreamBean {
        LogUtils.i("jdoe", "event:$event")
        // Text is filled only when logging is enabled. Codes 100 through 146 pick the event_stream
        // resource with the same number, and any other code gives empty text; for example, code
        // 147 yields "".
        val des = if (isLogEnabled()) when (event.code()) {
            100 -> UIUtil.getString(R.string.event_stream_100)
            101 -> UIUtil.getString(R.string.event_stream_101)
            102 -> UIUtil.getString(R.string.event_stream_102)
            103 -> UIUtil.getString(R.string.event_stream_103)
            104 -> UIUtil.getString(R.string.event_stream_104)
            105 -> UIUtil.getString(R.string.event_stream_105)
            106 -> UIUtil.getString(R.string.event_stream_106)
            107 -> UIUtil.getString(R.string.event_stream_107)
            108 -> UIUtil.getString(R.string.event_stream_108)
            109 -> UIUtil.getString(R.string.event_stream_109)
            110 -> UIUtil.getString(R.string.event_stream_110)
            111 -> UIUtil.getString(R.string.event_stream_111)
            112 -> UIUtil.getString(R.string.event_stream_112)
            113 -> UIUtil.getString(R.string.event_stream_113)
            114 -> UIUtil.getString(R.string.event_stream_114)
            115 -> UIUtil.getString(R.string.event_stream_115)
            116 -> UIUtil.getString(R.string.event_stream_116)
            117 -> UIUtil.getString(R.string.event_stream_117)
            118 -> UIUtil.getString(R.string.event_stream_118)
            119 -> UIUtil.getString(R.string.event_stream_119)
            120 -> UIUtil.getString(R.string.event_stream_120)
            121 -> UIUtil.getString(R.string.event_stream_121)
            122 -> UIUtil.getString(R.string.event_stream_122)
            123 -> UIUtil.getString(R.string.event_stream_123)
            124 -> UIUtil.getString(R.string.event_stream_124)
            125 -> UIUtil.getString(R.string.event_stream_125)
            126 -> UIUtil.getString(R.string.event_stream_126)
            127 -> UIUtil.getString(R.string.event_stream_127)
            128 -> UIUtil.getString(R.string.event_stream_128)
            129 -> UIUtil.getString(R.string.event_stream_129)
            130 -> UIUtil.getString(R.string.event_stream_130)
            131 -> UIUtil.getString(R.string.event_stream_131)
            132 -> UIUtil.getString(R.string.event_stream_132)
            133 -> UIUtil.getString(R.string.event_stream_133)
            134 -> UIUtil.getString(R.string.event_stream_134)
            135 -> UIUtil.getString(R.string.event_stream_135)
            136 -> UIUtil.getString(R.string.event_stream_136)
            137 -> UIUtil.getString(R.string.event_stream_137)
            138 -> UIUtil.getString(R.string.event_stream_138)
            139 -> UIUtil.getString(R.string.event_stream_139)
            140 -> UIUtil.getString(R.string.event_stream_140)
            141 -> UIUtil.getString(R.string.event_stream_141)
            142 -> UIUtil.getString(R.string.event_stream_142)
            143 -> UIUtil.getString(R.string.event_stream_143)
            144 -> UIUtil.getString(R.string.event_stream_144)
            145 -> UIUtil.getString(R.string.event_stream_145)
            146 -> UIUtil.getString(R.string.event_stream_146)
            else -> ""
        } else ""
        event.type.let {
            // Type 1 becomes a VideoBean that carries the event and its extra; any other type
            // becomes a WordBean with an empty second string and null trailing fields. Both are
            // dated from event.time in milliseconds.
            val bean = if (it == 1) VideoBean(Date(event.time)).apply {
                this.event = event
                this.extra = event.extra
                if (RuntimeCheckUtils.isRuntimeCheckEnabled()) {
                    // The thumbnail path is built from event.time only when the runtime check is
                    // on; otherwise thumbnailPath keeps the VideoBean default.
                    thumbnailPath = Config.VIDEO_IMAGE_PATH + FileUtils.getName(event.time.toString()) + ".jpeg"
                }
                text = des
            } else WordBean(Date(event.time), des, "", null, null)
            return bean
        }
    }

    /**
     * Returns main-user records followed by sub-user records. A null or failed response gives an
     * empty list; an exception returns whatever was added before it, for example only the main
     * records if the second conversion throws.
     */
    private fun parseServiceResponse(baseResponseBean: HistoryQueryBean?): List<LockerRecordBean> {
        val list = ArrayList<LockerRecordBean>()
        try {
            // The == true comparison sends a null response to the else branch, where errorInfo is
            // logged as null.
            if (baseResponseBean?.isSucess() == true) {
                val successList = baseResponseBean.el
                val successSubList = baseResponseBean.sul
                val checkInLogList = baseResponseBean.cih
                if (successList.isNullOrEmpty()) {
                    LogUtils.logDebug("没有服务器锁记录成功")
                    LogUtils.i("jdoeESFA", "没有服务器锁记录成功")
                } else {
                    LogUtils.logDebug(R.string.logger_unlock_query_from_service_count, successList.size)
                    list.addAll(convertLockRecords(false, successList))
                    LogUtils.logDebug("请求服务器锁记录成功")
                    LogUtils.i("jdoeESFA", "请求服务器锁记录成功：${successList.size}")
                }
                if (successSubList.isNullOrEmpty()) {
                    LogUtils.logDebug("没有二级用户开锁记录成功")
                } else {
                    LogUtils.logDebug(R.string.logger_unlock_query_from_service_count, successSubList.size)
                    // Converted with isSdu true, so entries whose co is "1" are flagged as
                    // sub-user records and added to the lock record list.
                    list.addAll(convertLockRecords(true, successSubList))
                    LogUtils.logDebug("请求服务器二级用户开锁记录成功")
                }
                // A null or empty check-in list leaves both caches untouched; a non-empty one
                // clears them before it is saved.
                if (checkInLogList?.isEmpty() == false) {
                    cachedEvents = null
                    dataList = null
                    saveCheckInHistoryData(checkInLogList)
                }
            } else {
                LogUtils.logDebug("请求服务器开锁记录网络异常：${baseResponseBean?.errorInfo}")
                LogUtils.i("jdoeESFA", "请求服务器开锁记录网络异常：${baseResponseBean?.errorInfo}")
            }
        } catch (e: Exception) {
            LogUtils.logDebug("从服务器读取到开锁记录但解析数据异常：${e.message}")
            LogUtils.i("jdoeESFA", "从服务器读取到开锁记录但解析数据异常：${e.message}")
            e.printStackTrace()
        }
        return list
    }

    fun reloadLockRecords() {
        if (bluetoothBean != null) {
            // Post the cached records of this lock and start the sync job
            val lockBeans = LockerRecordDao.getInstance().queryByUuid(bluetoothBean!!.uuid)
            // Subscribers receive the DAO result as it is returned, and this is posted before the
            // job is started.
            EventBus.getDefault().post(lockBeans)
            JobService.start(bluetoothBean)
        }
    }


    /**
     * Items are built on whatever dispatcher the caller uses, and only the final setEventData call
     * switches to Main; a null list still pushes the current item list to the view.
     */
    suspend fun addToEventStream(listRecord: List<LockerRecordBean>?) {
        listRecord?.forEach {
            // 只看开锁记录模式下，跳过非开锁记录
            if (displayMode == 2 && !isLockerPwdRecord(it)) {//此处过滤开锁
                return@forEach
            }
            // A new OAC record that arrived without a user name gets one resolved from its
            // password.
            if (it.isNewOAC && TextUtils.isEmpty(it.userName)) {
                //新版OAC   有密码未匹配到用户名
                it.userName = findUserNameByPassword(it.password)
            }

            // fillRecordDisplay fills both slots of both arrays; a null arrId[0] becomes "" in the
            // constructors below, while arrId[1] may stay null.
            val arrId = arrayOf<String?>("", null)
            val arr = intArrayOf(0, 0)

            fillRecordDisplay(it, arrId, arr)

            // Modes 1 and 2 both build an AttendanceBean, but mode 2 passes null instead of
            // arrId[1]; any other mode builds a WordBean that also carries the open type, pwdId
            // and icon.
            when (displayMode) {
                1 -> {
                    AttendanceBean(
                        Date(it.longOpenDate),
                        arrId[0] ?: "",
                        arrId[1],
                        arr[0],
                        arr[1]
                    ).apply {
                        setLockId(it.lockId)
                        concurrentRecords.add(this)
                    }
                }

                2 -> {
                    AttendanceBean(
                        Date(it.longOpenDate),
                        arrId[0] ?: "",
                        null,
                        arr[0],
                        arr[1]
                    ).apply {
                        setLockId(it.lockId)
                        concurrentRecords.add(this)
                    }
                }

                else -> {
                    WordBean(
                        Date(it.longOpenDate), arrId[0] ?: "", it.openType, arrId[1], it.pwdId
                    ).apply {
                        setIconRes(it.iconType)
                        setLockId(it.lockId)
                        concurrentRecords.add(this)
                    }
                }
            }
        }
        // setEventData touches the view, so it must run on the main thread.
        withContext(Dispatchers.Main) {
            eventStreamView.setData(concurrentRecords)
        }
    }

    /**
     * 标记学生开锁
     */
    fun applyStudentOpenLabel(
        bean: LockerRecordBean,
        arrId: Array<String?>,
        isOpen: Boolean
    ) {
        // The access-user branch needs a numeric pwdId because it is parsed with toLong. For
        // example, "12" looks up access user 12, while "A1" goes to the temp-user branch.
        if (supportsAccessUser() && StringUtils.isNumeric(bean.pwdId)) {
            bluetoothBean?.let {
                val user = AccessUserDao.getAccessUser(it, bean.pwdId.toLong())
                // arrId[0] is left untouched unless the record is an open and the user is a guest
                // student.
                if (isOpen && user != null && user.isGuestStudent) {
                    arrId[0] = UIUtil.getString(R.string.locker_record_ebadge_open_student)
                }
            }
        } else {
            if (dataList == null) {
                dataList = TempUserDao.getInstance().getTempUsers(bean.uuid)
            }
            // With no temp users there is nothing to match, so the label stays as
            // fillRecordDisplay set it.
            if (dataList.isNullOrEmpty()) {
                return
            }
            // The first student whose pwdid equals the record's pwdId, ignoring case, sets the
            // label and ends the scan.
            for (tempUserBean in dataList!!) {
                if (tempUserBean.isStudent && tempUserBean.pwdid.equals(bean.pwdId, ignoreCase = true)) {
                    arrId[0] = UIUtil.getString(R.string.locker_record_ebadge_open_student)
                    break
                }
            }
        }
    }

    fun initRefreshLayout() {
        swipeRefreshLayout?.apply {
            setColorSchemeResources(R.color.color_base_master)
            setOnRefreshListener { onPullRefresh() }
        }
    }

    fun hasNoVideoDoorbell(bluetoothBean: BluetoothBean?): Boolean {
        return bluetoothBean?.hasLongTermNoSupportVideoDoorbell() ?: false
    }

    fun isCameraLockEnabled(bluetoothBean: BluetoothBean?): Boolean {
        // Both the camera flag and BLE mode for the lock's uuid are required; a null bean yields
        // false.
        return bluetoothBean?.isCameraLock == true && LockerConfig.isLockBleMode(bluetoothBean?.uuid.orEmpty())
    }

    //匿名开锁
    fun isAnonymousOpen(bean: LockerRecordBean?): Boolean {
        // A record counts as anonymous only when it has no user name and its openType is one of
        // the four listed codes. For example, "5" with an empty name gives true, and "5" with a
        // name gives false.
        return bean != null && TextUtils.isEmpty(bean.userName) &&
                (bean.openType == "3" || bean.openType == "5" || bean.openType == "13" || bean.openType == "14")
    }

    fun supportsAccessUser(): Boolean {
        return bluetoothBean?.isSupportAccessUser ?: false
    }

    // 只看开锁记录过滤
    fun isLockerPwdRecord(bean: LockerRecordBean?): Boolean {
        if (bean == null) {
            return false
        }
        // The staff number is converted to text and compared without regard to case.
        val userStaffNo = LockerConfig.getUserStaffNo().toString()
        return bean.pwdId.equals(userStaffNo, ignoreCase = true)
    }

    // 开锁记录
    suspend fun queryLockRecords(
        st: Long,
        et: Long,
        mAnalyticsTime: Bundle,
        startTime: Long
    ): ArrayList<LockerRecordBean> {
        val allList = ArrayList<LockerRecordBean>()

        // When the status query finds no data, the bar still advances by 4 and an empty list is
        // returned without querying logs.
        val hasData = queryLockStatus()
        LogUtils.i("samESFA", "查询锁状态用时:" + (System.currentTimeMillis() - startTime))
        // Each stored time is measured from startTime, so the values are cumulative rather than
        // per stage.
        mAnalyticsTime.putLong("queryStatus", System.currentTimeMillis() - startTime)
        //查询锁状态结束,更新进度
        withContext(Dispatchers.Main) {
            val bar = progressBar
            bar.progress = bar.progress + 4
        }

        if (!hasData) {
            return allList
        }
        allList.addAll(loadPagedLogs(st, et))
        LogUtils.i(
            "samESFA",
            "查询锁记录用时:" + (System.currentTimeMillis() - startTime) + "  logs.size:" + allList.size
        )
        mAnalyticsTime.putLong("getLockLog", System.currentTimeMillis() - startTime)

        // OAC records are appended after the paged logs, so the result lists logs first and OAC
        // records after them.
        allList.addAll(queryOacLockRecord())
        withContext(Dispatchers.Main) {
            val bar = progressBar
            bar.progress = bar.progress + 10
        }
        LogUtils.i(
            "samESFA", "查询OAC记录用时:" + (System.currentTimeMillis() - startTime) + " logs.size:" + allList.size)
        mAnalyticsTime.putLong("getOACLog", System.currentTimeMillis() - startTime)
        return allList
    }

    //打卡时间
    fun getCheckInHistory(item: LockerRecordBean): CheckInHistory? {
        if (cachedEvents == null) {
            cachedEvents = CheckInHistoryDao.getInstance().getHistories(item)
        }
        return findMatchingCheckIn(cachedEvents, item)
    }

    /**
     * Returns at once when bluetoothBean is null or the lock lacks access-user support. Otherwise
     * the list is fetched on the caller's dispatcher and processed on the single-thread
     * dispatcher.
     */
    suspend fun getAccessUserList() {
        bluetoothBean?.apply {
            if (!isSupportAccessUser) {
                return
            }
            val list = AccessUserListDataSource.fetchAccessUsers(this)
            withContext(Dispatchers.singleThreadDispatcher()) {
                saveAccessUserList(list)
            }
        }
    }

    // 权限申请
    fun requestStoragePermissions() {
        SoulPermission.getInstance()
            .checkAndRequestPermissions(
                Permissions.build(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ), object : CheckRequestPermissionsListener {
                    // Any refused storage permission opens PermissionActivity, started with the
                    // hosting activity.
                    override fun onPermissionDenied(refusedPermissions: Array<Permission?>) {
                        PermissionActivity.launch(
                            requireActivity()
                        )
                    }

                    // Granting every permission triggers no further action.
                    override fun onAllPermissionOk(allPermissions: Array<Permission?>) {

                    }
                })
    }

    /**
     * Returns the first check-in in list order whose pid equals the record's intPwdId and whose
     * time is not after the record's open time, so it is not always the latest match. Example: the
     * open time is 1000 and the list holds tm "1100" then "900" with the same pid; 1100 is skipped
     * and 900 is returned. Times that do not parse count as 0, so a record with an unparsable
     * openDate matches only check-ins whose time is also 0 or unparsable.
     */
    fun findMatchingCheckIn(list: List<CheckInHistory>?, item: LockerRecordBean): CheckInHistory? {
        val openTime = try {
            item.openDate.toLong()
        } catch (e: NumberFormatException) {
            0L
        }
        list?.forEach { checkIn ->
            val checkInTime = try {
                checkIn.tm.toLong()
            } catch (e: Exception) {
                0L
            }
            if (checkIn.pid == item.intPwdId && checkInTime <= openTime) {
                return checkIn
            }
        }
        return null
    }

    /**
     * Puts the user name of a record into result[1]: for a record with a valid password id the
     * access user's name, else the name from the check-in history; otherwise the app user's own
     * name, or the e-mail when no name is set.
     */
    fun fillUserName(item: LockerRecordBean?, result: Array<String?>) {
        // Only a record with a numeric pwdId takes this branch. result[1] can end up null or empty
        // when neither the access user nor the check-in history has a name.
        if (supportsAccessUser() && item != null && StringUtils.isNumeric(item.pwdId)) {
            var userName: String? = bluetoothBean?.let {
                AccessUserDao.instance.getUserName(it, item.pwdId.toLong())
            }
            // The check-in history name is a fallback only; a non-empty access user name always
            // wins.
            if (TextUtils.isEmpty(userName)) {
                val checkInHistory = getCheckInHistory(item)
                if (checkInHistory != null) {
                    if (!TextUtils.isEmpty(checkInHistory.na)) {
                        userName = checkInHistory.na
                    }
                }
            }
            result[1] = userName
            return
        }
        // When no first or last name is set, the account e-mail is used instead of a formatted
        // empty name.
        if (StringUtils.isEmpty(LockerConfig.getFirstName() + LockerConfig.getLastName())) {
            result[1] = LockerConfig.getUserEmail()
            return
        }
        // The user_name resource is a format string filled with first name then last name.
        var userName = UIUtil.getString(R.string.user_name)
        userName = String.format(userName, LockerConfig.getFirstName(), LockerConfig.getLastName())
        result[1] = userName
    }

    fun loadEventList(): MutableList<IoCtrl.SAvEvent2> {
        val tempList: MutableList<IoCtrl.SAvEvent2> = ArrayList()
        // The inner return leaves the function directly with the stored events of the window;
        // tempList is returned only when there is no lock.
        return bluetoothBean?.let { bluetoothBean ->
            return EventStreamDao.getInstance().getEventList(bluetoothBean, startTime, endTime)
        } ?: tempList
    }

    suspend fun loadEventStreams(): MutableList<IoCtrl.SAvEvent2> {
        val list: MutableList<IoCtrl.SAvEvent2> = mutableListOf()
        // Locks without a video doorbell, or with the camera lock disabled, have no event streams,
        // so the list stays empty.
        if (hasNoVideoDoorbell(bluetoothBean)) {
            return list
        }
        if (!isCameraLockEnabled(bluetoothBean)) {
            return list
        } else {
            return collectEventStreams(this@EventStreamFragment)
        }
    }

    /**
     * The result is always the stored list first, followed by any remote events not already
     * stored. If the remote load fails, only the stored list is returned.
     */
    suspend fun collectEventStreams(fragment : EventStreamFragment) : MutableList<IoCtrl.SAvEvent2> {
        val tempList: MutableList<IoCtrl.SAvEvent2> = ArrayList()
        val list : MutableList<IoCtrl.SAvEvent2> = fragment.loadEventList()
        tempList.addAll(list)

        val startTimeStr = TimeUtils.millis2String(fragment.startTime, TimeZoneUtil.getInstance().getTimeZoneFromBean(fragment.bluetoothBean))
        val endTimeStr = TimeUtils.millis2String(fragment.endTime, TimeZoneUtil.getInstance().getTimeZoneFromBean(fragment.bluetoothBean))
        LogUtils.i("fred", "startTime:$startTimeStr   endTimeMills:$endTimeStr")
        try {
            // May throw ResumeException; only code -1 triggers handleResumeException, cancellation
            // is passed on, and every other exception is swallowed.
            val response = fragment.loadRemoteEventList()
            val zone = TimeZoneUtil.getInstance().getTimeZoneFromBean(fragment.bluetoothBean)
            // keep only remote events whose time is not already in the local list
            val newEventStreams = response.filter { sEvent ->
                sEvent.localTime = sEvent.toLocalTime(zone)
                // Each remote event is compared with every stored event by isSameTime, and one
                // match drops it. localTime has already been set on the remote event before this
                // check, even when it is dropped.
                for (localEvent : IoCtrl.SAvEvent2 in list) {
                    if (IoCtrl.STimeDay.isSameTime(sEvent.time, localEvent.time)){
                        return@filter false
                    }
                }
                true
            }

            // The new events are written by collectEventStreamBlock on the executor dispatcher,
            // while the caller still gets them in the returned list right away.
            if (newEventStreams.isNotEmpty()) {
                tempList.addAll(newEventStreams)
                fragment.bluetoothBean?.let { bluetoothBean ->
                    withContext(Dispatchers.executorDispatcher()) {
                        collectEventStreamBlock(newEventStreams, bluetoothBean)
                    }
                }
            }
        } catch (e: ResumeException) {
            if (e.code == -1) {
                fragment.handleResumeException()
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
        return tempList
    }

    /**
     * Order matters: the layout and initData come before bluetoothBean is read for the window, and
     * the window is set before initViews and startLoadData use it.
     */
    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        LogUtils.logDebug(R.string.logger_unlock_record_fragment)
        // The storage permission is only requested at runtime on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!RuntimeCheckUtils.hasStoragePermission()) {
                showPermissionDialog()
            }
        }
        setContentView(R.layout.fragment_event_stream)
        initData()

        // A window saved earlier for this lock's uuid in the shared logDateBeans list is reused,
        // so a chosen range outlives this fragment instance.
        val logDateBean = logDateBeans.firstOrNull { logDateBean -> logDateBean.uuid == bluetoothBean?.uuid }
        if (logDateBean != null) {
            startTime = logDateBean.startTimeMillis
            endTime = logDateBean.endTimeMillis
        } else {
            // Default window: from the start of the day six days back to the end of today, as
            // startOfDay and endOfDay give them, which is seven calendar days.
            endTime = System.currentTimeMillis()
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endTime
            endTime = endOfDay(endTime)
            calendar.add(Calendar.DATE, -6)
            startTime = getStartOfDay(calendar.timeInMillis)

            bluetoothBean?.let { bluetoothBean ->
                val beginTimeBle = TimeUtils.getTimeMillis(bluetoothBean.beginDate)
                // The start is clamped to the lock's beginDate so the window never begins before
                // it.
                if (beginTimeBle > startTime) {
                    startTime = beginTimeBle
                }
                // add to default log date bean
                bluetoothBean.uuid?.let { uuid ->
                    logDateBeans.add(LogDateBean(uuid, startTime, endTime))
                }
            }

        }

        initViews()
        initRefreshLayout()
        startLoadData()

    }

    /**
     * Only camera locks have media records. The result holds snapshots then videos and is not
     * sorted.
     */
    fun getLocalMediaRecords(): MutableList<Any> {
        bluetoothBean?.let { bluetoothBean ->
            if (bluetoothBean.isCameraLock) {
                val list = mutableListOf<Any>()
                list.addAll(getSnapshotImages())
                list.addAll(getVideoRecords())
                return list
            }
        }
        return mutableListOf()
    }

    suspend fun getLocalLockRecords() : List<LockerRecordBean> {
        val bluetoothBean = bluetoothBean ?: return mutableListOf()
        // localLockRecordBlock runs on the executor dispatcher; the !! throws if it returns null.
        return withContext(Dispatchers.executorDispatcher()){
            localLockRecordBlock(bluetoothBean, this@EventStreamFragment)
        }!!
    }

    /**
     * Creates the snapshot folder if it is missing. Every JPEG in it is returned, without
     * filtering by lock or window, dated by the file's last-modified time. A null listing gives an
     * empty list.
     */
    fun getSnapshotImages(): List<ImageBean> {
        val path = Config.SNAPSHOT_PATH
        val dir = File(path)
        if (!dir.exists()) {
            dir.mkdirs()
        }
        val pictures = dir.listFiles { dir, name ->
            isJpegFile(dir, name)
        }
        val list = mutableListOf<ImageBean>()
        if (pictures != null) {
            for (picture in pictures) {
                val time = picture.lastModified()
                val date = Date(time)
                val absolutePath = picture.absolutePath
                list.add(ImageBean(date, absolutePath))
            }
        }
        return list
    }

    fun getVideoRecords(): MutableList<Any> {
        val bluetoothBean = bluetoothBean
        val list = mutableListOf<Any>()
        if (bluetoothBean != null) {
            val path = Config.VIDEO_PATH
            val dir = File(path)
            if (!dir.exists()) {
                dir.mkdirs()
            }
            val fileNames = dir.listFiles { dir, name ->
                isMp4File(dir, name)
            }
            if (fileNames != null) {
                for (fileName in fileNames) {
                    // file names look like <did>_<time>[_<model>].<suffix>
                    val nameWithoutSuffix = fileName.name.substring(0, fileName.name.indexOf("."))
                    // File names split on underscores; fewer than two parts means the name is
                    // skipped. Example: "abc_1700000000000_v300-1.mp4" gives did "abc", time
                    // 1700000000000 and model "v300-1".
                    val nameInfo = nameWithoutSuffix.split("_").toTypedArray()
                    if (nameInfo.size < 2) {
                        continue
                    }
                    val did = nameInfo[0]
                    // A time part that does not parse falls back to the file's last-modified time.
                    val launchTime = try {
                        nameInfo[1].toLong()
                    } catch (e: Exception) {
                        fileName.lastModified()
                    }
                    // The device id is compared with the lock's aipnDid ignoring case, and the
                    // time must lie inside the window, both ends included.
                    if (did.equals(bluetoothBean.aipnDid, ignoreCase = true) && launchTime <= endTime && startTime <= launchTime) {
                        val v = VideoBean(Date(launchTime))
                        v.setLocalVideo(true)
                        val videoPath = fileName.absolutePath
                        v.setVideoPath(videoPath)
                        // Model mapping: v300-1 gives type 2, v300-2 gives type 1, and any other
                        // model gives 0. Two-part names leave the model type unset.
                        if (nameInfo.size >= 3) {
                            val model = nameInfo[2]
                            if (model.equals("v300-1", ignoreCase = true)) {
                                v.setModelType(2)
                            } else if (model.equals("v300-2", ignoreCase = true)) {
                                v.setModelType(1)
                            } else {
                                v.setModelType(0)
                            }
                        }
                        val text = UIUtil.getString(R.string.event_stream_video_call)
                        v.setText(text)
                        // The thumbnail path is the video's base name plus ".jpeg" under
                        // VIDEO_IMAGE_PATH. It is set only with storage permission, and the file
                        // is not checked to exist.
                        if (RuntimeCheckUtils.hasStoragePermission()) {
                            val imagePath = Config.VIDEO_IMAGE_PATH + FileUtils.getFileNameNoExtension(fileName.name) + ".jpeg"
                            v.setThumbnailPath(imagePath)
                        }
                        list.add(v)
                    }
                }
            }
        }
        return list
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        AnalyticsManager.getInstance().logEvent("unlock_record", "enter", "Y")
        // An automatic refresh runs only when the lock's refresh interval has run out. reportRefresh
        // gets the current window, and then the list loads again.
        bluetoothBean?.let { bluetoothBean ->
            if (LockerConfig.shouldAutoRefreshHistory(bluetoothBean.uuid)) {
                AnalyticsManager.getInstance().logEvent("unlock_record", "atuo_refresh", "Y")
                reportRefresh(startTime, endTime, "1")
                startLoadData()
            }
        }
    }

    /**
     * Locks that support command 124 or 148 load logs page by page. The progress bar value read at
     * the start is passed to updateProgress with the total and the records read so far. Other locks
     * use queryLockRecord, and no lock gives an empty list.
     */
    suspend fun loadPagedLogs(st : Long, et : Long): List<LockerRecordBean> {
        bluetoothBean?.let { bluetoothBean ->
            if (bluetoothBean.isSupport124Cmd || bluetoothBean.isSupport148Cmd){
                val progress = progressBar.progress
                val loadPagedLogs = PagingLogCmdDataSource.loadLogs(bluetoothBean, st, et){readCount, totalCount ->
                    updateProgress(this, progress, totalCount, readCount)
                }
                return loadPagedLogs
            }else{
                return queryLockRecord()
            }
        }
        return mutableListOf()
    }


    /**
     * Skips a record when result already holds one for the same lockId within 720,000 ms (12
     * minutes). For example, an entry at 10:00 makes a new record at 10:05 a duplicate, while one
     * at 10:15 is kept. Every record added to result is in range, whatever the display mode.
     */
    fun filterNewRecords(
        from: MutableList<LockerRecordBean>,
        result: ArrayList<LockerRecordBean>,
        isLok: Boolean
    ): MutableList<LockerRecordBean> {
        // Filter the ones within specified range.
        val filteredList = ArrayList<LockerRecordBean>()
        synchronized(this) {
            // Additions are held here and added to result after the loop, because the inner loop
            // iterates over result. As a result, records in the same batch are not checked against
            // each other.
            val tempList = ArrayList<LockerRecordBean>()
            try {
                loop@ for (element in from) {
                    val ct = element.longOpenDate

                    for (it in result) {
                        if (element.lockId == it.lockId) {
                            // The sub-user data is copied only onto a same-lockId entry that the
                            // record duplicates within the time window.
                            if (element.isSubUser && abs(ct - it.longOpenDate) < 12 * 60 * 1000) {
                                it.isSubUser = true
                                it.userName = element.userName
                            }
                            if (abs(ct - it.longOpenDate) < 12 * 60 * 1000) {
                                // Near-duplicates with a different timestamp go to the event
                                // record list only when isLok is set. Records with an identical
                                // timestamp are always dropped.
                                if (isLok && ct != it.longOpenDate) {
                                    getEventRecordList().add(element)
                                }
                                // This skips to the next incoming record, so a duplicate never
                                // reaches recordList or result.
                                continue@loop
                            }
                        }
                    }

                    // Every non-duplicate is kept here, even when it falls outside the window.
                    recordList.add(element)

                    // Both bounds are exclusive. With startTime 1000 and endTime 2000, only the
                    // values 1001 to 1999 pass.
                    if (ct in (startTime + 1)..(endTime - 1)) {
                        if (displayMode != 0x02 || isLockerPwdRecord(element)) {
                            filteredList.add(element)
                        }
                        tempList.add(element)
                    }
                }
            } catch (e: Exception) {
                // The exception is swallowed. Records collected before the failure are still added
                // to result below.
                LogUtils.i(e.message)
            }
            result.addAll(tempList)
        }
        return filteredList
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterReceiver()
        // Cancelling the scope also cancels any running requestBigData children and pending
        // Bluetooth suspensions.
        cancel()
    }

    /**
     * This runs as a 20-second fallback. If the scope is cancelled during the delay, the UI reset
     * never happens.
     */
    suspend fun hideProgressDelayed() {
        /* Hide the progress after a fixed delay. */
        delay(20000)

        withContext(Dispatchers.Main) {
            updateListVisibility()
            progressBar.progress = 100
            progressBar.visibility = View.GONE
            swipeRefreshLayout?.isEnabled = true
        }
    }

    /**
     * Suspends until the first onResponse and returns the command's recordList after feeding it
     * that packet. Without a Bluetooth bean it returns an empty list at once.
     */
    suspend fun queryLockRecord() = suspendCancellableCoroutine<ArrayList<LockerRecordBean>> { continuation ->

        val bean = bluetoothBean
        if (bean != null) {
            val syncUnlockRecordCmd = SyncUnlockRecordCmd(bean)
            val data = syncUnlockRecordCmd.getData(bean)

            LogUtils.logDebug(R.string.logger_unlock_query_from_lock)
            CmdManager.getInstance().sendCmd(bean, data, 0, object : CmdManager.BleCallback() {
                override fun onResponse(bleData: BleData) {
                    syncUnlockRecordCmd.addData(bleData)
                    continuation.resume(syncUnlockRecordCmd.recordList)
                }

            })
        } else {
            // Resuming is skipped if the caller has already been cancelled.
            if (continuation.isActive) continuation.resume(arrayListOf())
        }

    }

    /* Only locks supporting the new OAC are queried; others yield an empty list. */
    suspend fun queryOacLockRecord() = suspendCancellableCoroutine<ArrayList<LockerRecordBean>> { continuation ->

        val bean = bluetoothBean
        if (bean != null && bean.isSupportNewOAC) {
            LogUtils.logDebug(R.string.logger_oac_unlock_query_from_lock)
            val queryOACUnlockRecordCmd = QueryOACUnlockRecordCmd(bean)
            val data = queryOACUnlockRecordCmd.getData(bean)

            CmdManager.getInstance().sendCmd(bean, data, 0, object : CmdManager.BleCallback() {
                override fun onResponse(bleData: BleData) {
                    queryOACUnlockRecordCmd.addData(bleData)
                    continuation.resume(queryOACUnlockRecordCmd.recordList)
                }

            })
        } else {
            if (continuation.isActive) continuation.resume(arrayListOf())
        }

    }

    /* Load. */
    suspend fun requestBigData() {
        withContext(Dispatchers.IO) {
            val beginTime = System.currentTimeMillis()
            val bundle = Bundle()

            LogUtils.i("alexESFA", "requestData start:$beginTime")

            val mergeList = ArrayList<LockerRecordBean>()

            // The loaders run concurrently. mergeList is shared between localLockRecord and
            // serverAndLockRecord.
            val userListDeferred = async { accessUserList(beginTime, bundle) }
            mLogList.add(userListDeferred)

            val lockRecordDeferred = async { localLockRecord(beginTime, mergeList, bundle) }
            mLogList.add(lockRecordDeferred)

            val localEventDeferred = async { localEventRecord(beginTime, bundle) }
            mLogList.add(localEventDeferred)

            val eventRecordDeferred = async { eventRecord(beginTime, bundle) }
            mLogList.add(eventRecordDeferred)

            val serverAndLockDeferred =
                async { serverAndLockRecord(bundle, beginTime, lockRecordDeferred, mergeList) }
            // lockRecordDeferred is never awaited here, but withContext still waits for every
            // child before it returns.
            mLogList.add(serverAndLockDeferred)

            /* The lock query is handed to serverAndLockRecord instead of being awaited here. */
            userListDeferred.await()
            // await rethrows a child's failure, which ends the whole load.
            serverAndLockDeferred.await()
            localEventDeferred.await()
            eventRecordDeferred.await()

            LogUtils.i("alexESFA", "总用时:" + (System.currentTimeMillis() - beginTime))
            // The total time in milliseconds goes into the bundle sent below as the "refreshTime"
            // event.
            bundle.putLong("total", (System.currentTimeMillis() - beginTime))

            // The order is fixed: part 1 on Main, then analytics, then part 2 on the executor
            // dispatcher.
            withContext(Dispatchers.Main) {
                requestBigDataPart1()
            }

            AnalyticsManager.getInstance().logEvent("refreshTime", bundle)

            withContext(Dispatchers.executorDispatcher()) {
                requestBigDataPart2()
            }
        }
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

            val accessUserList = arrayListOf<LockerRecordBean>()

            // Every loader writes its timing into the same extra Bundle, which is later sent with
            // the refreshTime event.
            val accessUserListDefered = async { accessUserList(start, extra) }

            mLogList.add(accessUserListDefered)

            // accessUserList is still empty here. Two loaders below are given this same list
            // object.
            val dataList = accessUserList


            val localLockRecordsDefered = async { localLockRecord(start, dataList, extra) }
            mLogList.add(localLockRecordsDefered)

            val localEventRecordsDefered = async { localEventRecord(start, extra) }
            mLogList.add(localEventRecordsDefered)

            val eventRecordsDefered = async { eventRecord(start, extra) }
            mLogList.add(eventRecordsDefered)

            // This loader and the next both get the local-records Deferred, so they can wait for
            // it. That is why it is not awaited below.
            val serverLockRecordsDefered =
                async { loadServerLockRecords(start, extra, localLockRecordsDefered, dataList) }
            mLogList.add(serverLockRecordsDefered)


            val lockReRecordsDefered =
                async { loadLockRecords(start, extra, localLockRecordsDefered, dataList) }
            mLogList.add(lockReRecordsDefered)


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
                requestBigDataPart1()
            }
            AnalyticsManager.getInstance().logEvent("refreshTime", extra)
            withContext(Dispatchers.toExecutorDispatcher()) {
                requestBigDataPart2()
            }

        }
    }

    // ---------- Loaders ----------

    /** The loader jobs of the running load; starting a video playback cancels them (MyReceiver). */
    private val mLogList = CopyOnWriteArrayList<Job>()

    /** Check-in history the server returned for this lock (getServiceRecord fills it). */
    private val serviceCheckInHistory = ArrayList<CheckInHistory>()

    /** The account's user rows, read once by getBeanUserName. */
    private val userInfoList = ArrayList<UserInfoBean>()

    private fun getServiceCheckInHistory(): MutableList<CheckInHistory> = serviceCheckInHistory

    private fun getUserInfoList(): MutableList<UserInfoBean> = userInfoList

    /** Listens for a started video playback, which stops the running load. */
    private fun initData() {
        registerReceiver()
    }

    /** Range label, progress bar and pull gesture as at the start of a load. */
    private fun resetViews() {
        updateTimeText()
        progressBar.progress = 0
        progressBar.visibility = View.VISIBLE
        swipeRefreshLayout?.isEnabled = false
    }

    /** Main thread, before the loaders of requestData start. */
    private fun prepareRequest() {
        resetViews()
        showRefreshing()
    }

    /** The camera's recordings of the range; a failed request throws ResumeException with code -1. */
    suspend fun loadRemoteEventList(): List<IoCtrl.SAvEvent2> {
        val recordings = getRemoteEventList() as? List<*> ?: throw ResumeException(-1, "no event list")
        return recordings.filterIsInstance<IoCtrl.SAvEvent2>()
    }

    /** The camera gave no event list: its storage is missing. */
    private suspend fun handleResumeException() {
        withContext(Dispatchers.Main) {
            showNoStorageDialog()
        }
    }

    /** Keeps the camera events fetched now, so the next load finds them stored. */
    private fun collectEventStreamBlock(events: List<IoCtrl.SAvEvent2>, bean: BluetoothBean) {
        EventStreamDao.getInstance().save(bean, events)
    }

    private fun localLockRecordBlock(bean: BluetoothBean, fragment: EventStreamFragment): List<LockerRecordBean> =
        LockerRecordDao.getInstance().queryRecords(bean.uuid, fragment.startTime, fragment.endTime)

    /** Stores the lock's access users, so that the records' names resolve through AccessUserDao. */
    private fun saveAccessUserList(list: List<AccessUser>) {
        AccessUserDao.saveAccessUserList(list)
    }

    private fun saveCheckInHistory(histories: List<Any>, bean: BluetoothBean) {
        CheckInHistoryDao.getInstance().save(histories, bean.uuid)
    }

    /** Resumes true once the lock answered the status query, false when it failed. */
    private fun lockStatusCallback(cont: CancellableContinuation<Boolean>) =
        object : QueryLockStatusHelper.LockStatusCallBack {
            override fun onSuccess() {
                if (cont.isActive) cont.resume(true)
            }

            override fun onFailure(e: CmdException) {
                if (cont.isActive) cont.resume(false)
            }
        }

    private suspend fun accessUserList(beginTime: Long, bundle: Bundle) {
        getAccessUserList()
        bundle.putLong("accessUser", System.currentTimeMillis() - beginTime)
    }

    /**
     * The stored records of the range, shown at once; mergeList keeps them so the server's and the
     * lock's copies of the same openings are dropped later.
     */
    private suspend fun localLockRecord(
        beginTime: Long,
        mergeList: ArrayList<LockerRecordBean>,
        bundle: Bundle
    ): List<LockerRecordBean> {
        val records = getLocalLockRecords()
        addToEventStream(filterNewRecords(records.toMutableList(), mergeList, false))
        bundle.putLong("localLockLog", System.currentTimeMillis() - beginTime)
        return records
    }

    /** Snapshots and videos kept on the phone (camera locks). */
    private suspend fun localEventRecord(beginTime: Long, bundle: Bundle) {
        val media = getLocalMediaRecords()
        if (media.isNotEmpty()) {
            concurrentRecords.addAll(media)
            withContext(Dispatchers.Main) {
                eventStreamView.setData(concurrentRecords)
            }
        }
        bundle.putLong("localEvent", System.currentTimeMillis() - beginTime)
    }

    /** The camera's events of the range, stored and fetched. */
    private suspend fun eventRecord(beginTime: Long, bundle: Bundle) {
        val events = loadEventStreams().map { toStreamBean(it) }
        if (events.isNotEmpty()) {
            concurrentRecords.addAll(events)
            withContext(Dispatchers.Main) {
                eventStreamView.setData(concurrentRecords)
            }
        }
        bundle.putLong("event", System.currentTimeMillis() - beginTime)
    }

    /** The server's records, then the lock's own log, each once the stored records are in. */
    private suspend fun serverAndLockRecord(
        bundle: Bundle,
        beginTime: Long,
        localRecords: Deferred<List<LockerRecordBean>>,
        mergeList: ArrayList<LockerRecordBean>
    ) {
        loadServerLockRecords(beginTime, bundle, localRecords, mergeList)
        loadLockRecords(beginTime, bundle, localRecords, mergeList)
    }

    /** History the server holds since the newest stored opening; a failed request adds nothing. */
    private suspend fun loadServerLockRecords(
        beginTime: Long,
        bundle: Bundle,
        localRecords: Deferred<List<LockerRecordBean>>,
        mergeList: ArrayList<LockerRecordBean>
    ) {
        localRecords.await()
        val bean = bluetoothBean ?: return
        val response = try {
            PGNetManager.getInstance()
                .getHistory(bean.uuid, LockerRecordDao.getInstance().getLastOpenTime(bean.uuid)).awaitFirst()
        } catch (e: Exception) {
            LogUtils.logDebug(R.string.logger_unlock_query_from_service_error, e.message)
            null
        }
        val records = parseServiceResponse(response)
        addToEventStream(filterNewRecords(records.toMutableList(), mergeList, false))
        bundle.putLong("serviceLog", System.currentTimeMillis() - beginTime)
    }

    /** The lock's log of the range, read over Bluetooth. */
    private suspend fun loadLockRecords(
        beginTime: Long,
        bundle: Bundle,
        localRecords: Deferred<List<LockerRecordBean>>,
        mergeList: ArrayList<LockerRecordBean>
    ) {
        localRecords.await()
        val records = queryLockRecords(startTime, endTime, bundle, beginTime)
        addToEventStream(filterNewRecords(records, mergeList, true))
    }

    /** End of a load, on the main thread: the list or the empty view shows and pulling works again. */
    private fun requestBigDataPart1() {
        progressBar.progress = 100
        progressBar.visibility = View.GONE
        swipeRefreshLayout?.isEnabled = true
        updateListVisibility()
    }

    /** Stores the records this load found; ones already stored are skipped by the DAO. */
    private fun requestBigDataPart2() {
        LockerRecordDao.getInstance().saveRecords(recordList.filterIsInstance<LockerRecordBean>())
    }

    open fun getLockRecordList(): ArrayList<Any> = lockRecordList.value
    open fun getEventRecordList(): ArrayList<Any> = eventRecordList.value

    open fun setBluetoothBean(bluetoothBean: BluetoothBean) {
        this.bluetoothBean = bluetoothBean
        // The time zone is worked out again each time the bean changes.
        this.timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean)
    }

    open fun findUserNameByPassword(pwd: String): String {
        if (TextUtils.isEmpty(pwd)) return ""
        // The records are read from the DAO once and kept for every later call.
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
        val normalizedPwdId = fixPwdId(pwdid)
        // Numeric ids on locks that support access users are looked up as a Long. Every other id
        // is looked up by its normalized form as a sensor name.
        if (bluetoothBean.isSupportAccessUser && StringUtils.isNumeric(pwdid)) {
            userName =
                AccessUserDao.getUserName(bluetoothBean, pwdid.toLong())
        } else {
            userName = UserManager.getInstance()
                .getSensorDisplayName(bluetoothBean.uuid, 1, normalizedPwdId, false)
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
        val bean = bluetoothBean
        if (bean != null) {
            QueryLockStatusHelper.getInstance().queryLockStatus(bean, lockStatusCallback(impl))
        } else {
            if (impl.isActive) {
                impl.resume(false)
            }
        }
    }


    /*
     * Turns one lock event record into display text: a label for what happened, an optional user name,
     * and an icon category written back onto the record, plus an explicit drawable for a few employee
     * events. fillRecordDisplay writes into caller-owned arrays instead of returning values, so result
     * needs at least two slots (label, then name) and drawables at least one. It first sets a default
     * name when the record has no credential id. It then switches on the event-type code, and those
     * branches may overwrite or clear that name. The long-term and access-user flags on bluetoothBean
     * decide which wording each guest branch picks.
     */
    /** Fill display strings and icon type for a record */
    fun fillRecordDisplay(record: LockerRecordBean, result: Array<String?>, drawables: IntArray) {
        // Event-type code kept as a string; it selects a branch of the when below, and a code that
        // matches no branch falls to the else branch.
        val type = record.openType
        // A missing credential id is treated as "0", so null and "0" both take the default-name
        // path below. This same pwId is what the fingerprint and card branches pass to their name
        // helpers.
        val pwId = record.pwdId ?: "0"

        // For id "0" the icon is reset to 0 and result[1] gets a default name chosen by the
        // viewer's role. Later branches may overwrite or clear that name, and branches that never
        // touch result[1] leave it in place.
        if ("0" == pwId) {
            record.iconType = 0
            // A sub-user record supplies its own name, and that name is copied as is, even when it
            // is empty or null.
            if (record.isSubUser) {
                result[1] = record.userName
            } else if (AccountUserRole.isBasicUser()) {
                // Basic users see only the record's name. A null or empty name is normalised to an
                // empty string, so result[1] is never null on this path.
                val userName = record.userName
                if (TextUtils.isEmpty(userName)) {
                    result[1] = ""
                } else {
                    result[1] = userName
                }
            } else {
                // no account name set: fall back to the account e-mail
                if (StringUtils.isBlank(if (LanguageManager.isChinese(activity)) {
                        // last name first
                        LockerConfig.getLastName() + LockerConfig.getFirstName()
                    } else {
                        // first name, two spaces, last name
                        LockerConfig.getFirstName() + "  " + LockerConfig.getLastName()
                    })) {
                    // Reached when the joined name is blank. For example, with firstName and
                    // lastName both empty, the Chinese order joins to "" and the other order joins
                    // to two spaces. The blank test treats both as empty, so the account e-mail is
                    // shown.
                    result[1] = LockerConfig.getUserEmail()
                } else {
                    // The format resource always receives first name then last name in that fixed
                    // argument order, so any per-language reordering must live in the resource
                    // string. Example: "Ann" and "Lee" pass the blank check as "Ann  Lee" and are
                    // then formatted through the resource.
                    val nameFormat = R.string.user_name
                    val userName = UIUtil.getString(nameFormat)
                    result[1] = String.format(userName,
                        LockerConfig.getFirstName()
                        , LockerConfig.getLastName())
                }
            }
        }

        // Name stored on the record itself. Most naming branches below follow one rule: use this
        // name when it is non-empty and the lock does not support access users; otherwise a helper
        // resolves it (getUserName, fillUserNameResult, getOfflineUserInfo, fillUserName or
        // getBeanUserInfo, depending on the branch). An access-user lock therefore always
        // goes through the helper, even when the record carries a name.
        var record_sub_user_name = record.userName

        // Each branch sets result[0] to the event label, and most also set result[1] and
        // record.iconType, using values 1 to 4. A branch that leaves iconType alone keeps the 0
        // from the pwId check, or otherwise whatever value the record already held.
        when (type) {
            "2" -> {
                // Keyboard unlock sets only the label. result[1] keeps the default name when pwId
                // is "0", or otherwise whatever the caller left in that slot.
                result[0] = UIUtil.getString(R.string.locker_record_keyboard_unlock)
            }
            "3" -> {
                result[0] = UIUtil.getString(R.string.locker_record_temppwd_unlock)
                // Worked case of the shared naming rule: a record named "Bob" on a lock without
                // access-user support shows "Bob". The same record on an access-user lock, or a
                // record with an empty name, goes to getUserName instead.
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
                record.iconType = 2
            }
            "4" -> {
                // normal key unlock
                result[0] = UIUtil.getString(R.string.locker_record_key_unlock)
            }
            "5" -> {
                // Family-member unlock uses the same naming rule as "3" but icon 1 instead of 2.
                result[0] = UIUtil.getString(R.string.locker_record_family_members_unlock)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
                record.iconType = 1
            }
            "6", "36" -> {//Z wave
                // Z-Wave unlocks ("6" and "36") carry no user: result[1] is cleared to null, which
                // overrides any default name set by the pwId check.
                result[0] = UIUtil.getString(R.string.locker_record_zwave_unlock)
                result[1] = null
                record.iconType = 1
            }
            "7" -> {
                // Lock alarm, low power and emergency password ("7", "8", "9") are status lines:
                // the name is cleared and icon 4 is used.
                result[0] = UIUtil.getString(R.string.locker_record_lock_alarm)
                result[1] = null
                record.iconType = 4
            }
            "8" -> {
                result[0] = UIUtil.getString(R.string.locker_record_low_power_warning)
                result[1] = null
                record.iconType = 4
            }
            "9" -> {
                result[0] = UIUtil.getString(R.string.locker_record_emergency_pwd)
                result[1] = null
                record.iconType = 4
            }
            "11", "67" -> {
                result[0] = UIUtil.getString(R.string.unlocked_by_finger_print)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    // Fingerprint events resolve the name by credential id. fillUserNameResult
                    // receives pwId, so a null pwdId arrives there as "0".
                    fillUserNameResult(result, pwId)
                }
                record.iconType = 1
            }
            "10", "68" -> {
                result[0] = UIUtil.getString(R.string.unlocked_by_rfid)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    // Card events pass false as the third argument to getOfflineUserInfo. The
                    // "69"/"70" branch below is otherwise identical but passes true.
                    getOfflineUserInfo(result, pwId, false)
                }
                record.iconType = 1
            }
            "69", "70" -> {
                result[0] = UIUtil.getString(R.string.unlocked_by_rfid)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getOfflineUserInfo(result, pwId, true)
                }
                record.iconType = 1
            }
            "15", "16" -> {
                // One-time and guest-password codes ("15", "16", "12", "17") show no name and use
                // icon 3.
                result[0] = UIUtil.getString(R.string.unlocked_by_omk_guest_password)
                result[1] = null
                record.iconType = 3
            }
            "12" -> {//One time pin
                result[0] = UIUtil.getString(R.string.unlocked_by_one_time_password)
                result[1] = null
                record.iconType = 3
            }
            "13" -> {
                result[0] = UIUtil.getString(R.string.locker_record_guest_key_unlock)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
                record.iconType = 2
            }
            "14" -> {
                result[0] = UIUtil.getString(R.string.locker_record_family_members_key_unlock)
                // Unlike most branches, this one ignores supportsAccessUser: any non-empty record
                // name wins, even on an access-user lock.
                if (!TextUtils.isEmpty(record_sub_user_name)) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
                record.iconType = 1
            }
            "18", "30" -> {
                // Label choice, in order: a unit owner on a lock without access users gets the
                // owner wording. Otherwise, a long-term lock or an access-user lock gets the
                // OAC-guest wording. Any other lock, including a null bluetoothBean, gets the
                // plain long-term-guest wording. The name always comes from getBeanUserInfo,
                // never from the record's own name.
                if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                    result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_unlock_unit_owner)
                } else {
                    if (bluetoothBean?.isLongTerm == true) {
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_guest)
                    }else if (bluetoothBean?.isSupportAccessUser == true){
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_guest)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_unlock)
                    }
                }
                getBeanUserInfo(record, result)
                record.iconType = 3
            }
            "17" -> { //one time card
                result[0] = UIUtil.getString(R.string.unlocked_by_omk_onece_password)
                result[1] = null
                record.iconType = 3
            }
            "22", "23" -> {
                // bluetooth password unlock
                if (bluetoothBean?.isLongTerm == true) {
                    // On a long-term lock this code is shown as a plain guest-key unlock with the
                    // usual naming rule. Otherwise the label depends on unit ownership, and a name
                    // is resolved only for access-user locks; for other locks it is cleared.
                    result[0] = UIUtil.getString(R.string.locker_record_guest_key_unlock)
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        getUserName(record, result)
                    }
                } else {
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_pw_unlock_unit_owner)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_pw_unlock)
                    }
                    if (supportsAccessUser()) {
                        getUserName(record, result)
                    } else {
                        result[1] = null
                    }

                }
                record.iconType = 2
            }
            "21" -> {
                // one time guest unlock
                if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                    // As in "18"/"30", the owner check comes first, so a unit owner on a long-term
                    // lock without access users still gets the owner text.
                    result[0] = UIUtil.getString(R.string.locker_record_lt_guest_once_unlock_unit_owner)
                } else {
                    if (bluetoothBean?.isLongTerm == true){
                        result[0] = UIUtil.getString(R.string.unlocked_by_one_time_password)

                    }else{
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_once_unlock)
                    }
                }

                // The name follows the shared rule whichever label was chosen above.
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
                record.iconType = 3
            }
            "24" -> {
                // Neither this branch nor "25" sets iconType, so the icon stays at 0 when pwId is
                // "0" and otherwise keeps the record's previous value. On long-term locks the
                // fallback helper is fillUserName rather than getUserName.
                if (bluetoothBean?.isLongTerm == true) {
                    result[0] = UIUtil.getString(R.string.locker_record_lt_keyboard_unlock);
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillUserName(record, result)
                    }

                } else {
                    // Without long-term mode, the unit-owner wording is used whenever access users
                    // are unsupported, without consulting AppUtils.isUnitOwner.
                    if (supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_pw_unlock)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_pw_unlock_unit_owner)
                    }

                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        getUserName(record, result)
                    }

                }
            }
            "25" -> {
                if (bluetoothBean?.isLongTerm == true) {
                    result[0] = UIUtil.getString(R.string.locker_record_lt_app_unlock);
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillUserName(record, result)
                    }
                } else {
                    // Three-way label: owner wording for unit owners without access users,
                    // sub-admin wording for any access-user lock, and plain guest wording
                    // otherwise. Example: a non-owner on a lock with neither flag gets the plain
                    // guest label.
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] =
                            UIUtil.getString(R.string.locker_record_lt_guest_app_unlock_unit_owner)
                    } else if (supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_sub_admin_app_unlock)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_app_unlock)
                    }

                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        getUserName(record, result)
                    }

                }
            }
            "26" -> {

                if (bluetoothBean?.isLongTerm == true) {
                    result[0] = UIUtil.getString(R.string.locker_record_temppwd_unlock);
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        getUserName(record, result)
                    }
                } else {

                    // The unit-owner branch here sets only the label, so result[1] keeps its
                    // earlier value. The access-user branch resolves a name, and the plain guest
                    // branch clears it.
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()){
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_unlock_unit_owner)
                    } else {
                        if (supportsAccessUser()) {
                            result[0] = UIUtil.getString(R.string.locker_record_lt_sub_admin_bt_unlock)
                            getUserName(record, result)
                        } else {
                            result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_unlock)
                            result[1] = null
                        }
                    }
                }
                record.iconType = 2
            }
            "27" -> {

                if (bluetoothBean?.isLongTerm == true) {
                    if (supportsAccessUser()) {
                        // The simple-attendance work-space wording is considered only on long-term
                        // locks that support access users; other long-term locks get the
                        // temporary-password label.
                        if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                            result[0] = UIUtil.getString(R.string.work_space_employee_app_open_door)
                        }else{
                            result[0] = UIUtil.getString(R.string.employee_app_open_door)
                        }
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_temppwd_unlock);
                    }

                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        getUserName(record, result)
                    }
                } else {

                    // Non-long-term staff or guest Bluetooth unlock: the work-space type picks the
                    // staff wording, and a name is resolved only on access-user locks.
                    if (supportsAccessUser()){
                        if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()){
                            result[0] = UIUtil.getString(R.string.work_space_locker_record_lt_staff_bt_unlock);
                        }else{
                            result[0] = UIUtil.getString(R.string.locker_record_lt_staff_bt_unlock);
                        }
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_bt_unlock);
                    }
                    if (supportsAccessUser()) {
                        getUserName(record, result)
                    } else {
                        result[1] = null
                    }
                }
                    record.iconType = 2;
            }

            "28"->{
                // OAC guest and OAC one-time ("28", "29") always take the name from
                // getBeanUserInfo, never directly from the record.
                result[0] = UIUtil.getString(R.string.unlocked_by_oac_guest)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "29"->{
                result[0] = UIUtil.getString(R.string.unlocked_by_oac_one_time)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "100"->{
                // Lock and failure events "100" to "104" are status lines with no name and icon 4.
                result[0] = UIUtil.getString(R.string.lock_event_password_lock)
                result[1] = null
                record.iconType = 4;
            }
            "101"->{
                result[0] = UIUtil.getString(R.string.lock_event_home_key_password_lock)
                result[1] = null
                record.iconType = 4;
            }
            "102"->{
                result[0] = UIUtil.getString(R.string.locker_record_face_recognition_failed)
                result[1] = null
                record.iconType = 4;
            }
            "103"->{
                result[0] = UIUtil.getString(R.string.locker_record_radar_fail)
                result[1] = null
                record.iconType = 4;
            }
            "104"->{
                result[0] = UIUtil.getString(R.string.locker_record_radar_fail_day)
                result[1] = null
                record.iconType = 4;
            }

            "105"->{
                // Codes "105" to "117" (virtual keypad, NFC, portal, Google, Alexa and door-sensor
                // events) all take the name from getBeanUserInfo and use icon 3. A new code
                // of the same kind needs the same three steps.
                result[0] = UIUtil.getString(R.string.unlocked_by_virtual_keypad)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "106"->{
                result[0] = UIUtil.getString(R.string.unlocked_by_home_nfc)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "107"->{
                result[0] = UIUtil.getString(R.string.locked_by_home_nfc)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "108"->{
                result[0] = UIUtil.getString(R.string.unlocked_by_people_touch_fp)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "109"->{
                result[0] = UIUtil.getString(R.string.locker_record_oac_activation)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "110"->{
                result[0] = UIUtil.getString(R.string.locker_record_lock_door_open)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "111"->{
                result[0] = UIUtil.getString(R.string.locker_record_portal_unlock)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "112"->{
                result[0] = UIUtil.getString(R.string.locker_record_portal_lock)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "113"->{
                result[0] = UIUtil.getString(R.string.locker_record_google_unlock)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "114"->{
                result[0] = UIUtil.getString(R.string.locker_record_google_lock)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }
            "115"->{
                result[0] = UIUtil.getString(R.string.locker_record_alexa_unlock)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }
            "116"->{
                result[0] = UIUtil.getString(R.string.locker_record_alexa_lock)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }
            "117"->{
                result[0] = UIUtil.getString(R.string.locker_record_door_sensor_close)
                getBeanUserInfo(record, result)
                record.iconType = 3
            }
            "20", "31"
            ->
            {
                // one time guest
                if (AppUtils.isUnitOwner() && !supportsAccessUser()){
                    // Mirrors "18"/"30" with one-time wording: owner text first, then OAC one-time
                    // for long-term or access-user locks, and the plain once-unlock label
                    // otherwise.
                    result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_once_unlock_unit_owner)
                } else{
                    if (bluetoothBean?.isLongTerm == true) {
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_one_time)
                    }else if (bluetoothBean?.isSupportAccessUser == true){
                        result[0] = UIUtil.getString(R.string.unlocked_by_oac_one_time)
                    }  else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_guest_omk_once_unlock)
                    }
                }
                getBeanUserInfo(record, result)
                record.iconType = 3
            }

            "32" -> {
                //Guest Finger Unlock
                if (bluetoothBean?.isLongTerm == true) {
                    // Long-term lock: fingerprint label and id-based naming as in "11"/"67".
                    // Otherwise a guest-fingerprint label is shown, with a name only on
                    // access-user locks.
                    result[0] = UIUtil.getString(R.string.unlocked_by_finger_print)
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        fillUserNameResult(result, pwId)
                    }

                }else {
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_finger_print_unit_owner)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_finger_print)
                    }

                    if (supportsAccessUser()) {
                        getUserName(record, result)
                    } else {
                        result[1] = null
                    }
                    }
                record.iconType = 1
            }
            "33" ->{

                // Guest Card Unlock
                if (bluetoothBean?.isLongTerm == true) {
                    // Card counterpart of "32": long-term locks reuse the "10"/"68" card naming
                    // with false; others resolve a name only for access-user locks.
                    result[0] = UIUtil.getString(R.string.unlocked_by_rfid)
                    if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                        result[1] = record_sub_user_name
                    } else {
                        getOfflineUserInfo(result, pwId, false)
                    }
                }else {
                    if (AppUtils.isUnitOwner() && !supportsAccessUser()) {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_rfid_unit_owner)
                    } else {
                        result[0] = UIUtil.getString(R.string.locker_record_lt_rfid)
                    }

                    if (supportsAccessUser()) {
                        getUserName(record, result)
                    } else {
                        result[1] = null
                    }
                }

                record.iconType = 1
            }

            "34" -> {
                record.iconType = 1
                result[0] = UIUtil.getString(R.string.unlock_temporary_fingerprint)
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
            }

            "35" -> {
                record.iconType = 1
                result[0] = UIUtil.getString(R.string.unlock_oac_fingerprint)
                // Like "14", a non-empty record name wins regardless of access-user support; only
                // an empty name falls back to getBeanUserInfo.
                if (!TextUtils.isEmpty(record_sub_user_name)) {
                    result[1] = record_sub_user_name
                } else {
                    getBeanUserInfo(record, result)
                }
            }
            "37" -> {
                // Jammed-door events ("37", "38") clear the name and use icon 4.
                result[0] = UIUtil.getString(R.string.unlock_door_jammed)
                result[1] = null
                record.iconType = 4
            }
            "38" -> {
                result[0] = UIUtil.getString(R.string.unlock_door_jammed_sensor)
                result[1] = null
                record.iconType = 4
            }
            "39" // Cover
            -> {
                // Codes "39" to "52" set only the label, leaving result[1] and iconType as they
                // were. With pwId "0", the default name and icon 0 from above therefore show
                // through.
                result[0] = UIUtil.getString(R.string.cover_open)
            }
            "40" -> {
                result[0] = UIUtil.getString(R.string.cover_close)
            }
            "41" -> {
                result[0] = UIUtil.getString(R.string.unlock_touch_screen)
            }
            "42" -> {
                result[0] = UIUtil.getString(R.string.unlock_auto_mode)
            }
            "43" -> {
                result[0] = UIUtil.getString(R.string.unlock_by_app)
            }
            "44" -> {
                result[0] = UIUtil.getString(R.string.log_eventtype_closedoor_by_touch_pgkey)
            }
            "45" -> {
                result[0] = UIUtil.getString(R.string.event_stream_117)
            }
            "46" -> {
                result[0] = UIUtil.getString(R.string.event_stream_118)
            }
            "47" -> {
                result[0] = UIUtil.getString(R.string.locker_record_lock_by_quarinor)
            }
            "48" -> {
                result[0] = UIUtil.getString(R.string.locker_record_lock_by_up_handle)
            }
            "49" -> {
                result[0] = UIUtil.getString(R.string.locker_record_lock_by_down_handle)
            }
            "50"
            -> {
                result[0] = UIUtil.getString(R.string.locker_record_unlock_by_down_handle)
            }
            "51" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_enter_welcome_mode)
            }//进入欢迎模式
            "52" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_exit_welcome_mode)
            }//退出欢迎模式
            "53", "65", "66" -> {
                // Multi-user opening ("53", "65", "66"): the name comes from getBeanUserName, which
                // receives record.pwdId directly. It may therefore get null where the other
                // helpers get the "0" fallback.
                result[0] = UIUtil.getString(R.string.multiple_open_door)
                result[1] = getBeanUserName(record, record.pwdId)

                record.iconType = 1
            }
            "54" -> {
                // Employee events "54" to "57" pick their wording by work-space type. They are the
                // only branches that write drawables[0], each with its own icon resource; for
                // every other code, drawables is left untouched.
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_app_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_app_open_door)
                }
                result[1] = getBeanUserName(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_app_icon
            }
            "55" -> {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_password_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_password_open_door)
                }
                result[1] = getBeanUserName(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_password_icon
            }
            "56" -> {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_fp_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_fp_open_door)
                }
                result[1] = getBeanUserName(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_fingerprint_icon
            }
            // rf
            "57" -> {
                if (WorkSpaceUtil.isSimpleAttendanceWorkSpace()) {
                    result[0] = UIUtil.getString(R.string.work_space_employee_rf_open_door)
                }else{
                    result[0] = UIUtil.getString(R.string.employee_rf_open_door)
                }
                result[1] = getBeanUserName(record, record.pwdId)

                record.iconType = 1
                drawables[0] = R.drawable.ic_rfid_icon
            }
            "58" -> {
                // Z-Wave lock, lock-body check, RF and wireless-doorbell unlocks ("58" to "61")
                // clear the name and use icon 1.
                result[0] = UIUtil.getString(R.string.locker_record_zwave_lock)
                result[1] = null
                record.iconType = 1
            }
            "59"/*锁体门锁好*/ -> {
                result[0] = UIUtil.getString(R.string.locker_record_check_lock)
                result[1] = null
                record.iconType = 1
            }
            "60" -> {
                result[0] = UIUtil.getString(R.string.locker_record_rf_unlock)
                result[1] = null
                record.iconType = 1
            }
            "61" -> {
                result[0] = UIUtil.getString(R.string.locker_record_wireless_doorbell_unlock)
                result[1] = null
                record.iconType = 1
            }
            "62" -> {
                // Door-not-closed is a status line: no name, icon 4.
                result[0] = UIUtil.getString(R.string.log_event_type_door_no_close)
                result[1] = null
                record.iconType = 4
            }
            "63" -> {
                // The intercom label requires both the lock's intercom support and the app-wide
                // white-list flag. bluetoothBean is a mutable property, so Kotlin cannot
                // smart-cast it after the null check; the explicit non-null assertion follows that
                // check.
                if(bluetoothBean != null && bluetoothBean!!.isSupportInterCom && LockerConfig.isTapComInWhiteList()) {
                    result[0] = UIUtil.getString(R.string.locker_record_ebadge_open_tapcom)
                }else {
                    result[0] = UIUtil.getString(R.string.locker_record_ebadge_open)
                }
                // applyStudentOpenLabel is called after the label is chosen and receives the
                // result array; it gets true here and false in "64". Unlike "64", this branch sets
                // no iconType.
                applyStudentOpenLabel(record, result, true)

                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }

            }
            "64" -> {
                result[0] = UIUtil.getString(R.string.locker_record_ebadge_close)
                applyStudentOpenLabel(record, result, false)
                record.iconType = 1
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }

            }
            "74", "75" -> {
                result[0] = UIUtil.getString(R.string.multiple_user_open_door)
                // Multi-user app opening ("74", "75") asks the UserManager singleton for the name,
                // passing the current lock (possibly null) and the record. The record's own name
                // and supportsAccessUser are not consulted here.
                result[1] = UserManager.getInstance().getRecordUserName(bluetoothBean, record)
                record.iconType = 2
            }
            "71" -> {
                result[0] = UIUtil.getString(R.string.locker_record_violence)
                result[1] = null
                record.iconType = 1
            }
            "72" -> {
                result[0] = UIUtil.getString(R.string.locker_record_power_on)
                result[1] = null
                record.iconType = 1
            }
            "73" -> {
                result[0] = UIUtil.getString(R.string.locker_record_emergency)
                result[1] = null
                record.iconType = 4
                // Emergency events ("73" and "77") still show a name under the usual rule, even
                // though they use the alarm icon 4.
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
            }
            //SAFE_POWER_OFF
            "76" -> {
                // Safe power-off and the status and network events "78" to "99" all clear the name
                // and use icon 4; they differ only in their label.
                result[0] = UIUtil.getString(R.string.safe_power_off)
                result[1] = null
                record.iconType = 4
            }
            "77" -> {
                result[0] = UIUtil.getString(R.string.locker_record_emergency_fp)
                result[1] = null
                record.iconType = 4
                if (!TextUtils.isEmpty(record_sub_user_name) && !supportsAccessUser()) {
                    result[1] = record_sub_user_name
                } else {
                    getUserName(record, result)
                }
            }
            "78" -> {
                result[0] = UIUtil.getString(R.string.locker_record_in_security_mode)
                result[1] = null
                record.iconType = 4
            }
            "79" -> {
                result[0] = UIUtil.getString(R.string.locker_record_out_security_mode)
                result[1] = null
                record.iconType = 4
            }
            "80" -> {
                result[0] = UIUtil.getString(R.string.locker_record_close_manual)
                result[1] = null
                record.iconType = 4
            }
            "81" -> {
                result[0] = UIUtil.getString(R.string.locker_record_close_auto)
                result[1] = null
                record.iconType = 4
            }
            "82" -> {
                result[0] = UIUtil.getString(R.string.locker_record_open_close_door)
                result[1] = null
                record.iconType = 4
            }
            "83" -> {
                result[0] = UIUtil.getString(R.string.locker_record_open_door_by_key)
                result[1] = null
                record.iconType = 4
            }
            "84" -> {
                result[0] = UIUtil.getString(R.string.locker_record_press_doorbell)
                result[1] = null
                record.iconType = 4
            }
            "85" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_manget_door_error)
                result[1] = null
                record.iconType = 4
            }
            "86" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_route_connect_fail)
                result[1] = null
                record.iconType = 4
            }
            "87" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_route_connect_ok)
                result[1] = null
                record.iconType = 4
            }
            "88" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_mqtt_connect_fail)
                result[1] = null
                record.iconType = 4
            }
            "89" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_mqtt_connect_ok)
                result[1] = null
                record.iconType = 4
            }
            "90" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_not_find_route)
                result[1] = null
                record.iconType = 4
            }
            "91" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_null_pack)
                result[1] = null
                record.iconType = 4
            }
            "92" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_lock_image)
                result[1] = null
                record.iconType = 4
            }
            "93" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_lock_homekey)
                result[1] = null
                record.iconType = 4
            }
            "94" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_unlock_homekey)
                result[1] = null
                record.iconType = 4
            }
            "95" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_route_disconnect)
                result[1] = null
                record.iconType = 4
            }
            "96" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_server_disconnect)
                result[1] = null
                record.iconType = 4
            }
            "97" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_lock_error)
                result[1] = null
                record.iconType = 4
            }
            "98" -> {
                result[0] = UIUtil.getString(R.string.log_event_type_exit_welmode_error)
                result[1] = null
                record.iconType = 4
            }
            "99" -> {
                result[0] = UIUtil.getString(R.string.lock_event_home_key_password_unlock)
                result[1] = null
                record.iconType = 4
            }
            else -> {
                // Any code not listed above falls back by role: sub-user records get the team-user
                // label, and all others get the app-unlock label. Neither result[1] nor iconType
                // is changed here.
                if (record.isSubUser) {
                    result[0] = UIUtil.getString(R.string.locker_record_team_user)
                } else {
                    result[0] = UIUtil.getString(R.string.locker_record_app_unlock)
                }
            }
        }
    }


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
        val bluetoothBean = bluetoothBean
        if (bluetoothBean != null) {
            // Only history after the latest locally recorded unlock for this uuid is requested.
            val lastUnlockTime = LockerRecordDao.getInstance().getLastUnlockTime(bluetoothBean.uuid)
            LogUtils.logDebug(R.string.logger_unlock_query_last_unlock_time, lastUnlockTime)
            PGNetManager.getInstance().getHistory(bluetoothBean.uuid, lastUnlockTime)
                .subscribe(object : Subscriber<HistoryQueryBean>() {
                    override fun onNext(result: HistoryQueryBean?) {
                        val data = result?.cih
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
                        LogUtils.logDebug("getServiceRecord success ,${getServiceCheckInHistory().size}")
                        if (it.isActive) {
                            it.resume(null)
                        }
                    }

                    override fun onCompleted() = Unit

                    override fun onError(e: Throwable) {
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
        CameraManager.getInstance().getEventList(startTime, endTime, object : CameraCallback<List<Recording>> {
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
                UserManager.getInstance().getSensorDisplayName(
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
                    UserManager.getInstance().getUserName(it.uuid, bean.pwdId.toString())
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
                    progressBar.progress = 100
                    progressBar.visibility = View.GONE
                    // 下拉刷新动画
                    swipeRefreshLayout?.isEnabled = true
                    // 更新新列表显示
                    updateListVisibility()
                }
            }
        }
    }

}
