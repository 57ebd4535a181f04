/*
 * Shows a lock's event history for a date range. The range held in startTime and endTime is
 * formatted for the header and handed to the calendar popup. parseServiceResponse passes each list
 * in a service history response through convertLockRecords, which also adds sub-user records to
 * the lock record list; a non-empty check-in list clears cachedEvents and dataList before it is
 * saved. Camera events become video or text stream entries. The playback receiver is registered
 * with LocalBroadcastManager, so it only hears broadcasts sent inside this app process.
 */
package com.pg.smartlocker.ui.fragment

import android.content.IntentFilter
import android.util.Log
import android.view.Gravity
import android.view.View
import android.widget.TextView
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.cmd.IoCtrl
import com.pg.common.util.Config
import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.eventstream.bean.EventStreamBean
import com.pg.eventstream.bean.VideoBean
import com.pg.eventstream.bean.WordBean
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest
import com.pg.smartlocker.data.api.network.response.HistoryQueryBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.cache.dao.LockerRecordDao
import com.pg.smartlocker.service.JobService
import com.pg.smartlocker.utils.FileUtils
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.UIUtil
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.EventBus

// Event stream screen of a lock: registers a playback receiver, shows the selected date range,
// converts lock records and service responses into stream entries and keeps the cached lists.
class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    /**
     * Null means no lock is selected: reloadLockRecords then does nothing, and convertLockRecords
     * stores an empty uuid.
     */
    private var bluetoothBean: BluetoothBean? = null
    /**
     * Resolved through requireView on first read, so it must not be read before the view exists;
     * once read, that TextView stays cached in the lazy.
     */
    private val timeViewLazy = lazy { requireView().findViewById<TextView>(R.id.timeShowTextView) }

    /**
     * Null makes getStartOfDay use the device default zone; the same value is passed to
     * TimeUtils.getDate and to the calendar popup.
     */
    private var timeZone: TimeZone? = null

    /**
     * Epoch milliseconds bounding the shown range, read by updateTimeText and showCalendarPopup.
     */
    private var startTime: Long = 0
    private var endTime: Long = 0

    private var receiver: MyReceiver? = null

    /**
     * Together with cachedEvents, reset to null whenever a service response carries check-in
     * history.
     */
    private var dataList: List<*>? = null
    private val snapshotListLazy = lazy { ArrayList<Any?>() }
    private var cachedEvents: List<IoCtrl.SAvEvent2>? = null

    private val lockRecordList = lazy { newLogList() }

    private fun getTimeView(): TextView = timeViewLazy.value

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
        getTimeView().text =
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
        getCalendarPopup().setSelectedRange(startTime, endTime, timeZone)
        getCalendarPopup().showAtLocation(v, Gravity.CENTER_HORIZONTAL, 0, 0)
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

    private fun toStreamBean(event: IoCtrl.SAvEvent2): EventStreamBean {
        LogUtils.i("jdoe", "event:$event")
        // Codes 100 through 146 pick the event_stream resource with the same number, and any other
        // code gives empty text; for example, code 147 yields "".
        val des = when (event.code()) {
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
        }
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

}
