/*
 * Lists the locks that the current lock, held in mBluetoothBean, can be copied onto, and starts a
 * copy for the one the user taps. Rows come from ImitativeLockViewModel through loadCopyData, both
 * on start and on pull-to-refresh, into an expandable adapter built in setupRecyclerView. A tap
 * goes through a device-limit check when both locks support remote unlock, or straight to
 * startAccessTask otherwise, which builds a Task and opens AccessActivity. The screen also
 * registers for both finish actions the copy flow broadcasts at its end.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.recyclerview.widget.SimpleItemAnimator
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.api.network.bean.CheckDeviceLimitType
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.callback.LoadingCallback
import com.pg.smartlocker.databinding.ActivityImitativeLockBinding
import com.pg.smartlocker.pay.check.DeviceLimitClient
import com.pg.smartlocker.ui.adapter.ExpandableImitativeLockAdapter
import com.pg.smartlocker.ui.base.impl.BaseExpandableActivity
import com.pg.smartlocker.ui.viewmodels.ImitativeLockViewModel
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.advrecyclerview.animator.RefactoredDefaultItemAnimator
import java.util.UUID
import org.koin.androidx.viewmodel.ext.android.viewModel

class ImitativeLockActivity : BaseExpandableActivity() {
    private lateinit var binding: ActivityImitativeLockBinding
    private lateinit var adapter: ExpandableImitativeLockAdapter
    private lateinit var wrappedAdapter: RecyclerView.Adapter<*>

    private val viewModel: ImitativeLockViewModel by viewModel()

    /**
     * Handed to DeviceLimitClient.checkLimit so the check can drive this screen's dialogs; it is
     * lazy, so it is built on first use.
     */
    private val loadingCallback: LoadingCallback by lazy {
        object : LoadingCallback {
            override fun showLoading() {
                showConnectingDialog()
            }

            override fun hideLoading() {
                dismissBleDialog()
            }
        }
    }

    override fun getLayoutId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        setLightStatusBar()
        binding = ActivityImitativeLockBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {

        fun start(context: Context, originalLock: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, ImitativeLockActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, originalLock)
            context.startActivity(intent)
        }

    }

    override fun initData(context: Context) {
        super.initData(context)
        registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
        // adapter is lateinit and set in setupRecyclerView, so findViews must have run before this
        // loads data.
        loadCopyData()
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        registerFinishReceiver("action_finish_activity")
        setupRecyclerView()
        setupRefresh()
    }

    private fun setupRefresh() {
        binding.swipeRefreshLayout.setColorSchemeResources(R.color.color_base_master)
        binding.swipeRefreshLayout.setOnRefreshListener {
            loadCopyData()
        }
    }

    private fun setupRecyclerView() {
        val linearLayoutManager = LinearLayoutManager(this)
        // The click callback does nothing while mBluetoothBean is null; imitativeLock!! throws if
        // the adapter passes null.
        adapter = ExpandableImitativeLockAdapter { imitativeLock ->
            mBluetoothBean?.let { originalLock ->
                if (bothSupportRemote(originalLock, imitativeLock!!)) {//都支持远程开锁
                    checkDeviceLimitAndCopy(mBluetoothBean, imitativeLock)
                } else {
                    startAccessTask(mBluetoothBean, imitativeLock)
                }
            }
        }
        // wrap for expanding
        wrappedAdapter = getExpandableItemManager().createWrappedAdapter(adapter)

        // Disable the change animation
        val itemAnimator: SimpleItemAnimator = RefactoredDefaultItemAnimator()
        itemAnimator.setSupportsChangeAnimations(false)
        binding.recyclerView.layoutManager = linearLayoutManager
        binding.recyclerView.adapter = wrappedAdapter
        binding.recyclerView.itemAnimator = itemAnimator
        // Not fixed, since expanding or collapsing a group changes how many rows the list holds.
        binding.recyclerView.setHasFixedSize(false)
        getExpandableItemManager().attachRecyclerView(binding.recyclerView)
    }

    private fun bothSupportRemote(originalLock: BluetoothBean, imitativeLock: BluetoothBean): Boolean {
        return originalLock.isSupportRemote && imitativeLock.isSupportRemote
    }

    private fun checkDeviceLimitAndCopy(
        originalLock: BluetoothBean,
        imitativeLock: BluetoothBean
    ) {
        // startAccessTask is passed as the trailing block, so when both sides support remote
        // unlock the copy starts only from inside checkLimit's callback.
        DeviceLimitClient.checkLimit(CheckDeviceLimitType.AIR_TRANSFER,
            originalLock, loadingCallback
        ) {
            startAccessTask(originalLock, imitativeLock)
        }
    }

    private fun startAccessTask(originalLock: BluetoothBean, imitativeLock: BluetoothBean) {
        val taskName = Util.getString(R.string.copy_access_task_name, originalLock.lockName, imitativeLock.lockName)
        // A fresh random id on every tap, so tapping the same lock twice yields two distinct
        // tasks.
        val taskId = UUID.randomUUID().toString()
        // The name is formatted from both lock names, so copying lock A onto lock B puts A and B
        // into copy_access_task_name; taskName!! throws if getString returns null.
        val task = Task(
            taskId,
            taskName!!,
            originalLock = originalLock,
            imitativeLock = imitativeLock,
            createTime = System.currentTimeMillis()
        )
        AnalyticsManager.getInstance().logEvent("copy_access", "to", "Y")
        AccessActivity.start(
            this@ImitativeLockActivity,
            originalLock,
            imitativeLock,
            task
        )
    }

    private fun loadCopyData() {
        // Each call observes a new LiveData from the view model, keyed by the original lock's
        // uuid.
        viewModel.getImitativeLocks(mBluetoothBean.uuid).observe(this) {
            // Only responseType 0 counts as success; a null or other response leaves the list as
            // it was and the refresh spinner running.
            if (it != null && it.responseType == 0) {
                adapter.setDataProvider(it.data)
                if (binding.swipeRefreshLayout.isRefreshing) {
                    binding.swipeRefreshLayout.isRefreshing = false
                }
            }
        }
    }
}
