/*
 * Loads lock event records from several sources at once, merges them and refreshes the event list.
 * requestBigData starts the loaders as async children on the IO dispatcher, then runs
 * requestBigDataPart1 on Main and requestBigDataPart2 afterwards. The Bluetooth queries wrap
 * callback-based commands in suspendCancellableCoroutine. filterNewRecords is synchronized on the
 * fragment and writes to the shared recordList, which is read against the startTime/endTime window
 * and displayMode. onDestroy cancels the scope, which stops any loading still running.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.calendar.CalendarPopupWindow
import com.pg.common.util.LogUtils
import com.pg.eventstream.EventStreamView
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.executorDispatcher
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.builder.CmdManager
import com.pg.smartlocker.data.ble.cmd.QueryOACUnlockRecordCmd
import com.pg.smartlocker.data.ble.cmd.SyncUnlockRecordCmd
import com.pg.smartlocker.view.dialog.ConfirmAndCancel2Dialog
import kotlin.coroutines.resume
import kotlin.math.abs
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.async
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext

/**
 * Implementing CoroutineScope lets async and cancel() act on this fragment's own coroutineContext.
 */
class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    private var startTime: Long = 0L
    private var endTime: Long = 0L

    /**
     * The value 0x02 limits the filtered output to records accepted by isLockerPwdRecord. Any
     * other value keeps every in-range record.
     */
    private var displayMode = 0x01

    val concurrentRecords by lazy {
        newEventItems()
    }

    val recordList by lazy {
        newSelectedList()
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

    val calendarPopupWindow by lazy {
        CalendarPopupWindow(requireContext())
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
            updateListVisibilityFor(this@EventStreamFragment);
            getProgressBarOf(this@EventStreamFragment).progress = 100
            getProgressBarOf(this@EventStreamFragment).visibility = View.GONE
            getSwipeRefreshLayoutOf(this@EventStreamFragment)?.isEnabled = true
        }
    }

    val rootView by lazy {
        // A lazy value also caches null, so reading it before the view exists leaves it null for
        // good.
        view?.findViewById<View>(R.id.empty_view)
    }

    val titleView by lazy {
        view?.findViewById<TextView>(R.id.tv_empty_view_hint)
    }

    val progressBar by lazy {
        view?.findViewById<ProgressBar>(R.id.progress_bar)
    }

    val confirmDialog by lazy {
        ConfirmAndCancel2Dialog(requireContext())
    }

    /**
     * Suspends until the first onResponse and returns the command's recordList after feeding it
     * that packet. Without a Bluetooth bean it returns an empty list at once.
     */
    suspend fun queryLockRecord() = suspendCancellableCoroutine<ArrayList<LockerRecordBean>> { continuation ->

        val bean = getBluetoothBean(this@EventStreamFragment)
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

        val bean = getBluetoothBean(this@EventStreamFragment)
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

    val eventStreamView by lazy {
        view?.findViewById<EventStreamView>(R.id.event_stream_view)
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
            getLogListFor(this@EventStreamFragment).add(userListDeferred)

            val lockRecordDeferred = async { localLockRecord(beginTime, mergeList, bundle) }
            getLogListFor(this@EventStreamFragment).add(lockRecordDeferred)

            val localEventDeferred = async { localEventRecord(beginTime, bundle) }
            getLogListFor(this@EventStreamFragment).add(localEventDeferred)

            val eventRecordDeferred = async { eventRecord(beginTime, bundle) }
            getLogListFor(this@EventStreamFragment).add(eventRecordDeferred)

            val serverAndLockDeferred =
                async { serverAndLockRecord(bundle, beginTime, lockRecordDeferred, mergeList) }
            // lockRecordDeferred is never awaited here, but withContext still waits for every
            // child before it returns.
            getLogListFor(this@EventStreamFragment).add(serverAndLockDeferred)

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

            withContext(Dispatchers.executorDispatcher) {
                requestBigDataPart2()
            }
        }
    }
}
