/*
 * Shows the host's locks as one tab per room in a ViewPager2, with an extra first tab that holds
 * every lock. Lock lists arrive through showLockList; initTab then reads the rooms from RoomDao
 * off the main thread, groups the locks per room and hands them to initPager, which builds one
 * LocksListFragment per tab sharing eventListener and dragListener. Swipe-refresh runs the view
 * model's remote fetch, and deletes go through either the view model or FactoryResetUtil, both
 * showing progress in a connecting dialog. The guest switch, the copy-access task banner, the
 * home-app guide and the sell-hub popup are driven by LockerConfig, TaskDao and the lazy lifecycle
 * callbacks.
 */
package com.pg.smartlocker.ui.fragment

import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.ProgressBar
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.recyclerview.widget.RecyclerView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.common.util.TimeUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.SellHubCommon
import com.pg.smartlocker.common.firebase.HomeAppGuideAnalyticsManager
import com.pg.smartlocker.common.setFragmentStatusBarColor
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.isScanAllowedByRate
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity
import com.pg.smartlocker.ui.activity.bind.ScannerDeviceActivity
import com.pg.smartlocker.ui.activity.copy.CopyAccessTaskActivity
import com.pg.smartlocker.ui.activity.seam.SeamDeviceActivity
import com.pg.smartlocker.ui.activity.sys.LoginActivity
import com.pg.smartlocker.ui.adapter.HostLockListAdapter
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.base.BaseHostLockListFragment
import com.pg.smartlocker.ui.fragment.dialog.ConnectingDialogFragment
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment
import com.pg.smartlocker.ui.viewmodels.LockListViewModel
import com.pg.smartlocker.utils.FactoryResetUtil
import com.pg.smartlocker.utils.GooglePlayUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.hideView
import com.pg.smartlocker.view.ViewClick
import com.pg.smartlocker.view.dialog.CloseLedPushDialog
import com.pg.smartlocker.view.popupwindow.SellHubPopupWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.ArrayList
import java.util.LinkedList

/**
 * Its layout is set in onCreateViewLazy2, its views are wired in onViewCreated, and room data is
 * re-observed on every onResumeLazy2, so view fields must not be touched before onViewCreated.
 */
class HostLockListFragment : BaseHostLockListFragment(), ViewClick.OnClickListener, DeleteLockDialogFragment.Callback {

    private lateinit var taskView: View

    private lateinit var retryTextView: TextView

    private lateinit var progressBar: ProgressBar
    /**
     * Set only through newInstance; it is told about a role change after the guest switch has been
     * updated for a non-account user.
     */
    private var switchRoleListener: LockListFragment.SwitchRoleListener? = null
    /**
     * Created at most once, on the first successful sell-hub emission, and dismissed again when
     * the fragment stops.
     */
    private var sellHubPopupWindow: SellHubPopupWindow? = null
    /**
     * Holds the most recently shown dialog, so a dismiss call affects only that one.
     */
    private var connectingDialogFragment: ConnectingDialogFragment? = null
    private var itemTouchHelper: ItemTouchHelper? = null
    private var tabSelectedListener: TabLayout.OnTabSelectedListener? = null
    private var tabLayoutMediator: TabLayoutMediator? = null
    private lateinit var viewPager: ViewPager2
    private lateinit var tabLayout: TabLayout

    private lateinit var refreshLayout: SwipeRefreshLayout

    /**
     * Built on first use and reused, so repeated calls to showCloseLedPushDialog show the same
     * dialog.
     */
    private var closeLedPushDialog: CloseLedPushDialog? = null
    /**
     * Looked up on first access and cached, so it must first be read after the layout exists;
     * initViews is that first read.
     */
    val guestSwitch: View by lazy {
        findGuestSwitch()
    }
    val guideView: View by lazy {
        findGuideView()
    }


    private fun getMainActivity() = context as? MainActivity

    /**
     * Shared by every LocksListFragment page, so item taps, moves and deletes from any room tab end up
     * here.
     */
    private val eventListener = object : HostLockListAdapter.EventListener {
        override fun onLockMoved(
            bluetoothBeanList: List<HostLockData>,
            fromIndex: Int,
            toIndex: Int
        ) {
            // Passes the list the adapter reordered, with both indices, so the view model can
            // persist the new order.
            viewModel.moveChildLock(bluetoothBeanList, fromIndex, toIndex)
        }

        override fun onSeamLockClick(seamBean: SeamBean) {
            SeamDeviceActivity.start(requireContext(), seamBean)
        }

        override fun onAddDeviceClick() {
            // The rate check chooses between scanning for a device directly and showing the device
            // list.
            if(isScanAllowedByRate()){
                ScannerDeviceActivity.start(requireContext(), 1)
            }else{
                DeviceListActivity.start(requireContext())
            }
        }

        // The delete control of a row opens the delete dialog (onLockItemClick), a tap on the row
        // opens the lock (onLockItemAction); both sync the lock first when needed.
        override fun onBluetoothDeleteRequest(bluetoothBean: BluetoothBean) {
            onLockItemClick(bluetoothBean)
        }

        override fun onBluetoothLockClick(bluetoothBean: BluetoothBean?) {
            onLockItemAction(bluetoothBean)
        }


    }

    /**
     * Ignores a null holder, so a drag only starts for a bound row.
     */
    private val dragListener = OnStartDragListener { dragHolder: RecyclerView.ViewHolder? ->
        if (dragHolder != null) {
            itemTouchHelper?.startDrag(dragHolder)
        }
    }

    private fun findViews(view: View) {
        with(view) {
            taskView = findViewById(R.id.task_layout)
            retryTextView = findViewById(R.id.retry_text_view)
            progressBar = findViewById(R.id.progress_bar)
            viewPager = findViewById(R.id.fragment_host_lock_view_pager)
            tabLayout = findViewById(R.id.fragment_host_lock_tab)
            refreshLayout = findViewById(R.id.fragment_host_lock_list_srl)
        }
    }

    private fun findGuestSwitch(): View = findViewById(R.id.fragment_host_lock_switch)


    private fun findGuideView(): View = findViewById(R.id.fragment_host_lock_guide)


    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeTaskVisibility()
    }

    private val lockListViewModel: LockListViewModel by viewModel()

    /**
     * Reads all copy-access tasks off the main thread and shows the banner only when at least one
     * exists; errors are swallowed, leaving the banner as it was.
     */
    private fun observeTaskVisibility() {
        Observable.defer { Observable.just(TaskDao.queryAll()) }.subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<List<Task>>() {
                override fun onNext(tasks: List<Task>) {
                    val empty = tasks.isEmpty()
                    // The "show" analytics event fires only when the banner becomes visible.
                    if (!empty) {
                        AnalyticsManager.getInstance().logEvent("copy_access", "task", "show")
                    }
                    taskView.visibility = if (!empty) View.VISIBLE else View.GONE
                }

                override fun onCompleted() {
                }

                override fun onError(e: Throwable) {
                }
            })
    }

    private fun dismissConnectingDialog() {
        connectingDialogFragment?.dismissAllowingStateLoss()
    }

    private fun hideRefreshing() {
        // The initialized check lets this run from callbacks that arrive before findViews has
        // assigned the layout.
        if (::refreshLayout.isInitialized && refreshLayout.isRefreshing) {
            refreshLayout.setRefreshing(false)
        }
    }

    override fun dismissLoading() {
        UIUtil.setVisibility(View.GONE, progressBar)
    }

    /**
     * Inflates a custom tab label; a position outside tabInfo returns early and leaves the tab
     * without a label.
     */
    private fun configureTab(tabInfo: MutableList<RoomBean>, tab: TabLayout.Tab, position: Int) {
        val inflater = LayoutInflater.from(getMainActivity())
        val textView: TextView = inflater.inflate(R.layout.tab_text, null) as TextView
        if (position < 0 || position >= tabInfo.size) {
            return
        }
        val roomBean: RoomBean = tabInfo[position]
        // A room with no name gets an empty label rather than the text "null".
        textView.text = roomBean.name ?: ""
        tab.setCustomView(textView)
    }

    private fun initRefreshLayout() {
        if (::refreshLayout.isInitialized) {
            refreshLayout.let { layout ->
                layout.setColorSchemeResources(R.color.color_base_master)
                layout.setOnRefreshListener { this.onRefresh() }
            }
        }
    }

    private fun onRefresh() {
        AnalyticsManager.getInstance().logEvent("lock_home", "refresh", "X")
        fetchLocks()
    }

    /**
     * responseType 1 means the request is running, 0 that it succeeded and -1 that it failed;
     * other values are ignored.
     */
    private fun handleLockResponse(bean: BluetoothBean, data: Data<*>?) {
        when (data?.responseType) {
            1 -> showConnectingDialogFragment()
            0 -> {
                dismissConnectingDialog()
                // After a successful delete, the lock's cached query entry is removed by uuid and
                // the main screen is asked to refresh.
                QueryDeviceDao.delete(bean.uuid)
                IntentConfig.sendBroadcast("action_refresh_main_activity")
            }
            -1 -> {
                UIUtil.showToast(data?.error?.message)
                dismissConnectingDialog()
            }
        }
    }

    private fun fetchLocks() {
        // Each refresh adds an observer bound to the view lifecycle, so results stop arriving once
        // the view is destroyed.
        viewModel.getRemoteData().observe(viewLifecycleOwner,{handleFetchResult(it)})
    }

    /**
     * Uses the same response codes as handleLockResponse: 1 keeps the spinner on, 0 stops it and
     * reloads the list, -1 stops it and reports the error.
     */
    private fun handleFetchResult(data: Data<*>?) {
        when (data?.responseType) {
            1 -> refreshLayout.setRefreshing(true)
            0 -> {
                hideRefreshing()
                fetchLockList()
            }
            -1 -> {
                hideRefreshing()
                // Error code "906" sends the user to login and closes the hosting activity; every
                // other error only shows its message.
                if (data?.error?.code == "906") {
                    LoginActivity.start(context)
                    activity?.finish()
                } else {
                    UIUtil.showToast(data?.error?.message)
                }
            }
        }
    }

    /**
     * Logs the family-mode view at most once per day by storing today's date string. For example,
     * if the stored date equals today's string, nothing is logged; otherwise the date is saved and
     * the event is sent.
     */
    private fun trackFamilyModeDaily() {
        if (LockerConfig.isFamilyModeOn()) {
            val todayString = TimeUtils.getTodayDateString()
            val reportTime = LockerConfig.getLatestReportNormalMode()
            if (!TextUtils.equals(reportTime, todayString)) {
                LockerConfig.saveLatestReportNormalMode(TimeUtils.getTodayDateString())
                AnalyticsManager.getInstance().logEvent("family_mode", "view", "N")
            }
        }
    }

    private fun showConnectingDialogFragment() {
        connectingDialogFragment = ConnectingDialogFragment.newInstance().also {
            it.show(childFragmentManager)
        }
    }

    /**
     * Must follow findViews, because the click binding and the guest switch use the views it
     * resolves.
     */
    private fun initViews(view: View) {
        findViews(view)
        // Starts hidden and unselected until updateGuestSwitch has lock data to decide from.
        guestSwitch.isSelected = false
        guestSwitch.visibility = View.GONE
        // Swiping between room pages is disabled, so pages change only through the tabs.
        viewPager.isUserInputEnabled = false
        ViewClick.bind(
            this,
            retryTextView,
            taskView,
            guestSwitch,
            view.findViewById<TextView>(R.id.fragment_host_lock_guide_try),
            view.findViewById<AppCompatImageView>(R.id.fragment_host_lock_guide_close),
        )
        initRefreshLayout()
        // Shows the close-LED-push dialog once the local count passes the remote limit, then
        // resets the count. With a local 4 and a remote 3, the dialog opens and the count goes
        // back to 0; with 3 and 3 nothing happens.
        if (LockerConfig.getLedPushTimes() > LockerConfig.getLedPushTimesRemote()) {
            showCloseLedPushDialog()
            LockerConfig.saveLedPushTimes(0)
        }
    }

    private fun showSellHubPopup(activity: FragmentActivity, success: Boolean) {
        if (success && sellHubPopupWindow == null) {
            sellHubPopupWindow = SellHubPopupWindow(activity)
        }
    }

    private fun ignoreError(e: Throwable?) {

    }

    /**
     * Observes with the fragment as owner and is called on every resume and every switch toggle.
     */
    private fun observeRoomLocks() {
        lockListViewModel.loadLockList().observe(this, { data: Data<*> ->
            updateGuestSwitch(data)
        })
    }

    /**
     * Acts only on a successful result (responseType 0); loading and error results leave the
     * switch as it is.
     */
    private fun updateGuestSwitch(data: Data<*>) {
        if (data.responseType != 0) return
        val locks = data.data as Collection<*>?
        if (locks.isNullOrEmpty()) {
            LockerConfig.setLastChooseHost(true)
        }
        // Account users never see the switch and never trigger the role listener.
        if (AccountUserRole.isAccountUser()) {
            guestSwitch.hideView()
        } else {
            val hid = LockerConfig.getUserEmail()
            // The switch appears only when there is at least one lock and a stored user email. Its
            // selected state is the inverse of the stored host choice, so it is selected when
            // guest was last chosen.
            if (!locks.isNullOrEmpty() && hid.isNullOrEmpty().not()) {
                guestSwitch.visibility = View.VISIBLE
                guestSwitch.isSelected = !LockerConfig.isLastChooseHost()
            } else {
                guestSwitch.isSelected = false
                guestSwitch.visibility = View.GONE
            }
            if (switchRoleListener != null) {
                switchRoleListener?.onSwitchRole()
            }
        }
    }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        setContentView(R.layout.fragment_host_lock_list)
    }

    /**
     * Loading and grouping run on a background dispatcher; only building the pager goes back to
     * the main thread.
     */
    fun initTab(bluetoothBeanList: LinkedList<HostLockData>?) {
        launch(Dispatchers.IO) {
            val tabInfo = loadRoomList()
            val roomLocks = buildRoomLockGroups(tabInfo, bluetoothBeanList)
            withContext(Dispatchers.Main) {
                // With more than one tab, every page is kept alive off screen; with only the "all"
                // tab, the default limit stays.
                if (tabInfo.size > 1) {
                    viewPager.offscreenPageLimit = tabInfo.size
                }
                initPager(tabInfo, roomLocks)
            }
        }
    }

    override fun onDeleteConfirmed(bluetoothBean: BluetoothBean) {
        // Camera locks and locks flagged as non-deletable over BLE are removed by a factory reset;
        // all others are deleted through the view model.
        if (bluetoothBean.isCameraLock || bluetoothBean.isBleNoDeleteLock) {
            val mainActivity: MainActivity? = getMainActivity()
            FactoryResetUtil.getInstance().factoryReset(mainActivity, bluetoothBean, false, object : FactoryResetUtil.Callback {
                override fun onStart() {
                    showConnectingDialogFragment()
                }

                override fun onFinish() {
                    dismissConnectingDialog()
                }
            })
        } else {
            viewModel.deleteLock(bluetoothBean)
                    .observe(this, { data: Data<*>? -> handleLockResponse(bluetoothBean, data) }
                    )
        }
    }

    override fun onFragmentStopLazy2() {
        super.onFragmentStopLazy2()
        dismissSellHubPopup()
    }

    fun reloadLocks() {
        fetchLockList()
    }

    /**
     * The guide is changed only when the stored flag and the role allow it; otherwise it keeps its
     * current visibility.
     */
    override fun showLockList(bluetoothBeanList: LinkedList<HostLockData>?) {
        initTab(bluetoothBeanList)
        val showHomeAppGuide = LockerConfig.isGuideToHomeAppClosed() && LockerConfig.isNotAccountUserRole()
        if (showHomeAppGuide) {
            // The guide is only shown when a third generation host lock is in the list
            val showHomeAppGuideLock = findWiFiThirdGenerationHostLock(bluetoothBeanList)
            if (showHomeAppGuideLock != null) {
                guideView.visibility = View.VISIBLE
            } else {
                guideView.visibility = View.GONE
            }
        }
    }

    /**
     * Returns the first entry whose lock is both third generation and host, or null for an empty
     * or null list.
     */
    private fun findWiFiThirdGenerationHostLock(bluetoothBeanList: LinkedList<HostLockData>?): HostLockData? {
        return bluetoothBeanList?.find { it.bluetoothBean?.isThirdGenerationLock == true && it.bluetoothBean?.isHost == true }
    }

    /**
     * Runs on every lazy resume, so the sell-hub subscription and the room observer are set up
     * again each time.
     */
    override fun onResumeLazy2() {
        super.onResumeLazy2()
        subscribeSellHub()
        observeRoomLocks()
    }

    /**
     * Does nothing while the fragment has no context; the dialog's loading callbacks go to the
     * base class's connecting dialog.
     */
    fun showCloseLedPushDialog() {
        val context: Context? = context
        if (context != null) {
            if (closeLedPushDialog == null) {
                closeLedPushDialog = CloseLedPushDialog(context, object : CloseLedPushDialog.Callback {
                    override fun onShowLoading() {
                        showConnectingDialog()
                    }

                    override fun onHideLoading() {
                        hideConnectDialog()
                    }
                })
            }
            closeLedPushDialog?.show()
        }
    }

    /**
     * Subscribes off the main thread and delivers on the main thread; a failure is dropped, so no
     * popup is created.
     */
    fun subscribeSellHub() {
        activity?.let { activity ->
            SellHubCommon.createSellHubObservable().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(
                        { success ->

                            showSellHubPopup(activity, success)
                        },
                        {
                            ignoreError(it)
                        }
                    )
        }
    }

    /**
     * Applies the host status-bar color for this fragment, then runs the once-a-day family-mode
     * report.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        activity?.run {
            setFragmentStatusBarColor(this, false, UIUtil.getColor(R.color.host_bar_color), 2)
        }
        trackFamilyModeDaily()
    }

    override fun showLoading() {
        UIUtil.setVisibility(View.VISIBLE, progressBar)
    }

    /**
     * Dismisses only a popup that exists and is showing while an activity is attached.
     */
    fun dismissSellHubPopup() {
        if (activity != null && sellHubPopupWindow != null && sellHubPopupWindow?.isShowing == true) {
            sellHubPopupWindow?.dismiss()
        }
    }

    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.fragment_host_lock_switch -> {
                // Toggles the stored host or guest choice and re-observes the lock list, so
                // updateGuestSwitch redraws the switch from the new value.
                LockerConfig.setLastChooseHost(!LockerConfig.isLastChooseHost())
                observeRoomLocks()
            }
            R.id.fragment_host_lock_guide_try -> {
                HomeAppGuideAnalyticsManager.reportTryClick()
                context?.let { GooglePlayUtil.openStore(it) }
            }

            R.id.fragment_host_lock_guide_close -> {
                guideView.visibility = View.GONE
                LockerConfig.setGuideToHomeAppClosed(false)
            }
            // The retry text and the task banner both open the copy-access task screen.
            R.id.retry_text_view, R.id.task_layout -> CopyAccessTaskActivity.start(requireContext())
        }
    }

    /**
     * Builds one lock list per tab, in the same order as tabInfo. Example: with tabs [All,
     * Kitchen, Bedroom], lock A in Kitchen as an item view and lock B in Bedroom, the result is
     * [[A, B], [A], [B]].
     */
    private fun buildRoomLockGroups(
        tabInfo: MutableList<RoomBean>,
        bluetoothBeanList: LinkedList<HostLockData>?
    ): MutableList<ArrayList<HostLockData>> {
        val roomLocks = ArrayList<ArrayList<HostLockData>>(tabInfo.size)
        tabInfo.forEachIndexed { index, room ->
            if (index == 1) {
                PGApp.getInstance().setSelectedRoom(room)
            }
            val list = ArrayList<HostLockData>()
            bluetoothBeanList?.forEach { lock ->
                if (room.isAllRoom) {
                    list.add(lock)
                } else if (room.isSameRoom(lock.roomId) && lock.isItemView) {
                    list.add(lock)
                }
            }
            roomLocks.add(list)
        }
        return roomLocks
    }

    /**
     * The rooms come from the last chosen house; the synthetic "all" room is always prepended, so
     * there is at least one tab even with no rooms.
     */
    private fun loadRoomList(): MutableList<RoomBean> {
        val tabList = RoomDao.getRooms(LockerConfig.getLastChooseHouse())
        // The first tab lists the locks of every room
        val allRoom = RoomBean(name = UIUtil.getString(R.string.all_room))
        val tabInfo = ArrayList<RoomBean>()
        tabInfo.add(allRoom)
        tabInfo.addAll(tabList)
        return tabInfo
    }

    private fun initPager(
        tabInfo: MutableList<RoomBean>,
        roomLocks: MutableList<ArrayList<HostLockData>>
    ) {
        viewPager.adapter = object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount() = tabInfo.size

            override fun createFragment(position: Int): Fragment {
                // Positions outside the grouped data give an empty list and a null room instead of
                // throwing.
                val locks = if (position in 0..roomLocks.lastIndex) roomLocks[position] else ArrayList()
                val room = if (position in 0..tabInfo.lastIndex) tabInfo[position] else null
                return LocksListFragment.newInstance(eventListener, dragListener, locks, room)
            }
        }
        // The mediator labels each tab through configureTab, so tab order follows tabInfo.
        tabLayoutMediator?.detach()
        tabLayoutMediator = TabLayoutMediator(tabLayout, viewPager, { tab, position -> configureTab(tabInfo, tab, position) }).also { it.attach() }
        tabSelectedListener?.let { tabLayout.removeOnTabSelectedListener(it) }
        tabLayout.addOnTabSelectedListener(object : TabLayout.OnTabSelectedListener {
            override fun onTabSelected(tab: TabLayout.Tab?) {
                LogUtils.logDebug("onTabSelected")
                // A null tab is treated as position 0, which selectRoom ignores.
                selectRoom(tab?.position ?: 0, tabInfo)
            }

            override fun onTabUnselected(tab: TabLayout.Tab?) {
                LogUtils.logDebug("onTabUnselected")
            }

            override fun onTabReselected(tab: TabLayout.Tab?) {
                LogUtils.logDebug("onTabReselected")
            }
        }.also { tabSelectedListener = it })
    }

    /**
     * Position 0 is the "all" tab, so selecting it keeps the previously selected room. Example:
     * with tabs [All, Kitchen], choosing All leaves Kitchen selected.
     */
    private fun selectRoom(position: Int, tabInfo: MutableList<RoomBean>) {
        if (position == 0) {
            return
        }
        // Sets the new room
        val roomBean = tabInfo[position]
        PGApp.getInstance().setSelectedRoom(roomBean)
    }

    companion object {
        /**
         * The only place switchRoleListener is assigned, so a fragment created another way never
         * reports role switches.
         */
        fun newInstance(switchRoleListener: LockListFragment.SwitchRoleListener): HostLockListFragment {
            val fragment = HostLockListFragment()
            fragment.switchRoleListener = switchRoleListener
            return fragment
        }
    }
}
