/*
 * Shows a date-ranged event log for the one device described by the SeamBean passed in the
 * fragment arguments. The chosen range is kept as start and end milliseconds, trimmed to whole
 * days in the device's time zone, and stored in the shared logDates list so reopening the screen
 * for the same device restores it. Each load runs a local database query and a server fetch side
 * by side in lifecycleScope. Server results are saved to the database, and both sets are merged
 * under a mutex into one deduplicated WordBean list that is pushed to the event stream view. Loads
 * run when the content starts, on pull or button refresh, after a new date pick, and on resume
 * once the device's refresh period has expired.
 */
package com.pg.smartlocker.ui.fragment.seam

import android.Manifest
import android.annotation.SuppressLint
import android.os.Build
import android.os.Bundle
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.calendar.CalendarPopupWindow
import com.pg.calendar.view.CalendarInterface
import com.pg.common.util.TimeUtils
import com.pg.eventstream.bean.WordBean
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.extendContext
import com.pg.smartlocker.logDates
import com.pg.smartlocker.data.bean.LogDateBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.bean.SeamDeviceEventBean
import com.pg.smartlocker.data.cache.dao.SeamDeviceEventDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.FragmentSeamLogBinding
import com.pg.smartlocker.ui.activity.sys.PermissionActivity
import com.pg.smartlocker.ui.fragment.BaseLogFragment
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.SeamUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.async
import kotlinx.coroutines.cancelAndJoin
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import java.util.TimeZone
import kotlin.coroutines.resume

class SeamLogFragment : BaseLogFragment() {
    companion object {
        /**
         * Stores the bean under "extraSeamBean", the same key the seamBean lazy reads back.
         */
        fun newInstance(seamBean: SeamBean): SeamLogFragment {
            val fragment = SeamLogFragment()
            val bundle = Bundle()
            bundle.putParcelable("extraSeamBean", seamBean)
            fragment.arguments = bundle
            return fragment
        }
    }

    private var binding: FragmentSeamLogBinding? = null
    /**
     * Throws IllegalStateException while binding is null, which is before onCreateViewLazy and
     * after onDestroyViewLazy. The load coroutines also reach the views through it.
     */
    private val requireBinding get() = checkNotNull(binding)

    // 早期化を遅延実行
    private val seamBean by lazy {
        arguments?.let {
            // API 33 and later use the typed getParcelable. Older versions cast instead. Missing
            // arguments or a wrong type give null.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.getParcelable("extraSeamBean", SeamBean::class.java)
            } else {
                it.getParcelable("extraSeamBean") as? SeamBean
            }
        }
    }

    /**
     * Falls back to the device default zone. Because it is lazy, the zone is fixed at first read.
     * All day boundaries and displayed dates use it.
     */
    private val timeZone by lazy { seamBean?.timeZone ?: TimeZone.getDefault() }

    private var startTime = 0L
    private var endTime = 0L
    /**
     * Accumulates the merged list for the current load. The whole list is handed to the view after
     * every merge.
     */
    private val eventStreamBeans by lazy { mutableListOf<WordBean>() }

    private var job: Job? = null
    /**
     * Serializes addToEventStreamBean so the database and server merges never interleave their
     * updates to eventStreamBeans and deviceEventKeys.
     */
    private val mutex = Mutex()

    // 事件ID管理セット
    private val deviceEventKeys by lazy { mutableSetOf<String>() }

    // 遅延初期化を適用
    private val permissionDialog by lazy {
        // Built on first use by showPermissionDialog. Confirm asks for storage permissions again,
        // and cancel does nothing.
        ConfirmAndCancelDialog(activity).apply {
            setTitle(R.string.note)
            setMessage(R.string.no_permission_tip)
            setConfirmText(R.string.ok)
            setCancelText(R.string.cancel)
            setOnClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                override fun onCancel() {}
                override fun onConfirm() {
                    requestStoragePermission()
                }
            })
        }
    }

    private val calendarWindow by lazy {
        CalendarPopupWindow(requireActivity()).apply {
            setCalendarInterface(object : CalendarInterface {
                override fun onDateSelected(firstSelected: Long, lastSelected: Long) {
                    dismiss()
                    // Widens the picked days to whole local days. A first pick at 14:30 becomes
                    // 00:00:00.000 of that day, and a last pick at 09:10 becomes 23:59:59.999 of
                    // its day, both in timeZone.
                    startTime = calculateStartOfDayInMillis(firstSelected)
                    endTime = calculateEndOfDayInMillis(lastSelected)
                    // Writes the new range back into this device's shared entry so it outlives the
                    // fragment. If no entry exists, nothing is stored.
                    seamBean?.let { bean ->
                        logDates.find { it.uuid == bean.deviceId }?.apply {
                            startTimeMillis = startTime
                            endTimeMillis = endTime
                        }
                    }
                    updateDateRangeText()
                    loadData()
                }
            })
            // Selectable range runs from one year before the endTime held when the window is first
            // opened, up to now. Since the window is lazy, later changes to endTime do not move
            // this limit.
            setMinTime(0L)
            val calendar = Calendar.getInstance()
            calendar.timeInMillis = endTime
            calendar.add(Calendar.YEAR, -1)
            setSelectableRange(calendar.timeInMillis, System.currentTimeMillis())
        }
    }

    /**
     * These strings are formatted in UTC and sent to the server, while the on-screen range uses
     * timeZone.
     */
    private val startDateString: String get() = formatTimestamp(startTime)
    private val endDateString: String get() = formatTimestamp(endTime)

    private fun onRefreshClicked() {
        val refreshLayout = requireBinding.refreshLayout
        // Prevents a second load while the spinner is already showing.
        if (refreshLayout.isRefreshing) return
        refreshLayout.isRefreshing = true
        AnalyticsManager.getInstance().logEvent("unlock_record", "manual_refresh", "Y")
        loadData()
    }

    @SuppressLint("SetTextI18n")
    private fun updateDateRangeText() {
        val startDateStr = TimeUtils.getDate(startTime, timeZone).trim()
        val endDateStr = TimeUtils.getDate(endTime, timeZone)
        requireBinding.timeText.text = "$startDateStr  -  $endDateStr"
    }

    private fun showCalendarWindow(v: View?) {
        calendarWindow.setSelectedRange(startTime, endTime, timeZone)
        // With a null view, the selected range is still updated but the popup is not shown.
        calendarWindow.showAsDropDown(v ?: return)
    }

    private fun showPermissionDialog() {
        // Skipped when there is no activity, when it is finishing, or when the dialog is already
        // up.
        activity?.takeUnless { it.isFinishing || permissionDialog.isShowing }?.let { permissionDialog.show() }
    }

    private fun requestStoragePermission() {
        SoulPermission.getInstance()
            .checkAndRequestPermissions(
                Permissions.build(
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE
                ),
                object : CheckRequestPermissionsListener {
                    override fun onPermissionDenied(refusedPermissions: Array<out Permission>) {
                        // Any refused permission opens PermissionActivity. Full approval does
                        // nothing further.
                        PermissionActivity.launch(requireActivity())
                    }
                    override fun onAllPermissionOk(allPermissions: Array<out Permission>) {}
                })
    }

    private fun updateLoadingState() {
        requireBinding.refreshLayout.isRefreshing = false
        // An empty list swaps the refresh layout out for the empty view.
        if (requireBinding.eventStreamList.itemSize <= 0) {
            requireBinding.refreshLayout.visibility = View.GONE
            requireBinding.emptyView.visibility = View.VISIBLE
        } else {
            requireBinding.refreshLayout.visibility = View.VISIBLE
            requireBinding.emptyView.visibility = View.GONE
        }
    }

    /**
     * A time of 10:15 becomes 23:59:59.999 on the same calendar day in timeZone. Setting timeZone
     * before timeInMillis makes the fields read as that zone's local day.
     */
    private fun calculateEndOfDayInMillis(millisTime: Long): Long {
        val endCalendar = Calendar.getInstance()
        endCalendar.timeZone = timeZone
        endCalendar.timeInMillis = millisTime
        endCalendar[Calendar.HOUR_OF_DAY] = 23
        endCalendar[Calendar.MINUTE] = 59
        endCalendar[Calendar.SECOND] = 59
        endCalendar[Calendar.MILLISECOND] = 999
        return endCalendar.time.time
    }

    private fun calculateStartOfDayInMillis(millisTime: Long): Long {
        val startCalendar = Calendar.getInstance()
        startCalendar.timeZone = timeZone
        startCalendar.timeInMillis = millisTime
        startCalendar[Calendar.HOUR_OF_DAY] = 0
        startCalendar[Calendar.MINUTE] = 0
        startCalendar[Calendar.SECOND] = 0
        startCalendar[Calendar.MILLISECOND] = 0
        return startCalendar.time.time
    }

    private fun setupRefreshLayout() {
        requireBinding.refreshLayout.apply {
            setColorSchemeResources(R.color.color_base_master)
            setOnRefreshListener { onPullRefresh() }
        }
    }

    // onRefreshリスナーの実装
    private fun onPullRefresh() {
        AnalyticsManager.getInstance().logEvent("unlock_record", "pull_refresh", "Y")
        // This path passes "2", while the automatic refresh in onResumeLazy passes "1".
        reportRefresh(startTime, endTime, "2")
        loadData()
    }

    private fun setupListeners() {
        // Any exception while wiring the views is swallowed. setDateZone makes the list use the
        // same zone as the range text.
        runCatching {
            requireBinding.timeText.setOnClickListener(::onDateButtonClick)
            requireBinding.refreshImageView.setOnClickListener(::onRefreshButtonClick)
            requireBinding.eventStreamList.setDateZone(timeZone)
            updateDateRangeText()
        }
    }

    private fun onDateButtonClick(view: View) {
        // 打开日历框式
        showCalendarWindow(requireBinding.timeText)
    }

    private fun onRefreshButtonClick(view: View) {
        onRefreshClicked()
    }

    override fun loadData() {
        runCatching {
            if (isDetached) return
            if (activity?.isFinishing == true || activity?.isDestroyed == true) return
            if (!isAdded) return
            val previous = job
            requireBinding.progressBar.visibility = View.VISIBLE
            requireBinding.progressBar.progress = 1
            // Both async children run at the same time in lifecycleScope and are cancelled with
            // it. onLoadComplete runs only after both have finished.
            job = lifecycleScope.launch {
                previous?.cancelAndJoin()
                // Both collections are cleared together, so each load rebuilds the list and the
                // duplicate check from scratch.
                eventStreamBeans.clear()
                deviceEventKeys.clear()
                val syncFromDb = async { loadFromDatabase() }
                val syncFromServer = async {
                    val temp = loadFromServer()
                    // Progress is set to 1 at start, 30 after the database, 70 after the server
                    // and 100 at the end. Since either source can finish first, the bar may show
                    // 70 before 30.
                    requireBinding.progressBar.progress = 70
                    // Server events are saved before merging, so later database reads include
                    // them.
                    SeamDeviceEventDao.addEvents(temp)
                    addToEventStreamBean(temp)
                }
                syncFromDb.await()
                syncFromServer.await()
                withContext(Dispatchers.Main) { onLoadComplete() }
            }
        }
    }

    /**
     * Always resumes with a list. A server error yields an empty list, so the load still completes
     * with the database events. The isActive checks skip resuming a continuation that was already
     * cancelled.
     */
    private suspend fun loadFromServer(): List<SeamDeviceEventBean> = suspendCancellableCoroutine { cont ->
        val subscription = SeamUtil.getSeamDeviceEvents(listOf(seamBean?.deviceId ?: ""), startDateString, endDateString, 100)
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({
                if (cont.isActive) {
                    cont.resume(it)
                }
            }, {
                if (cont.isActive) {
                    cont.resume(emptyList())
                }
            })
        cont.invokeOnCancellation { subscription.unsubscribe() }
    }

    private suspend fun loadFromDatabase() {
        // The query runs off the main thread. Only the progress update switches back to Main.
        withContext(Dispatchers.IO.extendContext()) {
            val temp = SeamDeviceEventDao.getEventsBetween(seamBean?.deviceId ?: "", startTime, endTime)
            addToEventStreamBean(temp)
            withContext(Dispatchers.Main) { requireBinding.progressBar.progress = 30 }
        }
    }

    private suspend fun addToEventStreamBean(temp: List<SeamDeviceEventBean>?) {
        mutex.withLock {
            // Each key is deviceId followed directly by eventId. Events already seen from the
            // other source, or earlier in the same batch, are skipped.
            temp?.forEach { seamDeviceEventBean ->
                // 构建唯一标识，用于重复检查
                val uniqueKey = "${seamDeviceEventBean.deviceId}${seamDeviceEventBean.eventId}"
                // 若该事件不存在则记录
                if (!deviceEventKeys.contains(uniqueKey)) {
                    // A null occurredAt is shown as time 0.
                    val word = WordBean(Date(seamDeviceEventBean.occurredAt ?: 0),
                        seamDeviceEventBean.eventType,
                        "",
                        "",
                        "255"
                    ).apply {
                        // The match ignores case. Any type containing "unlocked" gets status 4 and
                        // unlock type "8". Every other type, including plain "locked", gets status
                        // 1 and an empty unlock type.
                        val locked = !seamDeviceEventBean.eventType.contains("unlocked", true)
                        setLockStatus(if (locked) 1 else 4)
                        setUnlockType(if (locked) "" else "8")
                        setDuration(0)
                    }
                    eventStreamBeans.add(word)
                    deviceEventKeys.add(uniqueKey)
                }
            }
            // Pushing the full list after each merge lets the database results appear before the
            // server replies.
            withContext(Dispatchers.Main) { requireBinding.eventStreamList.setData(eventStreamBeans) }
        }
    }

    /**
     * Runs once both sources have finished, and re-enables the refresh layout.
     */
    private fun onLoadComplete() {
        updateLoadingState()
        requireBinding.progressBar.progress = 100
        requireBinding.progressBar.visibility = View.GONE
        requireBinding.refreshLayout.isEnabled = true
    }

    private fun formatTimestamp(timeMillis: Long): String {
        // A new formatter is built on each call, so none is shared between threads.
        val simpleDateFormat = SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US)
        simpleDateFormat.timeZone = TimeZone.getTimeZone("UTC")
        return simpleDateFormat.format(Date(timeMillis))
    }

    override fun onCreateViewLazy(savedInstanceState: Bundle?) {
        super.onCreateViewLazy(savedInstanceState)
        // Android 6.0以上のバージョンではRtpermissionを実行
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RuntimeCheckUtils.hasStoragePermission()) {
            // This dialog can appear before the content view is inflated.
            showPermissionDialog()
        }
        binding = FragmentSeamLogBinding.inflate(layoutInflater)
        setContentView(requireBinding.root)
        // Ranges are shared per device through the uuid match.
        val bean: LogDateBean? = logDates.find { it.uuid == seamBean?.deviceId }
        if (bean != null) {
            startTime = bean.startTimeMillis
            endTime = bean.endTimeMillis
        } else {
            // The default range is seven days including today. Opened on a Thursday, it runs from
            // the previous Friday at 00:00:00.000 to Thursday at 23:59:59.999.
            endTime = System.currentTimeMillis()
            val startCalendar = Calendar.getInstance()
            startCalendar.timeInMillis = endTime
            endTime = calculateEndOfDayInMillis(endTime)
            startCalendar.add(Calendar.DAY_OF_MONTH, -6)
            startTime = calculateStartOfDayInMillis(startCalendar.timeInMillis)
            seamBean?.let {
                logDates.add(LogDateBean(it.deviceId, startTime, endTime))
            }
        }
        // The listeners are set up after the times are settled, so updateDateRangeText shows the
        // final range.
        setupListeners()
        setupRefreshLayout()
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        job?.cancel()
        // After this, requireBinding throws until the content is created again.
        binding = null
    }

    override fun onFragmentStartLazy() {
        super.onFragmentStartLazy()
        // Every content start reloads the current range.
        loadData()
    }

    override fun onPauseLazy() {
        super.onPauseLazy()
        // Only the spinner is stopped. A load already running keeps going.
        requireBinding.refreshLayout.isRefreshing = false
    }

    override fun onResumeLazy() {
        super.onResumeLazy()
        AnalyticsManager.getInstance().logEvent("unlock_record", "enter", "Y")
        seamBean?.let {
            // An automatic reload happens only when the stored refresh period for this device has
            // expired. It is reported with "1".
            if (LockerConfig.shouldAutoRefreshHistory(it.deviceId)) {
                // ログに記録する
                AnalyticsManager.getInstance().logEvent("unlock_record", "atuo_refresh", "Y")
                reportRefresh(startTime, endTime, "1")
                loadData() // データをロードします。
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        job?.cancel()
    }
}
