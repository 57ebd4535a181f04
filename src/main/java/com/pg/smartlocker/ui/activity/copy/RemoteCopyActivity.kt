/*
 * A remote copy task in progress: the hub copies the codes from the original lock to the
 * imitative lock while this screen asks the server for the task's state every few seconds and
 * lists each entry. When no entry is pending any more, the task is stored with its outcome and
 * the result screen opens. Cancel asks the server to stop the task and closes the copy flow.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.CancelCopyTaskRequest
import com.pg.smartlocker.data.api.network.request.SingleTaskRequest
import com.pg.smartlocker.data.api.network.response.SingleTaskResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RemoteCopyStatus
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.utils.UIUtil
import rx.Observable
import rx.Subscription
import java.util.concurrent.TimeUnit

class RemoteCopyActivity : CopyTaskActivity() {

    private lateinit var adapter: RemoteCopyStatusAdapter

    /**
     * Holds the running poll so that it can be stopped when the task ends, on cancel, and in
     * onDestroy.
     */
    private var pollSubscription: Subscription? = null

    companion object {
        /**
         * Seconds between two status requests.
         */
        private const val POLL_SECONDS = 5L

        fun start(context: Context, originalLock: BluetoothBean?, imitativeLock: BluetoothBean?, task: Task) =
            CopyTaskActivity.startTask(context, RemoteCopyActivity::class.java, originalLock, imitativeLock, task)
    }

    override fun getLayoutId(): Int = R.layout.activity_remote_copy

    override fun findViews(rootView: View?) {
        adapter = RemoteCopyStatusAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_remote_copy)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        setClickListeners(this, findViewById(R.id.tv_remote_copy_cancel))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.remote_copy_title)
        readTaskExtras()
        task?.let { findViewById<android.widget.TextView>(R.id.tv_remote_copy_name).text = it.name }
        startPolling()
    }

    private fun startPolling() {
        // A task id that is not a whole number starts no poll at all, so the list stays empty.
        val taskId = task?.id?.toLongOrNull() ?: return
        // Stops any earlier poll, so calling this again never leaves two polls running.
        pollSubscription?.unsubscribe()
        // The first tick fires at once, then one every POLL_SECONDS, so status is asked at 0, 5,
        // 10 seconds and so on.
        pollSubscription = Observable.interval(0, POLL_SECONDS, TimeUnit.SECONDS)
            .onBackpressureDrop()
            .concatMap {
                PGNetManager.getInstance().getCopyStatus(SingleTaskRequest(taskId))
                    .onErrorResumeNext { e: Throwable ->
                        LogUtils.logDebug("remote copy status: ${e.message}")
                        Observable.empty<SingleTaskResponse>()
                    }
            }
            .subscribe(object : BaseSubscriber<SingleTaskResponse>() {
                override fun onNext(response: SingleTaskResponse) {
                    super.onNext(response)
                    // An unsuccessful response leaves the list as it was and waits for the next
                    // tick.
                    if (response.isSucess) {
                        onStatus(response.data.orEmpty())
                    }
                }

                // Reached only by errors outside the per-request handling. An error ends the
                // subscription, so no more polls run after the toast.
                override fun onError(e: Throwable) {
                    super.onError(e)
                    LogUtils.logDebug("remote copy status: ${e.message}")
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    private fun onStatus(list: List<RemoteCopyStatus>) {
        adapter.replaceAll(list)
        // An empty list is treated as not yet started, so polling continues. The task counts as
        // finished only when no entry is initial, not started or in progress.
        if (list.isEmpty() || list.isRemoteCopyRunning()) {
            return
        }
        // Stopped before navigating, so a later response cannot reach this point and open the
        // result screen a second time.
        pollSubscription?.unsubscribe()
        val task = task ?: return
        // One failed entry is enough. With 3 entries, 2 copied, 1 failed and none pending, the
        // task is saved as FAILED.
        task.status = if (list.any { it.isFailure() }) Task.TaskStatus.FAILED else Task.TaskStatus.SUCCESS
        TaskDao.saveAll(listOf(task))
        RemoteCopyResultActivity.start(this, originalLock, bluetoothBean, task)
        finish()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.tv_remote_copy_cancel) {
            cancelTask()
        }
    }

    private fun cancelTask() {
        val taskId = task?.id?.toLongOrNull() ?: return
        // Stays up until the server answers or the request fails.
        showConnectingDialog()
        PGNetManager.getInstance().cancelRemoteTask(CancelCopyTaskRequest(taskId))
            .subscribe(object : BaseSubscriber<BaseResponseBean>() {
                override fun onNext(response: BaseResponseBean) {
                    super.onNext(response)
                    dismissBleDialog()
                    if (response.isSucess) {
                        // Polling stops only when the server accepts the cancel. A refused cancel
                        // keeps polling and shows the server's message.
                        pollSubscription?.unsubscribe()
                        task?.let {
                            // A cancelled task is stored as FAILED before the flow closes.
                            it.status = Task.TaskStatus.FAILED
                            TaskDao.saveAll(listOf(it))
                        }
                        finishCopyFlow()
                    } else {
                        UIUtil.showToast(response.errorInfo)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    dismissBleDialog()
                    UIUtil.showToast(R.string.try_again)
                }
            })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Ends the poll together with the screen, so no status request outlives it.
        pollSubscription?.unsubscribe()
    }
}
