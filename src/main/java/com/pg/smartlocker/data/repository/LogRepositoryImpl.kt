/*
 * Collects lock logs for one house and publishes them as a stream of ExpandableLogDataProvider
 * snapshots. getLogs loads the house's locks and emits locally stored records first. It then
 * submits a server history request and device log tasks to the shared executor. Each Task connects
 * to a camera lock over P2P when needed and then runs LogCmd, which reports back through
 * LogCallback. The parallel and serial callbacks share one AtomicInteger of outstanding device
 * tasks, and the callback that brings it to zero emits a fresh database query and completes the
 * stream.
 */
package com.pg.smartlocker.data.repository

import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.LockManager
import com.pg.smartlocker.common.LogHelper
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.HistoryUploadRequest
import com.pg.smartlocker.data.api.network.response.HistoryBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockerRecordBean
import com.pg.smartlocker.data.bean.adapter.ExpandableLogDataProvider
import com.pg.smartlocker.data.bean.cmd.EventStreamCmd
import com.pg.smartlocker.data.bean.cmd.LogCallback
import com.pg.smartlocker.data.bean.cmd.LogCmd
import com.pg.smartlocker.data.ble.BluetoothRepository
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao
import com.pg.smartlocker.data.cache.dao.LockerRecordDao
import com.pg.smartlocker.domain.repositories.LogRepository
import com.pg.smartlocker.service.MQTTService
import java.util.LinkedList
import java.util.Queue
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import rx.Emitter
import rx.Observable

/**
 * The executor runs both the server history request and every device Task; cmdRepository is handed
 * through to each LogCmd.
 */
class LogRepositoryImpl(
    private val executor: ExecutorService,
    private val cmdRepository: BluetoothRepository
) : LogRepository {

    companion object

    /**
     * Runnable that fetches one lock's logs and signals the end only through callback. For camera
     * locks run returns before that happens, so callers track completion through the callback
     * rather than the Runnable.
     */
    class Task(
        private val bluetoothBean: BluetoothBean?,
        private val cmdRepository: BluetoothRepository,
        private val startTime: Long,
        private val endTime: Long,
        private val callback: LogCallback
    ) : Runnable {

        /**
         * Three paths: a null bean fails at once with code "124"; a camera lock goes P2P connect,
         * then event list, then LogCmd; any other lock runs LogCmd directly.
         */
        override fun run() {
            LogUtils.debugCommand("锁列表请求", "while 串行请求锁 task：thread.id" + Thread.currentThread().id)
            bluetoothBean?.let { bluetoothBean ->
                if (bluetoothBean.isCameraLock) {
                    // 处理camera p2p连接
                    CameraManager.getInstance().apply {
                        // The CameraManager singleton holds one device at a time, so any earlier
                        // session is torn down before setDeviceInfo points it at this lock.
                        disconnect()
                        release()
                    }

                    // A P2P failure goes straight to callback.onFailure with code "123" and an
                    // empty message when the error has none. In that case no LogCmd runs for this
                    // lock.
                    createP2pObservable(bluetoothBean)
                        .subscribe({ b ->
                            // 连接p2p-》获取事件列表-》获取日志
                            EventStreamCmd()
                                .getEventList(bluetoothBean, startTime, endTime)
                                .subscribe(
                                    {
                                        LogCmd(startTime, endTime)
                                            .execute(bluetoothBean, cmdRepository, callback)
                                    },
                                    {
                                        // An event-list error still fetches the lock log, so the
                                        // callback is reached whether or not the event list loads.
                                        LogCmd(startTime, endTime)
                                            .execute(bluetoothBean, cmdRepository, callback)
                                    }
                                )
                        }, {
                            // 连接p2p错误
                            callback.onFailure(
                                bluetoothBean,
                                ResponseThrowable("123", it?.message ?: "")
                            )
                        })
                } else {
                    LogCmd(startTime, endTime)
                        .execute(bluetoothBean, cmdRepository, callback)
                }
            } ?: run {
                // A null bean still calls onFailure, so the task counts as finished and the shared
                // counter is still decremented.
                callback.onFailure(
                    bluetoothBean,
                    ResponseThrowable("124", "bluetoothBean is null")
                )
            }
        }

        /**
         * Wraps the listener-based camera connect in an Observable. It emits true once on success
         * or an error on failure.
         */
        private fun createP2pObservable(bluetoothBean: BluetoothBean): Observable<Boolean> {
            LogUtils.debugCommand("操作日志", "准备连接P2P:" + bluetoothBean.lockName)
            return Observable.create<Boolean>(
                {
                    // The connect call is posted to the app handler instead of running on the
                    // executor thread that subscribed.
                    PGApp.getHandler().post(Runnable { connectCameraByAipn(bluetoothBean, it) })
                }, Emitter.BackpressureMode.BUFFER
            )
        }

        /**
         * Configures the singleton with the lock's aipn credentials, then connects; the emitter is
         * driven only by the listener below.
         */
        private fun connectCameraByAipn(bluetoothBean: BluetoothBean, it: Emitter<Boolean>) {
            CameraManager.getInstance().setDeviceInfo(
                bluetoothBean.aipnDid,
                bluetoothBean.aipnPassword,
                bluetoothBean.aipnName,
                bluetoothBean.aipnType
            )
            CameraManager.getInstance().connect(PGApp.getContext(), object : ConnectListener {
                // Intermediate status changes are ignored; only connected or failed move the
                // stream on.
                override fun onStatusChanged(status: Int) {
                }

                override fun onConnected(host: HostDevBean?) {
                    LogUtils.debugCommand("操作日志", "串行P2P连接成功:" + bluetoothBean.lockName)
                    // Emits a single value and never calls onCompleted; the subscriber reacts to
                    // this first onNext.
                    it.onNext(true)
                }

                override fun onFailure(exception: CameraException) {
                    LogUtils.debugCommand("操作日志", "串行P2P连接" + bluetoothBean.lockName + ", 失败:" + exception.message)
                    // Only the exception message is kept; the CameraException itself is not passed
                    // on.
                    it.onError(Throwable(exception.message))
                }
            })
        }

    }

    /**
     * Emission order: local records at once, then the server result when it arrives, then one
     * final database query after every device task has called back. The stream completes
     * immediately for an empty lock list, and is otherwise completed by the callback that drops
     * the counter to zero.
     */
    override fun getLogs(
        houseId: Long,
        startTime: Long,
        endTime: Long
    ): Observable<ExpandableLogDataProvider> {
        return Observable.create<ExpandableLogDataProvider>({ emitter ->
            // 获取住宅下的锁列表
            LockManager.getLockList(houseId) { lockList ->

                val cameraLockList = ArrayList<BluetoothBean>()
                // Despite the list name, the filter is !isSupportRemote, so every lock without
                // remote support gets its own parallel task.
                lockList.forEach {
                    if (!it.isSupportRemote) cameraLockList.add(it)
                }

                // Counts outstanding device tasks. It starts at one, held until every group has
                // been submitted, is raised by each group's size before or while that group is
                // submitted and lowered once per callback.
                val totalNumber = AtomicInteger(1)

                LogUtils.debugCommand("锁列表请求", "一个住宅下所有的锁：")
                lockList.forEach {
                    LogUtils.debugCommand("锁列表请求", "锁名称：" + it.lockName + " hub:" + it.hubId + " p2p:" + it.aipnDid)
                }

                // Locks with isPairHub set; a lock may also appear in the other lists, and it is
                // counted once for each list it is in.
                val bingHubList = ArrayList<BluetoothBean>()
                lockList.forEach {
                    if (it.isPairHub)
                        bingHubList.add(it)
                }
                LogUtils.debugCommand("锁列表请求", "找到所有绑定hub的锁：")
                bingHubList.forEach {
                    LogUtils.debugCommand("锁列表请求", "锁名称：" + it.lockName)
                }

                // Locks with isCameraLock set; they all go through one serial queue because each
                // needs the single CameraManager session.
                val bingGatewayList = ArrayList<BluetoothBean>()
                lockList.forEach {
                    if (it.isCameraLock)
                        bingGatewayList.add(it)
                }
                LogUtils.debugCommand("锁列表请求", "找到所有绑定网关的锁：")
                bingGatewayList.forEach {
                    LogUtils.debugCommand("锁列表请求", "锁名称：" + it.lockName)
                }

                val cleanHubList = ArrayList<BluetoothBean>()
                // HashSet.add returns false for a repeated hubId, so cleanHubList keeps the first
                // lock seen per hub. A null hubId is kept once as well.
                val hubIdSet = HashSet<String?>()
                bingHubList.forEach {
                    if (hubIdSet.add(it.hubId)) {
                        cleanHubList.add(it)
                    }
                }
                LogUtils.debugCommand("锁列表请求", "找到所有的hub：")
                cleanHubList.forEach {
                    LogUtils.debugCommand("锁列表请求", " hub:" + it.hubId)
                }

                // 查找本地蓝牙锁记录
                val localBleLockRecords = queryLocalRecords(lockList, startTime, endTime)
                // 发送获取本地蓝牙锁日志
                emitLogProvider(localBleLockRecords, emitter)

                // With no locks the local snapshot above is the only emission; no server or device
                // requests are made.
                if (lockList.isEmpty()) {
                    emitter.onCompleted()
                    return@getLockList
                }

                // 建立 mqtt连接
                if (!bingHubList.isNullOrEmpty()) {
                    // Every entry in bingHubList already has isPairHub, so the first hub-bound
                    // lock is the one passed to MQTTService.connect.
                    findPairHub(bingHubList)?.let {
                        // 建立mqtt
                        MQTTService.connect(it)
                    }
                }

                // If the executor is shut down, nothing is submitted and the stream is left
                // without onCompleted.
                if (executor.isShutdown) return@getLockList

                // 服务端日志任务
                executor.submit {
                    // The server request does not touch totalNumber, so its result can arrive
                    // before or after the final device snapshot.
                    requestServerLogs(lockList, startTime, endTime, emitter)
                }

                if (!cameraLockList.isNullOrEmpty()) {
                    // Example: locks A without remote support, B and C on hub H1, D alone on hub
                    // H2, and camera lock E give 1 + 2 + 1 + 1 = 5 callbacks before the counter
                    // returns to zero.
                    totalNumber.addAndGet(cameraLockList.size)
                    // 本地蓝牙日志
                    cameraLockList.forEach {
                        requestLockParallel(
                            cmdRepository,
                            lockList,
                            it,
                            totalNumber,
                            startTime,
                            endTime,
                            emitter = emitter
                        )
                    }
                }

                // 实时蓝牙锁日志查找
                if (!cleanHubList.isEmpty()) {
                    LogUtils.debugCommand("锁列表请求", "开始请求hub连接")
                    for (hub in cleanHubList) {
                        LogUtils.debugCommand("锁列表请求", "hubId：" + hub.hubId)
                        val hubList = filterByHub(bingHubList, hub)
                        // filterByHub includes the representative lock itself, so a hub with only
                        // one lock adds 1 here.
                        totalNumber.addAndGet(hubList.size)
                        LogUtils.debugCommand("锁列表请求", "hub：" + hub.hubId + "，绑定了" + hubList.size + "把锁：")
                        hubList.forEach {
                            LogUtils.debugCommand("锁列表请求", "锁名称：" + it.lockName)
                        }

                        // Locks sharing a hub are queued one at a time; a hub with a single lock
                        // runs that lock directly, since hub is the only element of hubList.
                        if (hasMultipleLocks(hubList)) {
                            // hub下有多把锁时串行请求
                            requestLockSerial(
                                cmdRepository,
                                lockList,
                                hubList,
                                totalNumber,
                                startTime,
                                endTime,
                                emitter = emitter
                            )
                        } else {
                            // 1个将请求锁作为参数
                            requestLockParallel(
                                cmdRepository,
                                lockList,
                                hub,
                                totalNumber,
                                startTime,
                                endTime,
                                emitter = emitter
                            )
                        }
                    }
                }


                if (!bingGatewayList.isNullOrEmpty()) {
                    // Added in one step before any gateway task starts, because requestLockSerial
                    // blocks this thread while it works through the queue.
                    totalNumber.addAndGet(bingGatewayList.size)
                    LogUtils.debugCommand("锁列表请求", "开始请求网关连接")
                    // 串行
                    requestLockSerial(
                        cmdRepository,
                        lockList,
                        bingGatewayList,
                        totalNumber,
                        startTime,
                        endTime,
                        emitter = emitter
                    )
                }
                // Releases the starting count now that every group is counted and submitted.
                onParallelCallbackDone(totalNumber, null, lockList, startTime, endTime, emitter)
            }
        }, Emitter.BackpressureMode.BUFFER)
    }

    //并行执行多个地址锁
    private fun requestLockParallel(
        cmdRepository: BluetoothRepository,
        allLockList: List<BluetoothBean>,
        lock: BluetoothBean,
        totalTask: AtomicInteger,
        startTime: Long,
        endTime: Long,
        emitter: Emitter<ExpandableLogDataProvider>
    ) {
        // Submits one Task and returns at once. Success and failure are handled the same way, so
        // each lock lowers the counter exactly once.
        LogUtils.debugCommand("锁列表请求", "并行请求锁：" + lock.lockName)

        executor.submit(
            Task(
                lock,
                cmdRepository, startTime, endTime,
                object : LogCallback {
                    // isSuccess is ignored; a lock that fails still counts toward completion.
                    override fun onCompleted(bluetoothBean: BluetoothBean?, isSuccess: Boolean) {
                        onParallelCallbackDone(
                            totalTask,
                            bluetoothBean,
                            allLockList,
                            startTime,
                            endTime,
                            emitter
                        )
                    }

                    override fun onFailure(
                        bluetoothBean: BluetoothBean?,
                        throwable: ResponseThrowable
                    ) {
                        onParallelCallbackDone(
                            totalTask,
                            bluetoothBean,
                            allLockList,
                            startTime,
                            endTime,
                            emitter
                        )
                    }
                })
        )
    }

    // 串行执行多个地址锁
    private fun requestLockSerial(
        cmdRepository: BluetoothRepository,
        allLockList: List<BluetoothBean>,
        lockList: List<BluetoothBean>,
        totalTask: AtomicInteger,
        startTime: Long,
        endTime: Long,
        emitter: Emitter<ExpandableLogDataProvider>
    ) {
        // Runs the given locks one after another on the shared executor. The calling thread spins
        // until the previous lock's callback resets the flag, then submits the next lock. It
        // returns once the last lock is submitted, without waiting for that lock's callback.
        val queue: Queue<BluetoothBean> = LinkedList()

        lockList.forEach {
            LogUtils.debugCommand("锁列表请求", "串行请求锁：" + it.lockName)
            queue.add(it)
        }

        val isRunning = AtomicBoolean(false)
        while (queue.peek() != null) {
            // Busy-waits without sleeping; the flag is a captured local that is cleared from the
            // callback thread.
            if (isRunning.get()) continue

            isRunning.set(true)

            executor.submit(
                Task(
                    queue.poll(), cmdRepository, startTime,
                    endTime, object : LogCallback {
                        override fun onCompleted(
                            bluetoothBean: BluetoothBean?,
                            isSuccess: Boolean
                        ) {
                            onSerialCallbackDone(
                                totalTask,
                                bluetoothBean,
                                allLockList,
                                startTime,
                                endTime,
                                emitter
                            )
                            // The flag is cleared only after the counter and any final emission
                            // are handled, so the next lock starts after that bookkeeping.
                            isRunning.set(false)
                        }

                        override fun onFailure(
                            bluetoothBean: BluetoothBean?,
                            throwable: ResponseThrowable
                        ) {
                            onSerialCallbackDone(
                                totalTask,
                                bluetoothBean,
                                allLockList,
                                startTime,
                                endTime,
                                emitter
                            )
                            isRunning.set(false)
                        }
                    })
            )
        }

    }

    /**
     * Returns every hub-bound lock whose hubId equals lock's, in list order and including lock
     * itself.
     */
    private fun filterByHub(bingHubList: List<BluetoothBean>, lock: BluetoothBean) =
        ArrayList<BluetoothBean>().also {
            bingHubList.forEach { hub ->
                if (lock.hubId == hub.hubId) {
                    it.add(hub)
                }
            }
        }

    // 查找本地蓝牙锁记录
    private fun queryLocalRecords(lockList: List<BluetoothBean>, startTime: Long, endTime: Long) =
        LockerRecordDao.getInstance().queryRecords(lockList, startTime, endTime).also {
            // The DAO result is extended in place with LogHelper's records for the same locks and
            // time window.
            it.addAll(LogHelper.getLocalRecords(lockList, startTime, endTime))
        }

    // 请求服务端记录
    private fun requestServerLogs(
        locks: List<BluetoothBean>,
        startTime: Long,
        endTime: Long,
        emitter: Emitter<ExpandableLogDataProvider>
    ) {
        // The request is keyed by each lock's uuid; the response's entry id is later stored as
        // LockerRecordBean.uuid.
        val houseIdArray = ArrayList<String>()
        for (lock in locks) {
            houseIdArray.add(lock.uuid)
        }
        PGNetManager.getInstance().getHistory(houseIdArray, startTime, endTime).subscribe(
            object : BaseSubscriber<HistoryBean>() {
                override fun onNext(historyBean: HistoryBean) {
                    super.onNext(historyBean)
                    // For each returned entry, check-in history, owner records (el) and sub-user
                    // records (sul) are saved separately. Empty or null arrays are skipped.
                    if (historyBean.isSucess) {
                        //解析服务器开锁记录
                        val lockeSets = historyBean.dvs.iterator()
                        while (lockeSets.hasNext()) {
                            val houseIdLocks = lockeSets.next()
                            val lockArray = houseIdLocks.el
                            val subUserArray = houseIdLocks.sul
                            val checkInHistoryArray = houseIdLocks.cih
                            if (checkInHistoryArray != null && checkInHistoryArray.size > 0) {
                                //签到记录
                                CheckInHistoryDao.getInstance().saveHistory(
                                    checkInHistoryArray,
                                    houseIdLocks.id
                                )
                            }
                            if (lockArray != null && !lockArray.isEmpty()) {
                                val lockRecordlist =
                                    toLockerRecords(houseIdLocks.id, false, lockArray)
                                LockerRecordDao.getInstance().saveRecords(lockRecordlist)
                                LogUtils.logDebug("请求服务器锁记录成功")
                            } else {
                                LogUtils.logDebug("没有服务器锁记录成功")
                            }
                            if (subUserArray != null && !subUserArray.isEmpty()) {
                                val lockRecordlist =
                                    toLockerRecords(houseIdLocks.id, true, subUserArray)
                                LockerRecordDao.getInstance().saveRecords(lockRecordlist)
                                LogUtils.logDebug("请求服务器二级用户开锁记录成功")
                            } else {
                                LogUtils.logDebug("没有二级用户开锁记录成功")
                            }
                        }

                        //获取开锁记录
                        val lockerRecords = LockerRecordDao.getInstance().queryRecords(locks, startTime, endTime)
                        // The emitted list comes from re-querying the DAO after all saves, not
                        // from the response, so it reflects both stored and newly saved records.
                        emitLogProvider(lockerRecords, emitter)
                    } else {
                        LogUtils.logDebug("请求服务器开锁记录网络异常：" + historyBean.errorInfo)
                        // A non-success response ends the whole stream with an error, not just the
                        // server branch.
                        emitter.onError(Throwable("error:" + historyBean.errorInfo))
                    }
                }

                // Completion of the network call does not complete the log stream; only the device
                // counter or an empty lock list does that.
                override fun onCompleted() {
                    super.onCompleted()
                }

                override fun onError(t: Throwable) {
                    // Network errors are passed straight to the log stream's subscriber.
                    emitter.onError(t)
                }
            })
    }

    /**
     * Maps one server entry's unlock items to LockerRecordBean rows tagged with fromService = 1
     * and the entry id as uuid.
     */
    private fun toLockerRecords(
        houseId: String,
        isSubUsers: Boolean,
        houseIdLocks: List<HistoryUploadRequest.OpenLock>
    ): ArrayList<LockerRecordBean> {
        val list = ArrayList<LockerRecordBean>()
        houseIdLocks.forEach { item ->
            val ldr = LockerRecordBean()
            ldr.openDate = item.tm.toString()
            ldr.openType = item.co
            ldr.userName = item.na
            ldr.lockId = item.id
            ldr.pwdId = item.pid.toString()
            // recordSource is true only when the item's id is 0; for example id 0 gives true and
            // id 17 gives false.
            ldr.recordSource = item.id == 0L
            ldr.uuid = houseId
            ldr.fromService = 1
            // isUnLockBackId is true only for logVer 1; any other version gives false.
            ldr.isUnLockBackId = item.logVer == 1
            // Sub-user marking needs both the sul list and co equal to "1". An owner item with co
            // "1", or a sub-user item with co "2", stays unmarked.
            if (isSubUsers && item.co == "1") {
                ldr.isSubUser = true
            }
            list.add(ldr)
        }

        return list
    }

    /**
     * Returns the first lock with isPairHub, or null when none has it.
     */
    private fun findPairHub(bingHubList: List<BluetoothBean>): BluetoothBean? {
        bingHubList.forEach {
            if (it.isPairHub) {
                return it
            }
        }
        return null
    }

    // hub下是否绑定了多把锁
    private fun hasMultipleLocks(hubList: List<BluetoothBean>) =
        hubList.size > 1

    private fun emitLogProvider(
        result: java.util.ArrayList<LockerRecordBean>,
        emitter: Emitter<ExpandableLogDataProvider>
    ) {
        // Sorts in place in descending order of openDate, compared as strings. An empty or
        // single-element list is emitted unchanged.
        if (result != null && result.size > 1) {
            result.sortByDescending { it.openDate }
        }
        // Every call wraps the full list in a new provider, so each emission is a complete
        // snapshot, not a delta.
        emitter.onNext(ExpandableLogDataProvider(result))
    }

    /**
     * Synchronized on the repository so that a decrement, the zero check and the final emission
     * are not interleaved with another callback.
     */
    @Synchronized
    private fun onParallelCallbackDone(
        totalTask: AtomicInteger,
        bluetoothBean: BluetoothBean?,
        lockList: List<BluetoothBean>,
        startTime: Long,
        endTime: Long,
        emitter: Emitter<ExpandableLogDataProvider>
    ) {
        // The count this call leaves, so only one caller ever sees zero.
        val left = totalTask.decrementAndGet()
        LogUtils.debugCommand(
            "锁列表请求",
            "executorParallel指令成功:" + bluetoothBean?.lockName + "  number:" + left
        )
        // Only the callback that reaches zero emits the DAO records for all locks and completes.
        // Earlier callbacks only log.
        if (left == 0) {
            emitter.run {
                //获取开锁记录
                val lockerRecords = LockerRecordDao.getInstance().queryRecords(lockList, startTime, endTime)
                emitLogProvider(lockerRecords, this)
                onCompleted()
            }
        }
    }

    /**
     * Same counter as the parallel path, so whichever kind of callback comes last finishes the
     * stream.
     */
    @Synchronized
    private fun onSerialCallbackDone(
        totalTask: AtomicInteger,
        bluetoothBean: BluetoothBean?,
        allLockList: List<BluetoothBean>,
        startTime: Long,
        endTime: Long,
        emitter: Emitter<ExpandableLogDataProvider>
    ) {
        val left = totalTask.decrementAndGet()
        LogUtils.debugCommand(
            "锁列表请求",
            "executorSerial指令成功:" + bluetoothBean?.lockName + "  number:" + left
        )
        // At zero this path emits queryLocalRecords, which is the DAO records plus LogHelper's
        // local records, instead of the DAO query alone used by the parallel path.
        if (left == 0) {
            emitter.run {
                // 查找本地蓝牙锁记录
                val localBleLockRecords = queryLocalRecords(allLockList, startTime, endTime)
                // 发送获取本地蓝牙锁日志
                emitLogProvider(localBleLockRecords, this)
                onCompleted()
            }
        }


    }

}
