/*
 * Gathers everything the event list shows for one lock within the window from startTime to
 * endTime: stored and remote video events, local snapshots and recordings, and lock logs. onCreate
 * reads the window from the shared logDateBeans entry for the lock, or else builds a default
 * seven-day window and saves it there, and then starts loading. onResume starts the same load
 * again once the lock's refresh interval has run out. Remote events are merged with the stored
 * ones and duplicates dropped, and file and database work runs on the executor dispatcher.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.cmd.IoCtrl
import com.pg.common.util.Config
import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.eventstream.bean.ImageBean
import com.pg.eventstream.bean.VideoBean
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.ResumeException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CheckInHistory
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.LogDateBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.EventStreamDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.PagingLogCmdDataSource
import com.pg.smartlocker.executorDispatcher
import com.pg.smartlocker.logDateBeans
import com.pg.smartlocker.utils.FileUtils
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.utils.UIUtil
import java.io.File
import java.util.Calendar
import java.util.Date
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// This part of the EventStreamFragment class finds matching check-ins, fills user names,
// loads the event list and the local lock and media records, collects event streams and
// paged logs, and runs the fragment's create and resume hooks.
// Members used here but declared in other parts:
// private fun showPermissionDialog()
// private fun initViews()
// private fun initRefreshLayout()
// private fun startLoadData()
// private fun endOfDay(millisTime: Long): Long
// private fun startOfDay(millisTime: Long): Long
// private fun initData()
// suspend fun handleResumeException()
// fun hasNoVideoDoorbell(bluetoothBean: BluetoothBean?): Boolean
// fun supportsAccessUser(): Boolean
// fun isCameraLockEnabled(bluetoothBean: BluetoothBean?): Boolean
// fun getCheckInHistory(item: LockerRecordBean): CheckInHistory?
// fun getProgressBar(): ProgressBar
// suspend fun queryLockRecord(): Any
// suspend fun loadRemoteEventList(): List<IoCtrl.SAvEvent2>
// fun isJpegFile(file: File, name: String): Boolean
// fun isMp4File(file: File, name: String): Boolean
// fun updateProgress(fragment: EventStreamFragment, start: Int, total: Int, count: Int): Unit
class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    /**
     * The lock whose records are shown; when it is null, every loader here returns an empty list.
     */
    var bluetoothBean: BluetoothBean? = null

    /**
     * Window bounds in epoch milliseconds, both inclusive where compared; set in onCreate and read
     * by every loader and by the video filter.
     */
    var startTime: Long = 0

    var endTime: Long = 0

    val itemList: ArrayList<Any> by lazy { ArrayList<Any>() }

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
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        LogUtils.logDebug(R.string.logger_unlock_record_fragment)
        // The storage permission is only requested at runtime on API 23 and above.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (!RuntimeCheckUtils.hasStoragePermission()) {
                showPermissionDialog()
            }
        }
        setContentLayout(R.layout.fragment_event_stream)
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
            startTime = startOfDay(calendar.timeInMillis)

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

    override fun onResume() {
        super.onResume()
        AnalyticsManager.getInstance().logEvent("unlock_record", "enter", "Y")
        // An automatic refresh runs only when the lock's refresh interval has run out. refreshLogs
        // gets the current window, and then the list loads again.
        bluetoothBean?.let { bluetoothBean ->
            if (LockerConfig.shouldAutoRefreshHistory(bluetoothBean.uuid)) {
                AnalyticsManager.getInstance().logEvent("unlock_record", "atuo_refresh", "Y")
                this.refreshLogs(startTime, endTime, "1")
                startLoadData()
            }
        }
    }

    /**
     * Locks that support command 124 or 148 load logs page by page. The progress bar value read at
     * the start is passed to updateProgress with each page number and total. Other locks use
     * queryLockRecord, and no lock gives an empty list.
     */
    suspend fun loadPagedLogs(st : Long, et : Long): Any? {
        bluetoothBean?.let { bluetoothBean ->
            if (bluetoothBean.isSupport124Cmd || bluetoothBean.isSupport148Cmd){
                val progress = getProgressBar().progress
                val loadPagedLogs = PagingLogCmdDataSource.loadLogs(bluetoothBean, st, et){readCount, totalCount ->
                    updateProgress(this, progress, totalCount, readCount)
                }
                return loadPagedLogs
            }else{
                return queryLockRecord()
            }
        }
        return mutableListOf<Any>()
    }

}
