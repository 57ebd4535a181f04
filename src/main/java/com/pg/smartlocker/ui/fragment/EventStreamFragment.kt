/*
 * Shows a lock's event records in a list inside a swipe-to-refresh wrapper, with a time label that
 * opens a calendar picker, an empty placeholder and a progress bar. Both the pull gesture and the
 * refresh button lead to startLoadData. It runs at most one load coroutine at a time on the IO
 * dispatcher, clears the shared record buffers and then picks a loading path from the lock's
 * capability flags. The fragment delegates its coroutine scope to MainScope, so its launches run
 * on the main thread unless another dispatcher is given. View fields are looked up lazily through
 * requireView, so they must first be read only after the view exists.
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

class EventStreamFragment : BaseLogFragment(), CoroutineScope by MainScope() {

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

    private var bluetoothBean: BluetoothBean? = null
    private var timeZone: TimeZone? = null
    /**
     * These are the bounds of the record range in epoch millis. Both are passed to
     * logRecordRefresh on a pull refresh, and endTime anchors the calendar's one-year window.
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
    private var omkRecords: List<Any>? = null
    private var dataList: List<Any>? = null
    /**
     * This is a copy-on-write list, so an iteration sees a fixed snapshot even while another
     * coroutine adds to it.
     */
    private val concurrentRecords by lazy { CopyOnWriteArrayList<Any>() }
    private val lockRecordList by lazy { ArrayList<Any>() }
    private val eventRecordList by lazy { ArrayList<Any>() }
    private val recordList by lazy { ArrayList<Any>() }
    private var cachedEvents: List<Any>? = null

    private val timeView by lazy {
        requireView().findViewById<TextView>(R.id.fragment_event_stream_time)
    }

    private val eventStreamView by lazy {
        requireView().findViewById<EventStreamView>(R.id.fragment_event_stream_list)
    }

    private val swipeRefreshLayout by lazy {
        requireView().findViewById<SwipeRefreshLayout>(R.id.fragment_event_stream_refresh)
    }

    private val emptyView by lazy { requireView().findViewById<View>(R.id.fragment_event_stream_empty) }
    private val emptyHintView by lazy { requireView().findViewById<TextView>(R.id.tv_empty_hint) }

    private val progressBar by lazy {
        requireView().findViewById<ProgressBar>(R.id.fragment_event_stream_progress)
    }

    private val cachedList by lazy { ArrayList<Any>() }
    private val snapshotListLazy by lazy { ArrayList<Any>() }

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
        dialog.setMessageColor(ContextCompat.d(dialog.context, R.color.color_yellow_39))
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
        logRecordRefresh(
            startTime,
            endTime,
            "2"
        )
        startLoadData()
    }

    private fun initViews() {
        val refreshButton =
            requireView().findViewById<AppCompatImageView>(R.id.fragment_event_stream_refresh_button)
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
        // This runs when a load finishes or is refused. It stops the spinner and clears loadJob,
        // so the next refresh may launch a new job.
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
                return
            }
        }

        loadJob = launch(Dispatchers.IO) {
            // Every record buffer is cleared at the start of each load, so results from an earlier
            // load never mix with the new one.
            cachedList.clear()
            concurrentRecords.clear()
            lockRecordList.clear()
            recordList.clear()
            eventRecordList.clear()
            omkRecords = null
            snapshotListLazy.clear()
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
        // A load is started only when n() returns false. If the layout field is null, the
        // comparison is false and the click does nothing.
        if (swipeRefreshLayout?.n() == false) {
            AnalyticsManager.getInstance().logEvent(
                "unlock_record", "manual_refresh", "Y"
            )
            startLoadData()
        }
    }
}
