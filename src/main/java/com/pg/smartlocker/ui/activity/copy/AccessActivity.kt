/*
 * Shows the access codes of a source lock so the user can pick which to copy to a second lock, the
 * one held in mBluetoothBean. initData reads the intent extras, sets the titles, builds the list
 * and loads codes through AccessCodeViewModel, which reports progress, success or error on
 * LiveData. Every loaded code starts out selected. On confirm, the selected codes go to
 * copyAccessCode, and the AccessCodeEvent that comes back picks the next copy screen to open.
 */
package com.pg.smartlocker.ui.activity.copy

import android.content.Context
import android.content.Intent
import android.view.View
import androidx.core.view.isVisible
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.bean.AccessCode
import com.pg.smartlocker.data.bean.AccessCodeEvent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.databinding.ActivityAccessBinding
import com.pg.smartlocker.service.MQTTService
import com.pg.smartlocker.ui.adapter.AccessAdapter
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.ui.viewmodels.AccessCodeViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.ViewClick
import org.koin.androidx.viewmodel.ext.android.viewModel

class AccessActivity : BaseBluetoothActivity(), ViewClick.OnClickListener {

    /**
     * Koin supplies this view model; both of its calls return LiveData that this screen observes,
     * with the activity as lifecycle owner.
     */
    val viewModel: AccessCodeViewModel by viewModel()

    lateinit var mAdapter: AccessAdapter

    lateinit var binding: ActivityAccessBinding

    /**
     * The source lock, read from the "original_lock" extra; being lateinit, any use before
     * readIntentExtras throws UninitializedPropertyAccessException.
     */
    lateinit var originalLock: BluetoothBean

    /**
     * Set only when the "task" extra is present; copyAccessCodes reads it, so a missing extra
     * throws there rather than at startup.
     */
    lateinit var task: Task

    /**
     * Zero because the content view comes from view binding in initContentView instead of a
     * layout id.
     */
    override fun getLayoutId() = 0

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityAccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun initData(context: Context?) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("com.pg.smartlocker.action_finish_copy")
        // Must run before updateTitles and loadAccessCodes, which both read originalLock.
        readIntentExtras()
        updateTitles()
        initAdapter()
        loadAccessCodes()
    }

    private fun initAdapter() {
        mAdapter = AccessAdapter(this, R.layout.list_item_select_access_code, mBluetoothBean)
        binding.recyclerView.layoutManager = LinearLayoutManager(this)
        binding.recyclerView.adapter = mAdapter
        binding.recyclerView.addItemDecoration(SimpleDividerDecoration(1, -1, 0, 0))

        // Pull-to-refresh reruns the same load, which replaces the whole list and reselects every
        // code.
        binding.refreshLayout.setOnRefreshListener { loadAccessCodes() }

        // Toggles the selection of every entry sharing the clicked item's id
        mAdapter.setOnItemClickListener { _, _, position ->
            val item = mAdapter.getItem(position) as AccessCode
            for (code in mAdapter.list as List<AccessCode>) {
                if (code.id == item.id) {
                    code.isSelected = !code.isSelected
                }
            }
            // A full refresh is used because one click can change several rows that are not
            // adjacent.
            mAdapter.notifyDataSetChanged()
        }
    }

    fun loadAccessCodes() {
        // When the source lock is paired with a hub, the MQTT connection and its subscription are
        // set up before the load is requested.
        if (originalLock.isPairHub) {
            MQTTService.ensureConnected()
            MQTTService.subscribeLock(originalLock)
        }
        // Response types: 1 = in progress, 0 = success, -1 = error
        viewModel.loadAccessCodes(originalLock, mBluetoothBean).observe(this) { data ->
            when (data?.responseType) {
                0 -> {
                    hideLoading()
                    showList()
                    // The refresh spinner is cleared on both the success and the error path, so a
                    // failed pull-to-refresh does not keep spinning.
                    if (binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.isRefreshing = false
                    }
                    data?.data?.forEach { it.isSelected = true }

                    // The codes were all marked selected just above, so pressing confirm without
                    // touching the list copies every code.
                    mAdapter.replaceAll(data?.data as List<AccessCode>?)
                }
                -1 -> {
                    if (binding.refreshLayout.isRefreshing) {
                        binding.refreshLayout.isRefreshing = false
                    }
                    // The error layout replaces the list and hides confirm, leaving only the
                    // try-again button, which calls loadAccessCodes again.
                    showError(data?.error?.message)
                    hideLoading()
                }
                1 -> {
                    showLoading()
                }
            }
        }
    }

    private fun readIntentExtras() {
        intent?.let {
            // The cast throws if the extra is missing or is not a BluetoothBean.
            originalLock = it.getSerializableExtra("original_lock") as BluetoothBean
            it.getParcelableExtra<Task>("task")?.also { task ->
                this.task = task
            }
        }
    }

    private fun updateTitles() {
        // The trusted-and-fingerprint wording, which names the source lock, is used only when both
        // locks support remote.
        if (isBothRemoteSupported(originalLock, mBluetoothBean)) {
            binding.titleTextView.text =
                Util.getString(R.string.select_trusted_and_fingerprint_title)
            binding.descTextView.text =
                Util.getString(R.string.select_trusted_and_fingerprint_desc, originalLock.lockName)
        } else {
            binding.titleTextView.text = Util.getString(R.string.select_access_code_title)
            binding.descTextView.text = Util.getString(R.string.select_access_code_desc)
        }
    }

    fun isBothRemoteSupported(
        originalLock: BluetoothBean,
        imitativeLock: BluetoothBean
    ): Boolean {
        return originalLock.isSupportRemote &&
                imitativeLock.isSupportRemote
    }

    fun showList() {
        binding.confirmTextView.isVisible = true
        binding.refreshLayout.isVisible = true
        binding.errorLayout.isVisible = false
    }

    fun showError(message: String?) {
        binding.errorTextView.text = message
        binding.errorLayout.isVisible = true
        binding.refreshLayout.isVisible = false
        binding.confirmTextView.isVisible = false
    }

    override fun findViews(bindParent: View?) {
        // Routes confirm and try-again clicks to onClick below.
        ViewClick.register(this, binding.confirmTextView, binding.tryAgainTextView)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.confirm_text_view) {
            // This checks the hub pairing of the target lock, whereas loadAccessCodes checks the
            // source lock.
            if (mBluetoothBean.isPairHub) {
                MQTTService.ensureConnected()
            }
            // Only the rows still selected are sent; deselected ones are dropped here.
            confirmSelection((mAdapter.list as List<AccessCode>)
                .filter { it.isSelected })
        } else if (v?.id == R.id.try_again_text_view) {
            loadAccessCodes()
        }
    }

    fun confirmSelection(accessList: List<AccessCode>) {
        // An empty selection shows a toast and sends no request.
        if (accessList.isNotEmpty()) {
            copyAccessCodes(accessList)
        } else {
            UIUtil.showToastRes(R.string.access_no_select)
        }
    }

    fun copyAccessCodes(accessList: List<AccessCode>) {
        viewModel.copyAccessCode(originalLock, mBluetoothBean, task, accessList)
            .observe(this) { data ->
                when (data?.responseType) {
                    // Success carries an AccessCodeEvent rather than a list, and handleEvent
                    // decides the next screen from it.
                    0 -> {
                        hideLoading()
                        (data?.data as AccessCodeEvent?)?.let { event ->
                            handleEvent(event, accessList)
                        }
                    }
                    -1 -> {
                        hideLoading()
                        // A null or blank message ends the failure silently, with the loading
                        // indicator already dismissed.
                        data?.error?.message?.let {
                            if (it.isNotBlank()) {
                                UIUtil.showToast(it)
                            }
                        }
                    }
                    1 -> {
                        showLoading()
                    }
                }
            }
    }

    fun handleEvent(event: AccessCodeEvent, accessList: List<AccessCode>) {
        // Codes 1 to 5 each open one screen and any other value does nothing; every screen
        // receives event.task instead of this activity's task. Code 1 opens the conflict screen
        // only when conflictAccessData is non-null. Code 2 also passes the selected codes. Codes 3
        // and 5 log the copy as remote "Y" and "N" before opening.
        when (event.event) {
            1 -> {
                event.conflictAccessData?.also {
                    ConflictAccessActivity.start(
                        this,
                        originalLock,
                        mBluetoothBean,
                        event.task,
                        it
                    )
                }
            }
            2 -> {
                ScannerImitativeLockActivity.start(
                    this, originalLock, mBluetoothBean, accessList, event.task)
            }
            3 -> {
                AnalyticsManager.getInstance().logEvent("copy_access", "Remote", "Y")
                RemoteCopyActivity.start(
                    this, originalLock, mBluetoothBean, event.task)
            }
            4 -> {
                ReadFingerprintActivity.start(this, originalLock, mBluetoothBean, event.task)
            }
            5 -> {
                AnalyticsManager.getInstance().logEvent("copy_access", "Remote", "N")
                CopyAccessCodeActivity.start(this, originalLock, mBluetoothBean, event.task)
            }
        }
    }

    companion object {
        fun start(
            context: Context, originalLock: BluetoothBean,
            imitativeLock: BluetoothBean, task: Task
        ) {
            // The extra keys used here must match those read in readIntentExtras, or the lateinit
            // fields stay unset.
            val intent = Intent()
            intent.setClass(context, AccessActivity::class.java)
            intent.putExtra(
                "original_lock", originalLock)
            intent.putExtra(
                BluetoothBean.EXTRA_BLUETOOTH, imitativeLock)
            intent.putExtra(
                "task", task)
            context.startActivity(intent)
        }
    }

}
