/*
 * Result of a finished remote copy task: asks the server for the task's entries once, lists them
 * and counts the copied and failed ones. Retry asks the server to copy the failed entries again
 * and returns to the progress screen; Done, or back, closes the copy flow.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.request.RetryRemoteCopyTaskRequest
import com.pg.smartlocker.data.api.network.request.SingleTaskRequest
import com.pg.smartlocker.data.api.network.response.CopyAccessCodeTaskResponse
import com.pg.smartlocker.data.api.network.response.SingleTaskResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RemoteCopyStatus
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util

class RemoteCopyResultActivity : CopyTaskActivity() {

    private lateinit var adapter: RemoteCopyStatusAdapter

    private lateinit var summaryTextView: TextView

    private lateinit var retryTextView: TextView

    companion object {
        fun start(context: Context, originalLock: BluetoothBean?, imitativeLock: BluetoothBean?, task: Task) =
            CopyTaskActivity.startTask(context, RemoteCopyResultActivity::class.java, originalLock, imitativeLock, task)
    }

    override fun getLayoutId(): Int = R.layout.activity_copy_result

    override fun findViews(rootView: View?) {
        summaryTextView = findViewById(R.id.tv_copy_result_summary)
        retryTextView = findViewById(R.id.tv_copy_result_retry)
        adapter = RemoteCopyStatusAdapter(this)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_copy_result)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        // Hidden until a result with a failed entry arrives, so a load that fails never offers
        // Retry.
        retryTextView.visibility = View.GONE
        setClickListeners(this, retryTextView, findViewById(R.id.tv_copy_result_done))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.copy_result_title)
        readTaskExtras()
        loadResult()
    }

    private fun loadResult() {
        // With a task id that is not a whole number, nothing is requested and the list stays
        // empty.
        val taskId = task?.id?.toLongOrNull() ?: return
        showConnectingDialog()
        // Unlike the progress screen, the status is asked only once. A failed request leaves an
        // empty list with a toast and is not repeated.
        PGNetManager.getInstance().getCopyStatus(SingleTaskRequest(taskId))
            .subscribe(object : BaseSubscriber<SingleTaskResponse>() {
                override fun onNext(response: SingleTaskResponse) {
                    super.onNext(response)
                    dismissBleDialog()
                    if (response.isSucess) {
                        // Null data is shown as an empty list: the summary is 0 and 0, and Retry
                        // stays hidden.
                        showResult(response.data.orEmpty())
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

    private fun showResult(list: List<RemoteCopyStatus>) {
        adapter.replaceAll(list)
        // Entries in neither state count in neither total. For example, 4 entries with 3 copied
        // and 1 failed give 3 and 1 and show Retry. Here Retry depends only on failed entries, not
        // on how many were copied.
        val copied = list.count { it.isSuccess() }
        val failed = list.count { it.isFailure() }
        summaryTextView.text = Util.getString(R.string.copy_result_summary, copied, failed)
        retryTextView.visibility = if (failed > 0) View.VISIBLE else View.GONE
    }

    private fun retryTask() {
        val task = task ?: return
        val taskId = task.id.toLongOrNull() ?: return
        showConnectingDialog()
        PGNetManager.getInstance().retryRemoteCopyTask(RetryRemoteCopyTaskRequest(taskId))
            .subscribe(object : BaseSubscriber<CopyAccessCodeTaskResponse>() {
                override fun onNext(response: CopyAccessCodeTaskResponse) {
                    super.onNext(response)
                    dismissBleDialog()
                    if (response.isSucess) {
                        // The task is stored as copying again before the progress screen opens, so
                        // the saved record matches the restarted server task.
                        task.status = Task.TaskStatus.COPYING
                        TaskDao.saveAll(listOf(task))
                        RemoteCopyActivity.start(this@RemoteCopyResultActivity, originalLock, bluetoothBean, task)
                        // Closed so that the progress screen replaces this result screen.
                        finish()
                    } else {
                        // A refused retry keeps this screen and its list, and shows the server's
                        // message.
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

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_copy_result_retry -> retryTask()
            R.id.tv_copy_result_done -> finishCopyFlow()
        }
    }

    override fun onBackClicked() {
        // The base back handling runs first, then the rest of the copy flow is closed too.
        super.onBackClicked()
        finishCopyFlow()
    }
}
