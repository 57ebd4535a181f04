/*
 * Queries the locks of a house and runs one command on each, reporting every lock through a single
 * buffered Observable that completes once all of them have called back. Locks are split into
 * independent groups: remote-unsupported locks run in parallel on the executor, locks sharing a
 * hub run one after another, and camera locks run one after another. A shared AtomicInteger is
 * raised by each group's size before dispatch and lowered once per finished lock. Every lock is
 * emitted twice: once with a waiting status when it is queued, then again when its Task's callback
 * returns the result.
 */
package com.pg.smartlocker.data.repository

import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.LockManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.cmd.Callback
import com.pg.smartlocker.data.bean.cmd.Command
import com.pg.smartlocker.data.bean.cmd.LockCmd
import com.pg.smartlocker.data.bean.cmd.LockStatusCmd
import com.pg.smartlocker.data.bean.cmd.NewLockCmd
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.domain.repositories.ParallelCommandRepository
import com.pg.smartlocker.service.MQTTService
import java.util.LinkedList
import java.util.concurrent.ExecutorService
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import rx.Emitter
import rx.Observable

/**
 * The executor runs every Task; if it is shut down when the lock list arrives, nothing is
 * dispatched and the Observable never completes.
 */
class ParallelCommandRepositoryImpl(private val executor: ExecutorService) : ParallelCommandRepository {

   override fun executeCommands(houseId: Long,cmdTag: Int): Observable<BluetoothBean> {
        // One counter per subscription call, shared by every group so that completion waits for
        // all of them.
        val totalTask = AtomicInteger()
       return Observable.create<BluetoothBean>({
           emitter ->
           LockManager.queryLockList(houseId){
               buildSources(it, totalTask, cmdTag, emitter)
           }
       },Emitter.BackpressureMode.BUFFER)
    }

    /**
     * The three filters are applied independently, so a lock matching more than one predicate is
     * added to the count and dispatched once per matching group.
     */
    private fun buildSources(lockList: List<BluetoothBean>, totalTask: AtomicInteger, cmdTag: Int, emitter: Emitter<BluetoothBean>) {
        //不可控模式
        val parallelList = lockList.filter { !it.isSupportRemote }
        //可控Hub模式
        val serialHubList = lockList.filter { it.isPairHub }
        val cameraList = lockList.filter { it.isCameraLock }
        val hubIdSet = mutableSetOf<String?>()
        // Keeps the first lock seen for each hubId, because add returns false for repeats; locks
        // A(h1), B(h1), C(h2) give [A, C].
        val bingHubMap = serialHubList.filter { hubIdSet.add(it.hubId) }
        // Starts the MQTT connection with the first paired lock before any command is dispatched.
        if (serialHubList.isNotEmpty()){
            val bluetoothBean = findPairHub(serialHubList)
            bluetoothBean?.let {
                LockerConfig.saveMqttMdna(it.deviceName)
                MQTTService.startMqttConnect(it)
            }
        }
        // Returning here skips all dispatch, leaving the counter at zero without calling
        // onCompleted.
        if(executor.isShutdown)return
        // Every group is counted before any lock runs, so an early callback cannot drop the
        // counter to zero while locks remain.
        totalTask.addAndGet(parallelList.size + serialHubList.size + cameraList.size)
        if (parallelList.isNotEmpty()) {
            for (lock in parallelList) {
                executeParallelLock(lock, cmdTag, totalTask, emitter)
            }
        }
        if(bingHubMap.isNotEmpty()){
            LogUtils.debugCommand(KEY_TAG_SERVER,"开始请求hub连接")

            for (filterHub in bingHubMap) {
                LogUtils.debugCommand(KEY_TAG_SERVER,"hubId：${filterHub.hubId}")

                // Rebuilds the full group for this hub from the unfiltered list; for A(h1) above
                // this gives [A, B].
                val bondHubs = filterByHub(serialHubList, filterHub)
                LogUtils.debugCommand(KEY_TAG_SERVER,"hub：${filterHub.hubId}，绑定了${bondHubs.size}把锁：")
                for (bondHub in bondHubs){
                    LogUtils.debugCommand(KEY_TAG_SERVER,"锁名称：${bondHub.lockName}")

                }
                // A group of two or more runs serially; a group of one was already counted as 1
                // and is handed to the parallel path instead.
                if (hasMultipleLocks(bondHubs)) {
                    executeSerialLocks(bondHubs,cmdTag, totalTask, emitter)
                } else//即使是绑定都是唯一的网关，单个操作时，也使用普通的协议
                    executeParallelLock(filterHub,cmdTag, totalTask, emitter)
            }
        }
        if (cameraList.isNotEmpty()) {
            LogUtils.debugCommand(KEY_TAG_SERVER,"开始请求网关连接")
            executeSerialLocks(cameraList,cmdTag, totalTask, emitter)
        }
    }
    private fun filterByHub(bingHubList: List<BluetoothBean>, lock: BluetoothBean): List<BluetoothBean> {
        return bingHubList.filter { lock.hubId == it.hubId }
    }
    private fun findPairHub(bingHubList: List<BluetoothBean>): BluetoothBean? {
         return  bingHubList.firstOrNull { it.isPairHub}
    }
    private fun hasMultipleLocks(bingHub: List<BluetoothBean>): Boolean {
        return bingHub.size > 1
    }
    /**
     * Emits the lock as ready, then submits its Task; the result is emitted later from the
     * executor thread.
     */
    private fun executeParallelLock(lock: BluetoothBean, tag: Int, totalTask: AtomicInteger, emitter: Emitter<BluetoothBean>) {
        LogUtils.debugCommand(KEY_TAG_SERVER,"并行请求锁：${lock.lockName}")

        // When PGApp.isCopying() is true no Task is submitted: the lock is marked with the remote state,
        // counted down and emitted at once.
        if (PGApp.isCopying()) {
            lock.connectStatus = STATE_REMOTE_LOCK
            totalTask.decrementAndGet()
            emitter.onNext(lock)
            completeIfDone(totalTask, emitter)
            return
        }

        lock.connectStatus = STATE_READY_REFRESH
        synchronized(this) { emitter.onNext(lock) }
        executor.submit(Task(lock,tag, object : Callback<BluetoothBean> {
            override fun onCompleted(t: BluetoothBean) {
                onParallelSuccess(lock, totalTask, emitter, t)
            }
        }))
    }
    /**
     * Copies the group into a queue and dispatches one lock at a time, blocking the calling thread
     * in the loop until every lock has been taken.
     */
    private fun executeSerialLocks(bingHub: List<BluetoothBean>, tag: Int, totalTask: AtomicInteger, emitter: Emitter<BluetoothBean>) {
        val pendingQueue = LinkedList<BluetoothBean>()
        for (lock in bingHub) {
            LogUtils.debugCommand(KEY_TAG_SERVER,"串行请求锁：${lock.lockName}")
            pendingQueue.add(lock)
        }
        //上一个任务回调后才下发下一个
        val isRunningTask = AtomicBoolean(false)
        // isRunningTask is set before a submit and cleared by that Task's callback, which lets the
        // loop poll the next lock.
        var lock: BluetoothBean?
        while (pendingQueue.peek() != null) {
            // Under PGApp.isCopying() every queued lock is drained immediately with the remote state, with
            // no Task and no waiting.
            if (PGApp.isCopying()) {
                lock = pendingQueue.poll()
                isRunningTask.set(false)
                if (lock == null) {
                    totalTask.decrementAndGet()
                    completeIfDone(totalTask, emitter)
                    continue
                }
                lock!!.connectStatus = STATE_REMOTE_LOCK
                totalTask.decrementAndGet()
                emitter.onNext(lock)
                completeIfDone(totalTask, emitter)
                continue
            }
            // While a Task is in flight the loop spins without polling; the loop ends as soon as
            // the last lock is polled, before that lock's callback arrives.
            if (!isRunningTask.get()) {
                isRunningTask.set(true)
                lock = pendingQueue.poll()
                if (lock == null) {
                    totalTask.decrementAndGet()
                    completeIfDone(totalTask, emitter)
                    isRunningTask.set(false)
                    continue
                }
                lock!!.connectStatus = STATE_READY_REFRESH
                synchronized(this) { emitter.onNext(lock) }

                executor.submit(Task(lock,tag, object : Callback<BluetoothBean> {
                    override fun onCompleted(t: BluetoothBean) {
                        onSerialSuccess(totalTask, t, emitter)
                        isRunningTask.set(false)
                    }
                }))
            }
        }
    }
    /**
     * Synchronized so that callbacks from several executor threads emit and count down one at a
     * time.
     */
    @Synchronized private fun onParallelSuccess(lock: BluetoothBean, totalTask: AtomicInteger, emitter: Emitter<BluetoothBean>, t: BluetoothBean) {
        LogUtils.debugCommand(KEY_TAG_SERVER,"executorParallel指令成功：${lock.lockName}")

        totalTask.decrementAndGet()
        emitter.onNext(t)
        completeIfDone(totalTask, emitter)
    }
    @Synchronized
    private fun onSerialSuccess(totalTask: AtomicInteger, t: BluetoothBean?, emitter: Emitter<BluetoothBean>) {
        totalTask.decrementAndGet()
        LogUtils.debugCommand(KEY_TAG_SERVER,"executorSerial指令成功:" + t?.lockName)

        emitter.onNext(t)
        completeIfDone(totalTask, emitter)
    }
    /**
     * Completes only when the counter is exactly zero, which happens after the last counted lock
     * reports.
     */
    private fun completeIfDone(totalTask: AtomicInteger, emitter: Emitter<BluetoothBean>) {
        if (totalTask.get() == 0) emitter.onCompleted()
    }

    /**
     * A null bean makes run do nothing, so no callback fires for it.
     */
    private class Task(val bluetoothBean: BluetoothBean?, val cmdTag: Int, val callback: Callback<BluetoothBean>) : Runnable {
        override fun run() {
            bluetoothBean?.also {
                it.cmdTag = cmdTag
                execute(it, cmdTag, callback)
            }
        }
        private fun execute(bluetoothBean: BluetoothBean, cmdTag: Int, callback: Callback<BluetoothBean>) {
            val command = createCommand(cmdTag, bluetoothBean)
            command?.execute(bluetoothBean, callback)
        }

        /**
         * Tag 18 picks NewLockCmd or LockCmd by isSupportNewLock, tags 22 and 302 pick
         * LockStatusCmd, and any other tag yields no command, so the callback is never invoked.
         */
        private fun createCommand(cmdTag: Int, bluetoothBean: BluetoothBean): Command? {
            return when (cmdTag) {
                18 -> {
                    if (bluetoothBean.isSupportNewLock) NewLockCmd()
                    else LockCmd()
                }
                22, 302 -> {
                    LockStatusCmd()
                }
                else -> null
            }
        }
    }

    companion object {
        private const val KEY_TAG_SERVER = "锁列表请求"
        /**
         * Status given to a lock when its Task is queued, before the result arrives.
         */
        private const val STATE_READY_REFRESH = 1
        /**
         * Status given under PGApp.isCopying(), where no Task is run.
         */
        private const val STATE_REMOTE_LOCK = 4
    }
}
