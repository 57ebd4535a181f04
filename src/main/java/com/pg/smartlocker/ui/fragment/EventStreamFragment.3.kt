/*
 * Turns lock records into event-stream items, pushes them to the event view, and supplies the
 * lookups that decide how each record is labelled. queryLockRecords checks lock status, then
 * collects paged logs and OAC records. It advances the progress bar on the main thread and stores
 * cumulative timings in the analytics bundle. addToEventStream then filters, labels and wraps each
 * record according to displayMode before handing the item list to the view on the main thread.
 * dataList and cachedEvents are read lazily on first use and reused for every later record.
 */
package com.pg.smartlocker.ui.fragment

import android.Manifest
import android.os.Bundle
import android.text.TextUtils
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.eventstream.bean.AttendanceBean
import com.pg.eventstream.bean.WordBean
import com.pg.smartlocker.singleThreadDispatcher
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.CheckInHistory
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.TempUserBean
import com.pg.smartlocker.data.cache.dao.AccessUserDao
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao
import com.pg.smartlocker.data.cache.dao.TempUserDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.source.AccessUserListDataSource
import com.pg.smartlocker.ui.activity.sys.PermissionActivity
import com.pg.smartlocker.utils.StringUtils
import com.pg.smartlocker.utils.UIUtil
import com.qw.soul.permission.SoulPermission
import com.qw.soul.permission.bean.Permission
import com.qw.soul.permission.bean.Permissions
import com.qw.soul.permission.callbcak.CheckRequestPermissionsListener
import java.util.ArrayList
import java.util.Date
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.withContext

// Event stream screen: access-user and lock-record loading, the record display helpers
// and the swipe-to-refresh setup.
class EventStreamFragment : BaseLogFragment(), CoroutineScope {

    /**
     * Temp users read once, on the first non-access-user lookup in applyStudentOpenLabel; a
     * non-null empty result stays cached and is not queried again.
     */
    var dataList: List<TempUserBean>? = null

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
                        getConcurrentRecords().add(this)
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
                        getConcurrentRecords().add(this)
                    }
                }

                else -> {
                    WordBean(
                        Date(it.longOpenDate), arrId[0] ?: "", it.openType, arrId[1], it.pwdId
                    ).apply {
                        setIconRes(it.iconType)
                        setLockId(it.lockId)
                        getConcurrentRecords().add(this)
                    }
                }
            }
        }
        // setEventData touches the view, so it must run on the main thread.
        withContext(Dispatchers.Main) {
            getEventStreamViewOf(this@EventStreamFragment).setData(getEventItemsOf(this@EventStreamFragment))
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
        getSwipeRefreshLayout()?.apply {
            setColorSchemeResources(R.color.color_base_master)
            setOnRefreshListener { onPullRefresh(this@EventStreamFragment) }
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
            val bar = getProgressBarOf(this@EventStreamFragment)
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
            val bar = getProgressBarOf(this@EventStreamFragment)
            bar.progress = bar.progress + 10
        }
        LogUtils.i(
            "samESFA", "查询OAC记录用时:" + (System.currentTimeMillis() - startTime) + " logs.size:" + allList.size)
        mAnalyticsTime.putLong("getOACLog", System.currentTimeMillis() - startTime)
        return allList
    }

    var bluetoothBean: BluetoothBean? = null

    /**
     * Check-in histories read with the first record passed to getCheckInHistory; later records
     * search that same list.
     */
    var cachedEvents: List<CheckInHistory>? = null

    var displayMode = 0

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
}
