/*
 * Result of a local copy task: lists the task's access codes with the status each one reached on
 * the imitative lock and counts the copied and failed ones. Retry runs the copy again (the copy
 * screen sends only the codes not yet copied); Done, or back, closes the whole copy flow.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.ui.adapter.ForkAccessCodeAdapter
import com.pg.smartlocker.ui.viewmodels.CopyAccessCodeViewModel
import com.pg.smartlocker.utils.Util
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Local result screen. In initData it reads the original lock and the task from the extras, and it
 * uses the inherited bean as the imitative lock.
 */
class CopyResultActivity : CopyTaskActivity() {

    private val viewModel: CopyAccessCodeViewModel by viewModel()

    private lateinit var adapter: ForkAccessCodeAdapter

    private lateinit var summaryTextView: TextView

    private lateinit var retryTextView: TextView

    companion object {
        fun start(context: Context, originalLock: BluetoothBean?, imitativeLock: BluetoothBean?, task: Task) =
            CopyTaskActivity.startTask(context, CopyResultActivity::class.java, originalLock, imitativeLock, task)
    }

    override fun getLayoutId(): Int = R.layout.activity_copy_result

    override fun findViews(rootView: View?) {
        summaryTextView = findViewById(R.id.tv_copy_result_summary)
        retryTextView = findViewById(R.id.tv_copy_result_retry)
        adapter = ForkAccessCodeAdapter(this, R.layout.list_item_copy_result)
        val recyclerView = findViewById<RecyclerView>(R.id.rv_copy_result)
        recyclerView.layoutManager = LinearLayoutManager(this)
        recyclerView.adapter = adapter
        setClickListeners(this, retryTextView, findViewById(R.id.tv_copy_result_done))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.copy_result_title)
        readTaskExtras()
        loadResult()
    }

    private fun loadResult() {
        val task = task ?: return
        val imitativeLock = bluetoothBean ?: return
        // The view model reports through responseType: 1 while connecting, -1 when that ends
        // without data, and 0 with the code list. Any other value, or a null item, changes nothing
        // on screen.
        viewModel.loadAccessCodes(task.id, imitativeLock).observe(this) {
            when (it?.responseType) {
                1 -> showConnectingDialog()
                -1 -> dismissBleDialog()
                0 -> {
                    dismissBleDialog()
                    // A null list is shown as an empty one. That gives a summary of 0 and 0, with
                    // Retry hidden because 0 is not below 0.
                    showResult(it.data.orEmpty())
                }
            }
        }
    }

    private fun showResult(codes: List<AccessCode>) {
        adapter.replaceAll(codes)
        // Codes that are neither copied nor failed, such as ones still waiting, count in neither
        // total. With 5 codes, 3 copied and 1 failed, the summary reads 3 and 1, and Retry shows
        // because 3 < 5.
        val copied = codes.count { it.isCopySuccess }
        val failed = codes.count { it.status == AccessCode.STATUS_FAILED }
        summaryTextView.text = Util.getString(R.string.copy_result_summary, copied, failed)
        // Retry is offered while some code of the task is still not on the lock.
        retryTextView.visibility = if (copied < codes.size) View.VISIBLE else View.GONE
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.tv_copy_result_retry -> {
                // Retry needs both locks and the task; if any of them is missing, the tap does
                // nothing and this screen stays.
                val original = originalLock ?: return
                val imitative = bluetoothBean ?: return
                val task = task ?: return
                CopyAccessCodeActivity.start(this, original, imitative, task)
                // Closed so that the copy screen replaces this one rather than stacking on it.
                finish()
            }
            R.id.tv_copy_result_done -> finishCopyFlow()
        }
    }

    override fun onBackClicked() {
        // The base back handling runs first, then every other screen of the copy flow is closed as
        // well.
        super.onBackClicked()
        finishCopyFlow()
    }
}
