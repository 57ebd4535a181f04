/*
 * Shows the host's locks in a ViewPager2 filtered by a chosen room or building, and switches to a
 * search view that matches lock and device names. Lock data arrives through showLockList, which
 * resets the selection to the "all" entry and rebuilds tabInfoList and tabLocks under tabMutex
 * before reattaching a pager adapter. changeRoom reruns the same rebuild with the picked id.
 * Search mode swaps the pager to one-page adapters whose fragments get searchLocks, which search
 * refills on the main thread with matches found on an IO coroutine, then notifies the visible
 * fragment. Pull-to-refresh reloads through the workspace utility or the view model and then calls
 * loadLocks, while the more-menu stores list/grid and admin/shared choices in LockerConfig.
 */
package com.pg.smartlocker.ui.fragment

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.LayoutInflater
import android.view.View
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.fragment.app.Fragment
import androidx.recyclerview.widget.ItemTouchHelper
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import androidx.viewpager2.adapter.FragmentStateAdapter
import androidx.viewpager2.widget.ViewPager2
import com.google.android.material.tabs.TabLayout
import com.google.android.material.tabs.TabLayoutMediator
import com.quarinor.smartlock.pro.R
import com.pg.common.util.SizeUtils
import com.pg.common.util.TimeUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.SellHubCommon
import com.pg.smartlocker.common.setStatusBarColor
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.RoomBean
import com.pg.smartlocker.data.bean.Task
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.cache.dao.RoomDao
import com.pg.smartlocker.data.cache.dao.SeamDeviceDao
import com.pg.smartlocker.data.cache.dao.TaskDao
import com.pg.smartlocker.data.cache.dao.WorkSpacesRoomDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.provider.HostLockData
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.ui.viewmodels.HostLockListViewModel
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.activity.copy.CopyAccessTaskActivity
import com.pg.smartlocker.ui.activity.sys.LoginActivity
import com.pg.smartlocker.ui.adapter.helper.OnStartDragListener
import com.pg.smartlocker.ui.base.BaseHostLockListFragment
import com.pg.smartlocker.ui.fragment.dialog.ConnectingDialogFragment
import com.pg.smartlocker.ui.fragment.dialog.DeleteLockDialogFragment
import com.pg.smartlocker.ui.viewmodels.LockListViewModel
import com.pg.smartlocker.utils.AddLockUtil
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.BackupLockUtil
import com.pg.smartlocker.utils.FactoryResetUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.ViewClick
import com.pg.smartlocker.view.dialog.BottomSelectDialog
import com.pg.smartlocker.view.dialog.CloseLedPushDialog
import com.pg.smartlocker.view.popupwindow.MenuSelectWindow
import com.pg.smartlocker.view.popupwindow.SellHubPopupWindow
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.launch
import kotlinx.coroutines.sync.Mutex
import kotlinx.coroutines.sync.withLock
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel
import rx.Observable
import rx.Subscriber
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers
import java.util.Collections
import java.util.LinkedList

/**
 * Handles header clicks through ViewClick and receives delete-lock dialog callbacks. The view
 * fields are null, and the lateinit pager and tab fields are unset, until initViews runs from
 * onViewCreated.
 */
class ProHostLockListFragment : BaseHostLockListFragment(),
    ViewClick.OnClickListener, DeleteLockDialogFragment.Callback {

    /**
     * Set only by newInstance, not kept in arguments. A fragment built through the no-argument
     * constructor has it null, and observeLockData then skips the onSwitchRole call.
     */
    private var mSwitchRoleListener: LockListFragment.SwitchRoleListener? = null
    /**
     * Not assigned anywhere in this class. dragListener checks isInitialized, so drag requests are
     * ignored until it is set.
     */
    private lateinit var mItemTouchHelper: ItemTouchHelper

    companion object {
        /**
         * Stores the listener straight on the new instance; it must be called before the fragment
         * is added.
         */
        fun newInstance(switchRole: LockListFragment.SwitchRoleListener): ProHostLockListFragment {
            val fragment = ProHostLockListFragment()
            fragment.mSwitchRoleListener = switchRole
            return fragment
        }
    }

    override fun dismissLoading() {
        UIUtil.setVisibility(View.GONE, progressBar)
    }

    override fun showLoading() {
        UIUtil.setVisibility(View.VISIBLE, progressBar)
    }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        // The layout is set after the base setup; initViews later finds every view by id inside
        // it.
        setContentView(R.layout.fragment_pro_host_lock_list)
    }

    // ---------- Views ----------
    private var headerLayout: RelativeLayout? = null
    /**
     * Its visibility also acts as the search-mode flag: the text watcher runs search only while it
     * is VISIBLE.
     */
    private var searchHeader: LinearLayout? = null
    private var moreMenuButton: AppCompatImageView? = null
    private var searchButton: AppCompatImageView? = null
    private var roomNameView: TextView? = null

    private var searchEdit: EditText? = null
    private var searchCloseButton: AppCompatImageView? = null
    private var resultView: TextView? = null

    // Locks of the last refresh
    private var lockItems: LinkedList<HostLockData>? = null

    // All locks loaded from the database, used as the search source
    @Volatile
    private var allLocks: LinkedList<HostLockData>? = null
    /**
     * Pull-to-refresh is turned off in search mode and toggled by the page fragments' scroll
     * callback in normal mode.
     */
    private var refreshLayout: SwipeRefreshLayout? = null

    /**
     * Shown only when observeCopyAccessTasks finds at least one task; tapping it opens the task
     * screen.
     */
    private var taskLayout: View? = null
    private var retryTextView: TextView? = null
    private var progressBar: ProgressBar? = null

    private lateinit var mViewPager: ViewPager2
    private lateinit var mTabLayout: TabLayout

    /**
     * Holds the latest search coroutine so the next keystroke can cancel it before starting
     * another.
     */
    private var searchJob: Job? = null
    private var closeLedPushDialog: CloseLedPushDialog? = null
    private var pageChangeCallback: ViewPager2.OnPageChangeCallback? = null
    private var tabLayoutMediator: TabLayoutMediator? = null

    /**
     * -1 selects the "all" entry that getRoomList always puts first. initRoom resets it to -1, and
     * changeRoom sets it to the picked room or building id. The adapters and openAddLock use it to
     * look up the current room.
     */
    internal var currentRoomId = -1L

    // ---------- Lazy ----------
    private val bottomSelectDialog by lazy { createBottomSelectDialog() }

    /**
     * Returns null when not attached. The lazy keeps the first result, null included, so the first
     * access should happen while attached. The title follows the workspace flags at that moment.
     */
    private fun createBottomSelectDialog(): BottomSelectDialog? {
        val context = context ?: return null
        return BottomSelectDialog(context).apply {
            setTitle(
                if (!WorkSpaceUtil.isWorkSpaceMode() && !WorkSpaceUtil.isWorkSpaceLocks()) R.string.select_room
                else R.string.select_building
            )
        }
    }

    private val menuSelectWindow by lazy { createMenuSelectWindow() }
    /**
     * Index 0 and 1 store the list/grid choice and put the list or grid adapter on the pager.
     * Index 2 starts the add-lock flow. Index 4 and 5 store the shared or admin lock mode and
     * re-run observeLockData. Any other index does nothing here. Returns null when there is no
     * activity.
     */
    private fun createMenuSelectWindow(): MenuSelectWindow? {
        val activity = activity ?: return null
        return MenuSelectWindow(activity) { index ->
            when (index) {
                0 -> {
                    LockerConfig.saveLastChooseListMode(true)
                    // Swapping the adapter shows the tabs already in tabLocks again; no data is
                    // reloaded.
                    mViewPager.adapter = listAdapter
                }

                1 -> {
                    LockerConfig.saveLastChooseListMode(false)
                    mViewPager.adapter = gridAdapter
                }

                2 -> {
                    openAddLock()
                }

                4 -> {
                    LockerConfig.setLockMode(false)
                    // Re-observing re-evaluates the switch-mode entry and the role callback after
                    // the mode change.
                    observeLockData()
                    UIUtil.showToast(R.string.switched_shared_mode)
                }

                5 -> {
                    LockerConfig.setLockMode(true)
                    observeLockData()
                    UIUtil.showToast(R.string.switched_admin_mode)
                }
            }
        }.apply {
            // Add-lock starts enabled only for non-admin accounts whose current deleted-house id
            // is zero or below. refreshMenuState later recomputes it from the workspace mode
            // instead.
            setAddVisible(
                !AccountUserRole.isAdmin() && LockerConfig.getCurrentDeletedHouseId() <= 0L
            )
        }
    }

    /**
     * Null when the context is not a MainActivity or the fragment is detached.
     */
    private val mainActivity: MainActivity?
        get() = context as? MainActivity

    /**
     * The Lazy object is kept apart so dismissSellHubPopup can test isInitialized without creating
     * the popup.
     */
    private val sellHubPopupWindowLazy = lazy { createSellHubPopupWindow() }
    private val sellHubPopupWindow by sellHubPopupWindowLazy

    private fun createSellHubPopupWindow(): SellHubPopupWindow? {
        val activity = activity ?: return null
        return SellHubPopupWindow(activity)
    }

    /**
     * One dialog instance is created on first use and reused for every show and dismiss.
     */
    private val connectingDialogFragment by lazy { peekConnectingDialog() }
    private fun peekConnectingDialog(): ConnectingDialogFragment {
        return ConnectingDialogFragment.newInstance()
    }

    /**
     * tabInfoList and tabLocks are parallel lists indexed by pager position. Only initTab replaces
     * them, on the main thread. The adapters read them for the page count and each page's locks.
     */
    internal val tabInfoList by lazy { createTabInfoList() }
    private fun createTabInfoList(): ArrayList<String> {
        return ArrayList()
    }

    internal val tabLocks by lazy { createTabLocksList() }
    private fun createTabLocksList(): ArrayList<ArrayList<HostLockData>> {
        return ArrayList()
    }

    /**
     * A synchronized list that search clears and refills on the main thread with matches found
     * on an IO coroutine. It is passed to both search fragments when they are created; search
     * refills it in place and then notifies the visible fragment, rather than handing over a new
     * list.
     */
    internal val searchLocks by lazy { createSearchLocksList() }
    private fun createSearchLocksList(): MutableList<HostLockData> {
        return Collections.synchronizedList(ArrayList())
    }

    /**
     * Shared by every page fragment. Taps open the lock or device detail screens, and long presses
     * open lock settings.
     */
    internal val eventListener = object : LockItemEventListener {
        override fun onLockMoved(locks: List<HostLockData>, fromPosition: Int, toPosition: Int) {
            getHostLockListViewModel().moveChildLock(locks, fromPosition, toPosition)
        }

        override fun onAddDeviceClick() {
            openAddLock()
        }

        override fun onLockClick(bluetoothBean: BluetoothBean) {
            openLockDetail(bluetoothBean)
        }

        override fun onLockLongClick(bluetoothBean: BluetoothBean) {
            openLockSetting(bluetoothBean)
        }

        override fun onSeamClick(seamBean: com.pg.smartlocker.data.bean.SeamBean) {
            openSeamDetail(seamBean)
        }
    }

    /**
     * Null holders are ignored, as are requests made before mItemTouchHelper is set.
     */
    internal val dragListener = OnStartDragListener { holder ->
        if (holder != null) {
            if (::mItemTouchHelper.isInitialized) {
                mItemTouchHelper.startDrag(holder)
            }
        }
    }

    // Hides the keyboard once the search results are dragged
    internal val hideKeyboardOnScroll: (Int) -> Unit = { state ->
        if (state == 1) {
            AppUtils.hideKeyboard(searchEdit)
        }
    }

    // Pull to refresh is only enabled while the list is idle
    internal val refreshEnableOnScroll: (Int) -> Unit = { state ->
        if (state != 1 && state != 2) {
            refreshLayout?.isEnabled = true
        } else {
            refreshLayout?.isEnabled = false
        }
    }

    /**
     * Serializes initTab, so a room change and a refresh cannot interleave their clear-and-refill
     * of the tab lists.
     */
    private val tabMutex = Mutex()

    /**
     * The page count follows tabInfoList. Each page gets the locks at its position and the
     * currently selected room. It passes false where the search fragments pass true, and it also
     * passes the refresh-enable scroll callback, which the search fragments do not get.
     * gridAdapter below does the same with grid pages.
     */
    private val listAdapter by lazy {
        object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabInfoList.size

            override fun createFragment(position: Int): Fragment {
                return LocksListFragment.newInstance(
                    eventListener,
                    dragListener,
                    tabLocks[position],
                    getRoomList().firstOrNull { it.roomId == currentRoomId },
                    false,
                    hideKeyboardOnScroll,
                    refreshEnableOnScroll
                )
            }
        }
    }

    private val gridAdapter by lazy {
        object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = tabInfoList.size

            override fun createFragment(position: Int): Fragment {
                return LocksGridFragment.newInstance(
                    eventListener,
                    dragListener,
                    tabLocks[position],
                    getRoomList().firstOrNull { it.roomId == currentRoomId },
                    false,
                    hideKeyboardOnScroll,
                    refreshEnableOnScroll
                )
            }
        }
    }

    /**
     * Built on first entry to search mode with the room selected at that time. Later search
     * sessions reuse the same fragments.
     */
    internal val locksListFragment by lazy { createLocksListFragment() }
    internal val locksGridFragment by lazy { createLocksGridFragment() }

    /**
     * Always one page, returning the cached list fragment; the grid variant below returns the
     * cached grid fragment.
     */
    private val searchLocksViewAdapter by lazy {
        object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment = locksListFragment
        }
    }

    private val searchLocksGridViewAdapter by lazy {
        object : FragmentStateAdapter(childFragmentManager, lifecycle) {
            override fun getItemCount(): Int = 1

            override fun createFragment(position: Int): Fragment = locksGridFragment
        }
    }

    // ---------- Logic ----------
    private val lockListViewModel: LockListViewModel by viewModel()

    /**
     * The sell-hub status request starts before the lock-list observer is attached.
     */
    override fun onResumeLazy2() {
        super.onResumeLazy2()
        checkSellHub()
        observeLockData()
    }

    /**
     * initViews must run first, because observeCopyAccessTasks sets taskLayout's visibility.
     */
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
        observeCopyAccessTasks()
    }

    private fun initViews(view: View) {
        headerLayout = view.findViewById(R.id.fragment_host_lock_list_header)
        val header = view.findViewById<LinearLayout>(R.id.fragment_host_lock_list_search_header)
        // Starts hidden so the text watcher ignores input until enterSearchMode shows it.
        header.visibility = View.GONE
        searchHeader = header

        moreMenuButton = view.findViewById(R.id.fragment_host_lock_list_more_menu)
        searchButton = view.findViewById(R.id.fragment_host_lock_list_search)
        roomNameView = view.findViewById(R.id.fragment_host_lock_list_room_name)

        searchEdit = view.findViewById(R.id.fragment_host_lock_list_search_edit)
        searchCloseButton = view.findViewById(R.id.fragment_host_lock_list_search_close)
        resultView = view.findViewById(R.id.fragment_host_lock_list_result)

        taskLayout = view.findViewById(R.id.task_layout)
        retryTextView = view.findViewById(R.id.retry_text_view)
        progressBar = view.findViewById(R.id.progress_bar)

        mViewPager = view.findViewById(R.id.fragment_host_lock_view_pager)
        mTabLayout = view.findViewById(R.id.fragment_host_lock_tab)
        refreshLayout = view.findViewById(R.id.fragment_host_lock_list_srl)

        // Swiping between pages is disabled; the page changes only through tab selection or code.
        mViewPager.isUserInputEnabled = false

        // All six views route to onClick below.
        ViewClick.bind(this, moreMenuButton, searchButton, searchCloseButton, retryTextView, taskLayout, roomNameView)

        setupRefreshLayout()

        // Shows the close-LED-push dialog when the stored deleted-lock count is greater than the
        // stored deleted-room id, then stores 0 in the latter. For example, a count of 3 and an id
        // of 1 shows the dialog and leaves the id at 0.
        if (LockerConfig.getCurrentDeletedLockCount() > LockerConfig.getCurrentDeletedRoomId()) {
            showCloseLedPushDialog()
            LockerConfig.setCurrentDeletedRoomId(0)
        }

        searchEdit?.addTextChangedListener(object : TextWatcher {
            override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}
            // Every text change while the search header is visible starts a new search, and each
            // one cancels the previous job.
            override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                if (searchHeader?.visibility == View.VISIBLE) {
                    search(s.toString())
                }
            }

            override fun afterTextChanged(s: Editable?) {}
        })
    }

    private fun setupRefreshLayout() {
        refreshLayout?.setColorSchemeResources(R.color.color_base_master)
        refreshLayout?.setOnRefreshListener {
            AnalyticsManager.getInstance().logEvent("lock_home", "refresh", "X")
            loadData()
        }
    }

    /**
     * Three refresh paths. Workspace-locks mode reloads the full workspace device list. Workspace
     * mode reloads by the current deleted-house id. Any other mode asks the view model. Success
     * always ends in loadLocks. Error code "906" opens login and finishes the host activity, and
     * other errors show their message.
     */
    private fun loadData() {
        if (WorkSpaceUtil.isWorkSpaceLocks()) {
            refreshLayout?.isRefreshing = true
            WorkSpaceUtil.loadWorkSpaceDeviceList { code, msg, response ->
                if (code == 0) {
                    loadLocks()
                } else if (response?.cod == "906") {
                    LoginActivity.start(context)
                    activity?.finish()
                } else {
                    UIUtil.showToastMessage(msg)
                }
                // Runs after every workspace callback, on success or failure, so the spinner never
                // stays on.
                stopRefresh()
            }
            return
        }
        if (WorkSpaceUtil.isWorkSpaceMode()) {
            refreshLayout?.isRefreshing = true
            WorkSpaceUtil.loadWorkSpaceDeviceListByHouseId(LockerConfig.getCurrentDeletedHouseId()) { code, msg, response ->
                if (code == 0) {
                    loadLocks()
                } else if (response?.cod == "906") {
                    LoginActivity.start(context)
                    activity?.finish()
                } else {
                    UIUtil.showToastMessage(msg)
                }
                stopRefresh()
            }
            return
        }
        // This observer treats responseType 1 as loading, 0 as success and -1 as failure; other
        // values are ignored.
        getHostLockListViewModel().loadHostLocks().observe(viewLifecycleOwner) { data ->
            when (data?.responseType) {
                1 -> refreshLayout?.isRefreshing = true
                0 -> {
                    stopRefresh()
                    loadLocks()
                }

                -1 -> {
                    stopRefresh()
                    if (data.error?.code == "906") {
                        LoginActivity.start(context)
                        activity?.finish()
                    } else {
                        UIUtil.showToastMessage(data.error?.message)
                    }
                }
            }
        }
    }

    private fun stopRefresh() {
        if (refreshLayout?.isRefreshing == true) {
            refreshLayout?.isRefreshing = false
        }
    }

    /**
     * Colors the status bar only when an activity is attached, then logs the family-mode view at
     * most once a day.
     */
    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        val activity = activity
        if (activity != null) {
            setStatusBarColor(activity, color = UIUtil.getColor(R.color.host_bar_color))
        }
        trackFamilyModeView()
    }

    /**
     * Keeps the items so changeRoom can filter them again later. It clears the result text on the
     * main thread, resets the selection to "all" and rebuilds the tab with -1. For example, five
     * locks spread over rooms 7 and 9 give one tab holding all five.
     */
    override fun showLockList(items: LinkedList<HostLockData>?) {
        this.lockItems = items
        this.allLocks = null
        launch(Dispatchers.IO) {
            withContext(Dispatchers.Main) {
                showResultCount(0)
            }
            initRoom()
            initTab(items, -1L)
        }
    }

    /**
     * currentRoomId is reset on the calling thread; only the label update moves to the main
     * thread.
     */
    private suspend fun initRoom() {
        currentRoomId = -1L
        withContext(Dispatchers.Main) {
            val name = if (!WorkSpaceUtil.isWorkSpaceMode() && !WorkSpaceUtil.isWorkSpaceLocks()) {
                getString(R.string.all_room)
            } else {
                getString(R.string.all_building)
            }
            roomNameView?.text = name
        }
    }

    /**
     * Builds one tab. Its title is the matching room's name, or "" when no room has that id, and
     * its list holds the locks with that room id; -1 keeps every lock. For example, roomId 7 over
     * items in rooms 7, 9 and 7 gives one tab with two locks. The lists are built off the main
     * thread and swapped in on it.
     */
    private suspend fun initTab(items: LinkedList<HostLockData>?, roomId: Long) {
        tabMutex.withLock {
            val newTabInfo = ArrayList<String>()
            val newTabLocks = ArrayList<ArrayList<HostLockData>>()
            withContext(Dispatchers.Default) {
                val room = getRoomList().firstOrNull { it.roomId == roomId }
                val roomLocks = ArrayList<HostLockData>()
                items?.forEach { data ->
                    if (roomId == -1L || data.id == roomId) {
                        roomLocks.add(data)
                    }
                }
                newTabInfo.add(room?.name ?: "")
                newTabLocks.add(roomLocks)
            }
            withContext(Dispatchers.Main) {
                // The pager is detached while tabInfoList and tabLocks are replaced; setupTabs
                // attaches an adapter again afterwards.
                mViewPager.adapter = null
                tabInfoList.clear()
                tabInfoList.addAll(newTabInfo)
                tabLocks.clear()
                tabLocks.addAll(newTabLocks)
                // Equal to the tab count, which is one here, so every page stays created.
                mViewPager.offscreenPageLimit = tabInfoList.size
                setupTabs()
            }
        }
    }

    /**
     * Camera locks and locks flagged as not deletable over Bluetooth are handled by factory reset.
     * Any other lock is deleted through the view model. On success, the local device record is
     * removed and a main-activity refresh broadcast is sent. The connecting dialog covers both
     * paths.
     */
    override fun onDeleteConfirmed(bluetoothBean: BluetoothBean) {
        if (!bluetoothBean.isCameraLock && !bluetoothBean.isBleNoDeleteLock) {
            getHostLockListViewModel().deleteLock(bluetoothBean).observe(this) { data ->
                when (data?.responseType) {
                    1 -> showConnectingDialogFragment()
                    0 -> {
                        dismissConnectingDialog()
                        QueryDeviceDao.deleteDevice(bluetoothBean.uuid)
                        IntentConfig.sendBroadcast("action_refresh_main_activity")
                    }

                    -1 -> {
                        UIUtil.showToastMessage(data.error?.message)
                        dismissConnectingDialog()
                    }
                }
            }
            return
        }

        FactoryResetUtil.getInstance()
            .factoryReset(mainActivity, bluetoothBean, false, object : FactoryResetUtil.Callback {
                override fun onFinish() {
                    dismissConnectingDialog()
                }

                override fun onStart() {
                    showConnectingDialogFragment()
                }
            })
    }

    /**
     * Shows the shared dialog instance on the child fragment manager.
     */
    private fun showConnectingDialogFragment() {
        val fragment = connectingDialogFragment
        fragment.showDialog(childFragmentManager)
    }

    private fun dismissConnectingDialog() {
        connectingDialogFragment.dismiss()
    }

    // ---------- Role ----------
    private fun observeLockData() {
        lockListViewModel.loadLockList().observe(this) { data ->
            if (data.responseType == 0) {
                if ((data.data as Collection<*>?).isNullOrEmpty()) {
                    LockerConfig.setLockMode(true)
                }
                if (!(data.data as Collection<*>?).isNullOrEmpty() &&
                    !LockerConfig.getCurrentOwnerEmail().isNullOrEmpty() &&
                    !WorkSpaceUtil.isWorkSpaceMode()
                ) {
                    menuSelectWindow?.setModeVisible(true)
                } else {
                    menuSelectWindow?.setModeVisible(false)
                }
                mSwitchRoleListener?.onSwitchRole()
            }
        }
    }

    /**
     * Reloads locks and then updates the menu, if it exists. Add-lock is enabled only for
     * non-admin accounts outside workspace mode. The switch-mode entry is hidden when there is no
     * owner email or either workspace flag is set, but it is never shown here; that is left to
     * observeLockData.
     */
    fun refreshMenuState() {
        loadLocks()
        val window = menuSelectWindow
        if (window != null) {
            if (!AccountUserRole.isAdmin() && !WorkSpaceUtil.isWorkSpaceMode()) {
                window.setAddVisible(true)
            } else {
                window.setAddVisible(false)
            }
            if (LockerConfig.getCurrentOwnerEmail().isNullOrEmpty() ||
                WorkSpaceUtil.isWorkSpaceMode() || WorkSpaceUtil.isWorkSpaceLocks()
            ) {
                window.setModeVisible(false)
            }
        }
    }

    /**
     * For example, 0 or a negative count clears the text, 1 uses the singular string and 3 uses
     * the plural string formatted with "3".
     */
    internal fun showResultCount(count: Int) {
        when {
            count <= 0 -> resultView?.text = ""
            count == 1 -> resultView?.text = String.format(getString(R.string.result), count.toString())
            else -> resultView?.text = String.format(getString(R.string.results), count.toString())
        }
    }

    /**
     * The index follows getRoomList, where 0 is the "all" entry with id -1. An out-of-range index
     * or the room already shown is ignored. For example, with [All(-1), Kitchen(7)], index 1 sets
     * currentRoomId to 7 and filters lockItems down to room 7.
     */
    private fun changeRoom(index: Int) {
        val rooms = getRoomList()
        if (index >= 0 && index < rooms.size) {
            val room = rooms[index]
            if (room.roomId != currentRoomId) {
                currentRoomId = room.roomId
                roomNameView?.text = room.name
                launch {
                    initTab(lockItems, room.roomId)
                }
            }
        }
    }

    // ---------- Search logic ----------
    private fun search(text: String) {
        searchJob?.cancel()
        searchJob = launch(Dispatchers.IO) {
            try {
                if (allLocks == null) {
                    val built = LinkedList<HostLockData>()
                    val lockers = MyLockerDao.getInstance().getAllLockers()
                    for (locker in lockers) {
                        val bean = LockerManager.getInstance().toBluetoothBean(locker)
                        val data = HostLockData(HostLockData.TYPE_ITEM, 0L, locker.localName, bean)
                        built.add(data)
                    }
                    try {
                        for (seam in SeamDeviceDao.queryForCurrentUser()) {
                            val data = HostLockData(HostLockData.TYPE_ITEM, seam.roomId, seam.deviceName, seam)
                            built.add(data)
                        }
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                    allLocks = built
                }
                // Matches are collected on the IO thread and copied into searchLocks on the main
                // thread before the fragment is notified.
                val found = ArrayList<HostLockData>()
                allLocks?.let { locks ->
                    for (data in locks) {
                        if (data.bluetoothBean?.lockName?.contains(text, true) == true ||
                            data.bluetoothBean?.unicodeName?.contains(text, true) == true ||
                            data.seamBean?.deviceName?.contains(text, true) == true
                        ) {
                            found.add(data)
                        }
                    }
                }
                // Updates the count and notifies whichever search fragment matches the list or
                // grid setting.
                withContext(Dispatchers.Main) {
                    searchLocks.clear()
                    searchLocks.addAll(found)
                    showResultCount(searchLocks.size)
                    if (LockerConfig.isLastChooseListMode()) {
                        locksListFragment.notifyDataSetChanged()
                    } else {
                        locksGridFragment.notifyDataSetChanged()
                    }
                }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    // ---------- View mode ----------
    internal fun showNormalMode() {
        refreshLayout?.isEnabled = true
        headerLayout?.visibility = View.VISIBLE
        mTabLayout.visibility = View.VISIBLE
        // The header is hidden before the text is cleared, so clearing it does not start another
        // search.
        searchHeader?.visibility = View.GONE
        searchEdit?.setText("")
        AppUtils.hideKeyboard(searchEdit)
        mViewPager.adapter = if (LockerConfig.isLastChooseListMode()) {
            listAdapter
        } else {
            gridAdapter
        }
    }

    /**
     * The search header is shown before the first search, and the text watcher only reacts while
     * it is visible. The initial empty query lists every named lock.
     */
    private fun enterSearchMode() {
        refreshLayout?.isEnabled = false
        headerLayout?.visibility = View.GONE
        mTabLayout.visibility = View.GONE
        searchHeader?.visibility = View.VISIBLE
        AppUtils.showKeyboard(searchEdit)
        mViewPager.adapter = if (LockerConfig.isLastChooseListMode()) {
            searchLocksViewAdapter
        } else {
            searchLocksGridViewAdapter
        }
        search("")
    }

    // ---------- Family mode tracking ----------
    private fun trackFamilyModeView() {
        if (LockerConfig.isFamilyMode()) {
            val today = TimeUtils.getTodayDateString()
            if (!TextUtils.equals(LockerConfig.getFamilyModeViewDate(), today)) {
                LockerConfig.setFamilyModeViewDate(TimeUtils.getTodayDateString())
                AnalyticsManager.getInstance().logEvent("family_mode", "view", "N")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Closes the sell-hub popup when the fragment is paused.
        dismissSellHubPopup()
    }

    /**
     * Checks isInitialized so a popup is never created just to be dismissed.
     */
    private fun dismissSellHubPopup() {
        if (sellHubPopupWindowLazy.isInitialized() && activity != null) {
            if (sellHubPopupWindow?.isShowing == true) {
                sellHubPopupWindow?.dismiss()
            }
        }
    }

    /**
     * Both handlers are empty, so this method only starts the status request, on the IO scheduler,
     * while an activity is attached.
     */
    private fun checkSellHub() {
        if (activity != null) {
            SellHubCommon.createSellHubObservable()
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe({ }, { })
        }
    }

    /**
     * Shows taskLayout and logs an event when at least one copy-access task exists, and hides it
     * otherwise. Errors leave the layout as it is.
     */
    private fun observeCopyAccessTasks() {
        Observable.defer { Observable.just(TaskDao.getTasks()) }
            .subscribeOn(Schedulers.io())
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Subscriber<List<Task>>() {
                override fun onCompleted() = Unit

                override fun onError(e: Throwable) = Unit

                override fun onNext(tasks: List<Task>) {
                    val isEmpty = tasks.isEmpty()
                    if (!isEmpty) {
                        AnalyticsManager.getInstance()
                            .logEvent("copy_access", "task", "show")
                    }
                    taskLayout?.visibility = if (!isEmpty) View.VISIBLE else View.GONE
                }
            })
    }

    /**
     * Creates the dialog once and shows the same instance again later; confirm and cancel call
     * closeLedPush and keepLedPush.
     */
    private fun showCloseLedPushDialog() {
        val context = context ?: return
        if (closeLedPushDialog == null) {
            closeLedPushDialog = CloseLedPushDialog(context, object : CloseLedPushDialog.Callback {
                override fun onConfirm() {
                    closeLedPush()
                }

                override fun onCancel() {
                    keepLedPush()
                }
            })
        }
        closeLedPushDialog?.show()
    }

    /** Turns LED notices off for every listed lock that has them on, saved and backed up. */
    private fun closeLedPush() {
        LockerConfig.saveLedPushTimes(0)
        launch(Dispatchers.IO) {
            val beans = MyLockerDao.getInstance().getAllLockers()
                .map { LockerManager.getInstance().toBluetoothBean(it) }
            withContext(Dispatchers.Main) {
                beans.filter { it.isLedPush }.forEach { bean ->
                    bean.setLedPush(false)
                    LockerManager.getInstance().updateLocker(bean)
                    BackupLockUtil.backup(bean)
                }
            }
        }
    }

    /** Keeps LED notices on; the notice count starts again. */
    private fun keepLedPush() {
        LockerConfig.saveLedPushTimes(0)
    }

    // ---------- Click handling ----------
    override fun onClick(v: View?) {
        // The retry text and the task banner both open the copy-access task screen.
        when (v?.id) {
            R.id.retry_text_view, R.id.task_layout -> openCopyAccessTasks()
            R.id.fragment_host_lock_list_more_menu -> onClickMenu()
            R.id.fragment_host_lock_list_search -> enterSearchMode()
            R.id.fragment_host_lock_list_room_name -> onRoomNameClick()
            R.id.fragment_host_lock_list_search_close -> showNormalMode()
        }
    }

    private fun onClickMenu() {
        val menuWindow = menuSelectWindow ?: return
        // Opens the menu below the button, shifted 120dp to the left; nothing happens when there
        // is no activity to build it.
        menuWindow.showAsDropDown(moreMenuButton, -SizeUtils.dp2px(120), 0)
    }

    private fun openCopyAccessTasks() {
        CopyAccessTaskActivity.start(requireContext())
    }

    /**
     * The names keep getRoomList's order, so the picked index maps straight back in changeRoom.
     * For example, with [All, Kitchen] and currentRoomId 7 (Kitchen), index 1 is preselected. If
     * the current id is not found, -1 is passed.
     */
    private fun onRoomNameClick() {
        val rooms = getRoomList()
        val names = ArrayList<String>()
        names.addAll(rooms.map { it.name ?: "" })
        val currentIndex = rooms.indexOfFirst { it.roomId == currentRoomId }
        bottomSelectDialog?.showItems(names, currentIndex) { _, index -> changeRoom(index) }
    }

    // ---------- Add lock ----------
    private fun openAddLock() {
        // Stores the selected room on the app instance, or null if none matches, before starting
        // the add-lock flow.
        val context = context ?: return
        PGApp.getInstance()
            .setSelectedRoom(getRoomList().firstOrNull { it.roomId == currentRoomId })
        AddLockUtil.addLock(context)
    }

    // ---------- Lock items ----------
    fun getHostLockListViewModel(): HostLockListViewModel = viewModel

    /** Reloads the chosen house's locks from the local store; the base hands them to showLockList. */
    private fun loadLocks() {
        fetchLockList()
    }

    /** A tap on a lock opens it (after a sync when the lock needs one). */
    private fun openLockDetail(bluetoothBean: BluetoothBean) {
        onLockItemAction(bluetoothBean)
    }

    /** The lock's delete control asks to remove it (after a sync when needed). */
    private fun openLockSetting(bluetoothBean: BluetoothBean) {
        onLockItemClick(bluetoothBean)
    }

    private fun openSeamDetail(seamBean: SeamBean) {
        onSeamItemClick(seamBean)
    }

    // ---------- Rooms ----------
    private fun getBuildingList(houseId: Long): List<RoomBean> {
        val workSpaceId = LockerConfig.getCurrentDeletedHouseId()
        val list = ArrayList<RoomBean>()
        val map = HashMap<Long, String>()
        if (WorkSpaceUtil.isWorkSpaceLocks()) {
            for (room in WorkSpacesRoomDao.getRoomsByHouse(houseId)) {
                val buildingName = room.buildingName
                if (!buildingName.isNullOrEmpty()) {
                    map[room.buildingId] = buildingName
                }
            }
            for ((buildingId, name) in map) {
                list.add(RoomBean(roomId = buildingId, name = name, houseId = houseId))
            }
        } else {
            for (room in WorkSpacesRoomDao.getUserRoomsByHouse(workSpaceId, houseId)) {
                val buildingName = room.buildingName
                if (!buildingName.isNullOrEmpty()) {
                    map[room.buildingId] = buildingName
                }
            }
            for ((buildingId, name) in map) {
                list.add(RoomBean(roomId = buildingId, name = name, houseId = houseId))
            }
        }
        return list
    }

    /**
     * Always starts with an "all" entry with id -1, so the list is never empty and index 0 always
     * means all. Rooms come from buildings in either workspace mode and from RoomDao otherwise.
     */
    internal fun getRoomList(): List<RoomBean> {
        val houseId = LockerConfig.getLastChooseHouse()
        val isWorkSpace = WorkSpaceUtil.isWorkSpaceMode() || WorkSpaceUtil.isWorkSpaceLocks()
        val allName = getString(if (isWorkSpace) R.string.all_building else R.string.all_room)
        val rooms = if (isWorkSpace) getBuildingList(houseId) else RoomDao.getRoomsByHouseId(houseId)
        return listOf(RoomBean("", -1L, allName, houseId)) + rooms
    }

    /**
     * The search fragments are created with true and without the refresh-enable callback. The grid
     * version below matches.
     */
    private fun createLocksListFragment(): LocksListFragment {
        return LocksListFragment.newInstance(
            eventListener,
            dragListener,
            searchLocks,
            getRoomList().firstOrNull { it.roomId == currentRoomId },
            true,
            hideKeyboardOnScroll
        )
    }

    private fun createLocksGridFragment(): LocksGridFragment {
        return LocksGridFragment.newInstance(
            eventListener,
            dragListener,
            searchLocks,
            getRoomList().firstOrNull { it.roomId == currentRoomId },
            true,
            hideKeyboardOnScroll
        )
    }

    /**
     * Returns early when there are no tabs. Otherwise it attaches the list or grid adapter,
     * updates the result count whenever a page is selected and gives each tab a custom text view.
     */
    private fun setupTabs() {
        if (tabInfoList.isEmpty()) return
        mViewPager.adapter = if (LockerConfig.isLastChooseListMode()) listAdapter else gridAdapter
        tabLayoutMediator?.detach()
        pageChangeCallback?.let { mViewPager.unregisterOnPageChangeCallback(it) }
        val callback = object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                super.onPageSelected(position)
                // An out-of-range position counts as an empty list, which clears the result text.
                val locks = if (position >= 0 && position < tabLocks.size) tabLocks[position] else ArrayList()
                showResultCount(locks.size)
            }
        }
        pageChangeCallback = callback
        mViewPager.registerOnPageChangeCallback(callback)
        tabLayoutMediator = TabLayoutMediator(mTabLayout, mViewPager) { tab, position ->
            tab.customView = createTabView(position)
        }.also { it.attach() }
    }

    private fun createTabView(position: Int): View {
        // The tab_text layout's root must be a TextView for this cast to work; an out-of-range
        // position gets an empty title.
        val view = LayoutInflater.from(mainActivity).inflate(R.layout.tab_text, null)
        val textView = view as TextView
        textView.text = if (position >= 0 && position < tabInfoList.size) tabInfoList[position] else ""
        return view
    }

}
