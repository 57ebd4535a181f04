/*
 * Shows the user's guest locks in a pull-to-refresh list, with drag reordering, tap-to-open and
 * select-to-delete. A pull on the list fetches remote locks through GuestLockListViewModel, then
 * rereads the stored list into the adapter. A tap or a delete selection may first fetch fresh lock
 * info, then opens the detail screen or the delete dialog with that bean. A confirmed delete
 * checks the lock out and broadcasts a refresh. A local broadcast receiver is registered in
 * onViewCreated, and the role switch view is shown or hidden from LockListViewModel's lock list.
 */
package com.pg.smartlocker.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.setFragmentStatusBarColor
import com.pg.smartlocker.common.firebase.ReportAnalytics
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.api.network.BaseResponseBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.isScanAllowedByRate
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity
import com.pg.smartlocker.ui.activity.bind.ScannerDeviceActivity
import com.pg.smartlocker.ui.activity.lock.HostLockActivity
import com.pg.smartlocker.ui.activity.user.GuestLockActivity
import com.pg.smartlocker.ui.activity.user.PermissionsExpiredActivity
import com.pg.smartlocker.ui.adapter.GuestLockListAdapter
import com.pg.smartlocker.ui.adapter.helper.ItemTouchHelperCallback
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.fragment.dialog.ConnectingDialogFragment
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment
import com.pg.smartlocker.ui.viewmodels.GuestLockListViewModel
import com.pg.smartlocker.ui.viewmodels.LockListViewModel
import com.pg.smartlocker.utils.FamilyUtil
import com.pg.smartlocker.utils.StaffUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import com.pg.smartlocker.view.ViewClick
import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Implements DeleteLockDialogFragment.Callback so the delete dialog, shown in
 * childFragmentManager, reports a confirmed delete back through onDeleteConfirmed.
 */
class GuestListFragment : LazyFragment(), ViewClick.OnClickListener,
    DeleteLockDialogFragment.Callback {
    private var titleView: TextView? = null
    private lateinit var recyclerView: RecyclerView
    private lateinit var refreshLayout: SwipeRefreshLayout
    private lateinit var progressBar: ProgressBar
    /**
     * Built on first access in setupRecyclerView. Drag starts go to itemTouchHelper through a safe
     * call, so they are ignored while it is still null.
     */
    private val adapter by lazy {
        GuestLockListAdapter(object : GuestLockListAdapter.EventListener {
            override fun onItemMoved(hostLockData: List<BluetoothBean>, from: Int, to: Int) {
                // The view model gets the whole current list plus both indices, not just the moved
                // item.
                guestLockViewModel.moveLock(hostLockData, from, to)
            }

            override fun onItemClicked(bluetoothBean: BluetoothBean?) {
                AnalyticsManager.getInstance().logEvent("guest_lock_list_item_click", "Click", "Y")
                onLockItemClicked(bluetoothBean)
            }

            override fun onItemSelected(bluetoothBean: BluetoothBean) {
                AnalyticsManager.getInstance().logEvent("guest_lock_list_item_click", "Click", "Y")
                // When lock info must be refreshed first, the dialog receives the bean returned by
                // the fetch rather than the one that was tapped.
                if (needsSyncOrCheckin(bluetoothBean)) {
                    fetchLockInfo(bluetoothBean) { openDeleteDialog(it) }
                    return
                }
                openDeleteDialog(bluetoothBean)
            }

            override fun onAddClicked() {
                // The rate check picks the scanner screen started with series 1; otherwise it
                // falls back to the device list screen.
                if (isScanAllowedByRate()) {
                    ScannerDeviceActivity.start(
                        requireContext(),
                        1
                    )
                } else {
                    DeviceListActivity.start(requireContext())
                }
            }
        }, OnStartDragListener { holder ->
            holder?.let { itemTouchHelper?.startDrag(it) }
        })
    }
    private var itemTouchHelper: ItemTouchHelper? = null
    private var connectingDialogFragment: ConnectingDialogFragment? = null
    /**
     * Created and registered in onViewCreated, unregistered and cleared in onDestroyViewLazy.
     */
    private var receiver: MyReceiver? = null
    private val guestLockViewModel: GuestLockListViewModel by viewModel()
    /**
     * These are bound in bindViews for each new view, so they must not be read before it has run.
     */
    private lateinit var switchView: View
    private lateinit var rootView: View
    private lateinit var maskView: View
    private val layoutManager by lazy { LinearLayoutManager(activity) }

    private val lockListViewModel: LockListViewModel by viewModel()

    /**
     * Set only through newInstance. An instance built with the no-argument constructor keeps it
     * null, and onSwitchRole is then skipped.
     */
    private var switchRoleListener: LockListFragment.SwitchRoleListener? = null


    companion object {

        fun newInstance(switchRole: LockListFragment.SwitchRoleListener): GuestListFragment {
            val fragment = GuestListFragment()
            fragment.switchRoleListener = switchRole
            return fragment
        }
    }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        setContentView(R.layout.fragment_guest_lock_list)
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.fragment_guest_lock_list_switch -> {
                // Flips the stored host choice, then rechecks the lock list. observeRoleSwitch may
                // force the choice back to host when that list is empty.
                LockerConfig.setLastChooseHost(!LockerConfig.isLastChooseHost())
                observeRoleSwitch()
            }
        }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Order matters: bindViews assigns the lateinit views that setupRecyclerView uses, and the
        // adapter must be attached before loadGuestLocks fills it.
        bindViews(view)
        setupRecyclerView()
        loadGuestLocks()
        registerRefreshReceiver()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        activity?.let {
            setFragmentStatusBarColor(it, false, UIUtil.getColor(R.color.host_bar_color), 2)
        }
    }

    override fun onResumeLazy2() {
        super.onResumeLazy2()
        // Switch visibility is recomputed every time the lazy fragment resumes, so a lock list
        // changed elsewhere is reflected.
        observeRoleSwitch()
    }

    private fun bindViews(view: View) {
        refreshLayout = view.findViewById(R.id.srl_refresh)
        recyclerView = view.findViewById(R.id.lock_recycler_view)
        progressBar = view.findViewById(R.id.progress_bar)
        titleView = view.findViewById(R.id.fragment_guest_lock_list_title)
        switchView = view.findViewById(R.id.fragment_guest_lock_list_switch)
        rootView = view.findViewById(R.id.fragment_guest_lock_list_root)
        maskView = view.findViewById(R.id.fragment_guest_lock_list_mask)
        ViewClick.bind(this@GuestListFragment, switchView)
        setupRefreshLayout()
        // With locker credentials, the title greets by first name, with an empty second argument
        // to the name format. Otherwise it uses a generic welcome.
        if (UserManager.getInstance().hasLockerCredentials()) {
            titleView?.text = Util.getString(
                R.string.family_mode_welcome_back_tip,
                Util.getString(R.string.personal_center_names, LockerConfig.getFirstName(), "")
            )
        } else {
            titleView?.setText(R.string.welcome_back_tip)
        }
        switchView.visibility = View.VISIBLE
        // Selected state is always the inverse of the stored host flag.
        switchView.isSelected = !LockerConfig.isLastChooseHost()
    }

    override fun onDestroyViewLazy() {
        // The guard covers a view destroyed before bindViews ran. Detaching the adapter matters
        // because the lazy adapter lives as long as the fragment, not the view.
        if (::recyclerView.isInitialized) {
            recyclerView.itemAnimator = null
            recyclerView.adapter = null
        }
        super.onDestroyViewLazy()
        receiver?.let { IntentConfig.unregisterReceiver(it) }
        receiver = null
    }

    private fun setupRecyclerView() {
        recyclerView.layoutManager = layoutManager
        recyclerView.adapter = adapter
        // The callback wraps the adapter, so drag gestures reach the adapter, which reports them
        // back through onItemMoved.
        val itemTouchHelperCallback = ItemTouchHelperCallback(adapter)
        itemTouchHelper = ItemTouchHelper(itemTouchHelperCallback)
        itemTouchHelper?.attachToRecyclerView(recyclerView)
        recyclerView.addOnScrollListener(object : RecyclerView.OnScrollListener() {
            override fun onScrollStateChanged(recyclerView: RecyclerView, newState: Int) {
                super.onScrollStateChanged(recyclerView, newState)
                updateScrollButtonVisibility()
            }
        })
        // Layout changes recompute the mask only when the height differs; a width-only change is
        // ignored.
        recyclerView.addOnLayoutChangeListener { v, left, top, right, bottom, oldLeft, oldTop, oldRight, oldBottom ->
            if (bottom - top != oldBottom - oldTop) {
                updateScrollButtonVisibility()
            }
        }
    }

    private fun setupRefreshLayout() {
        // Guards against being called before bindViews has assigned the layout.
        if (::refreshLayout.isInitialized) {
            refreshLayout.setColorSchemeResources(R.color.color_base_master)
            refreshLayout.setOnRefreshListener {
                fetchGuestLocks()
            }
        }
    }

    private fun registerRefreshReceiver() {
        if (receiver == null) {
            receiver = MyReceiver()
        }
        if (receiver != null) {
            // This action string must match the one MyReceiver checks, or broadcasts are delivered
            // but ignored.
            val filter = IntentFilter("com.pg.smartlocker.refresh")
            LocalBroadcastManager.getInstance(PGApp.getInstance())
                .registerReceiver(receiver as BroadcastReceiver, filter)
        }
    }

    private fun fetchGuestLocks() {
        // Without a stored email no remote fetch is made; only the spinner is stopped.
        if (TextUtils.isEmpty(LockerConfig.getUserEmail())) {
            stopRefreshing()
            return
        }
        if (isAdded) {
            guestLockViewModel.getRemoteLocks().observe(viewLifecycleOwner, Observer { data ->
                // 1: request running, 0: finished, -1: failed
                when (data?.responseType) {
                    1 -> {
                        refreshLayout.isRefreshing = true
                    }

                    0 -> {
                        stopRefreshing()
                        // A finished fetch does not fill the adapter directly; it rereads the
                        // stored list, so the local source decides what is shown.
                        loadGuestLocks()
                    }

                    -1 -> {
                        stopRefreshing()
                        UIUtil.showToast(data.error?.message)
                    }
                }
            })
        }

    }

    private fun needsSyncOrCheckin(bluetoothBean: BluetoothBean?): Boolean {
        // True only when the activity is valid, isAdded() returns true, and the bean is a non-null
        // long-term lock whose lock info is unsynced or whose adminCheckinData is empty. For
        // example, a long-term bean with synced info but empty adminCheckinData returns true and
        // forces a fetch first.
        return !isActivityInvalid() && isAdded() && bluetoothBean != null && bluetoothBean.isLongTerm
                && (bluetoothBean.unSyncLockInfo() || TextUtils.isEmpty(bluetoothBean.adminCheckinData))
    }

    private fun fetchLockInfo(bluetoothBean: BluetoothBean?, callback: (BluetoothBean) -> Unit) {
        bluetoothBean?.let { bean ->
            val startTime = System.currentTimeMillis()
            // The start time taken just above lets both the success and error branches report how
            // long the fetch took.
            guestLockViewModel.fetchLockInfo(bean).observe(this, Observer {
                // Emissions are dropped once the activity is invalid or isAdded() is false, so neither
                // the progress bar nor the callback is touched then.
                if (isActivityInvalid() || !isAdded()) return@Observer
                when (it) {
                    is Resource.Loading -> UIUtil.setVisibility(View.VISIBLE, progressBar)
                    is Resource.Success -> {
                        ReportAnalytics.getInstance()
                            .reportLockInfoTime(startTime, "GuestListFragment", bean, "200")
                        UIUtil.setVisibility(View.GONE, progressBar)
                        loadGuestLocks()
                        // The callback runs only on success, with the fetched bean. On error the
                        // pending open or delete action is abandoned.
                        callback(it.data)
                    }

                    is Resource.Error -> {
                        val throwable = it.throwable
                        if (throwable is ResponseThrowable) {
                            // A BaseResponseBean is built from the error code and message only to
                            // reuse its isLongTermInvalid check. When that check passes, the
                            // expired-permissions screen opens for this bean.
                            val baseResponseBean = BaseResponseBean()
                            baseResponseBean.cod = throwable.code
                            baseResponseBean.msg = throwable.message
                            if (baseResponseBean.isLongTermInvalid() && !isActivityInvalid()) {
                                PermissionsExpiredActivity.start(
                                    activity,
                                    bean
                                )
                            }
                        }
                        // The error report passes the throwable message where the success report
                        // passes "200".
                        ReportAnalytics.getInstance().reportLockInfoTime(
                            startTime,
                            "GuestListFragment",
                            bean,
                            it.throwable?.message
                        )
                        UIUtil.setVisibility(View.GONE, progressBar)
                    }
                }
            })
        }
    }

    private fun loadGuestLocks() {
        // No observer is registered when the fragment is not added, because viewLifecycleOwner is
        // needed below.
        if (!isAdded) return
        guestLockViewModel.loadGuestLocks().observe(viewLifecycleOwner, Observer { data ->
            if (data != null) {
                // Only a finished load (type 0) replaces the adapter contents; loading and failed
                // results leave the current list on screen.
                if (data.responseType == 0) {
                    adapter.setLocks(data.data as MutableList<BluetoothBean>)
                }
            }
        })
    }

    private fun updateScrollButtonVisibility() {
        if (maskView == null) {
            return
        }
        // Posting defers the check until after the pending layout pass, so positions reflect the
        // current layout.
        maskView.post {
            val lastVisiblePosition =
                layoutManager.findLastCompletelyVisibleItemPosition()
            // With 5 items, a last fully visible position of 4 hides the mask, and 3 shows it.
            // With an empty list, itemCount - 1 is -1, which matches the no-position result, so
            // the mask is hidden.
            if (lastVisiblePosition == adapter.itemCount - 1) {
                maskView.visibility = View.GONE
            } else {
                maskView.visibility = View.VISIBLE
            }
        }
    }

    private fun onLockItemClicked(bluetoothBean: BluetoothBean?) {
        bluetoothBean?.let {
            if (needsSyncOrCheckin(it)) {
                fetchLockInfo(it) { openLockDetail(it) }
                return
            }
            openLockDetail(it)
        }
    }

    private fun openDeleteDialog(bluetoothBean: BluetoothBean) {
        showDeleteDialog(bluetoothBean)
    }

    private fun openLockDetail(bluetoothBean: BluetoothBean) {
        // Long-term, family and staff locks all open the host screen; any other lock opens the
        // guest screen.
        if (bluetoothBean.isLongTerm || FamilyUtil.isFamilyLock(bluetoothBean) || StaffUtil.isStaffLock(
                bluetoothBean
            )
        ) {
            HostLockActivity.start(context, bluetoothBean)
            return
        }
        GuestLockActivity.start(context, bluetoothBean)
    }

    override fun onDeleteConfirmed(bluetoothBean: BluetoothBean) {
        deleteLock(bluetoothBean)
    }

    private fun deleteLock(bluetoothBean: BluetoothBean) {
        // The delete is silently skipped when the activity is invalid or isAdded() is false; the dialog
        // has already closed by then.
        if (isActivityInvalid() || !isAdded()) {
            return
        }
        guestLockViewModel.checkOut(bluetoothBean)
            .observe(viewLifecycleOwner, Observer {
                when (it) {
                    is Resource.Loading -> {
                        // Each loading emission creates a new dialog instance and overwrites the
                        // reference, so dismissal only reaches the latest one.
                        showConnectingDialogFragment()
                    }

                    is Resource.Success -> {
                        dismissConnectingDialog()
                        UIUtil.showToastRes(R.string.delete_success)
                        // A successful delete does not reload this list directly; it sends the
                        // main activity refresh action, which differs from the action MyReceiver
                        // listens for.
                        IntentConfig.sendBroadcast("action_refresh_main_activity")
                    }

                    is Resource.Error -> {
                        UIUtil.showToast(it.throwable?.message)
                        dismissConnectingDialog()
                    }
                }
            })
    }

    private fun dismissConnectingDialog() {
        // Does nothing until the first delete has created a dialog.
        connectingDialogFragment?.dismiss()
    }

    private fun showConnectingDialogFragment() {
        connectingDialogFragment = ConnectingDialogFragment.newInstance()
        connectingDialogFragment?.showDialog(childFragmentManager)
    }

    private fun showDeleteDialog(bluetoothBean: BluetoothBean) {
        DeleteLockDialogFragment.newInstance(bluetoothBean).display(childFragmentManager)
    }

    private fun observeRoleSwitch() {
        lockListViewModel.loadLockList().observe(this@GuestListFragment, Observer { it ->
            if (it.responseType == 0) {
                val lockList = it.data as? List<BluetoothBean>
                // A missing or empty lock list forces the stored choice to host, whatever the
                // switch was set to.
                if (lockList.isNullOrEmpty()) {
                    LockerConfig.setLastChooseHost(true)
                }
                // The switch is shown only when the lock list is non-empty and a user email is
                // stored; otherwise it is hidden and deselected.
                if (!lockList.isNullOrEmpty() && !LockerConfig.getUserEmail()
                        .isNullOrEmpty()
                ) {
                    switchView.visibility = View.VISIBLE
                    switchView.isSelected = !LockerConfig.isLastChooseHost()
                } else {
                    switchView.isSelected = false
                    switchView.visibility = View.GONE
                }
                // Runs after every finished load, whether or not the role or visibility changed.
                switchRoleListener?.onSwitchRole()
            }
        })
    }

    private fun stopRefreshing() {
        // The lateinit guard allows calls from network callbacks that arrive before bindViews has
        // run.
        if (::refreshLayout.isInitialized && refreshLayout.isRefreshing) {
            refreshLayout.isRefreshing = false
        }
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val action = intent.action
            // The action is checked again because the receiver would otherwise act on any intent
            // delivered to it.
            if (!TextUtils.isEmpty(action) && action == "com.pg.smartlocker.refresh") {
                loadGuestLocks()
            }
        }
    }

}
