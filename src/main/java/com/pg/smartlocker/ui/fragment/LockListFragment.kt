package com.pg.smartlocker.ui.fragment

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.localbroadcastmanager.content.LocalBroadcastManager
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.backgroundContext
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.PushMessageCallback
import com.pg.smartlocker.common.PushMessageCommon
import com.pg.smartlocker.common.initStatusBar
import com.pg.smartlocker.common.replaceChildFragment
import com.pg.smartlocker.data.bean.HouseBean
import com.pg.smartlocker.data.bean.WorkSpace
import com.pg.smartlocker.data.ble.builder.BLERequest
import com.pg.smartlocker.data.cache.dao.HouseDao
import com.pg.smartlocker.data.cache.dao.UserManager
import com.pg.smartlocker.data.cache.dao.WorkSpacesRoomDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.event.RefreshUnReadPushEvent
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.activity.house.HouseActivity
import com.pg.smartlocker.ui.activity.push.NotificationCenterActivity
import com.pg.smartlocker.utils.AppUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import com.pg.smartlocker.view.ViewClick
import com.pg.smartlocker.view.dialog.BottomSelectDialog
import com.pg.smartlocker.view.dialog.ConfirmAndCancel5Dialog
import com.pg.smartlocker.view.popupwindow.HomePopupWindow
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import kotlin.coroutines.CoroutineContext

class LockListFragment : LazyFragment(), ViewClick.OnClickListener, CoroutineScope {

    private var popupWindow: HomePopupWindow? = null
    private lateinit var menuImageView: ImageView
    private lateinit var pushLayout: View
    private lateinit var newPushView: View
    private lateinit var unReadNumberTextView: TextView
    private lateinit var titleTextView: TextView
    private lateinit var settingView: AppCompatImageView
    private lateinit var placeholderView: AppCompatImageView
    private var listener: LockListFragmentListener? = null
    private var hostLockListFragment: HostLockListFragment? = null
    private var proHostLockListFragment: ProHostLockListFragment? = null
    private var hostFamilyModeFragment: HostFamilyModeFragment? = null
    private var receiver: MyReceiver? = null

    /**
     * Main-thread coroutine scope tied to this fragment; cancelled in onDestroy.
     */
    private val mainScope = MainScope()
    override val coroutineContext: CoroutineContext get() = mainScope.coroutineContext

    internal val switchRoleListener: SwitchRoleListener by lazy {
        object : SwitchRoleListener {
            override fun onSwitchRole() {
                showRoleFragment()
            }
        }
    }
    private val bottomSelectDialog: BottomSelectDialog? by lazy {
        createBottomSelectDialog()
    }

    private val confirmDialog by lazy {
        createConfirmDialog()
    }

    /** 将title的下拉箭头设为向下 */
    private fun setTitleArrowDown() {
        context?.let { ctx ->
            val color = ContextCompat.getColor(ctx, R.color.color_white)
            ContextCompat.getDrawable(ctx, R.drawable.ic_home_down)?.let { drawable ->
                drawable.setTint(color)
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }
    }

    private fun createConfirmDialog(): ConfirmAndCancel5Dialog {
        return ConfirmAndCancel5Dialog(context).apply {
            setCancelableOutside(false)
            setCancelText(R.string.cancel)
            setConfirmText(R.string.confirm)
            setTitleVisible(false)
        }
    }

    private fun createBottomSelectDialog(): BottomSelectDialog? {
        return context?.let {
            BottomSelectDialog(it).apply {
                setTitle(R.string.select_property)
            }
        }
    }

    private fun registerReceiver() {
        if (receiver == null) {
            receiver = MyReceiver()
        }
        val intentFilter = IntentFilter()
        intentFilter.addAction("com.pg.smartlocker.action_switch_work_space")
        receiver?.let {
            LocalBroadcastManager.getInstance(PGApp.getContext()).registerReceiver(it, intentFilter)
        }
    }

    inner class MyReceiver : BroadcastReceiver() {
        override fun onReceive(context: Context, intent: Intent) {
            val mAction = intent.action
            if (!TextUtils.isEmpty(mAction)) {
                if (mAction == "com.pg.smartlocker.action_switch_work_space") {
                    val houseList = if (WorkSpaceUtil.isWorkSpaceRole() || WorkSpaceUtil.isSpaceMode()) {
                        buildHouseList()
                    } else {
                        HouseDao.getAllHouses()
                    }
                    if (houseList.isNotEmpty()) {
                        switchHouse(houseList[0])
                    } else {
                        switchHouse(HouseBean())
                    }
                    BLERequest.getInstance().fastDisconnect()

                    // switchWorkSpaceFlag 为 0 时跳转首页
                    val switchWorkSpaceFlag = if (intent.hasExtra("switchWorkSpaceFlag"))
                        intent.getIntExtra("switchWorkSpaceFlag", 0)
                    else 0
                    if (switchWorkSpaceFlag == 0) {
                        val intent = Intent(this@LockListFragment.context, MainActivity::class.java)
                        intent.putExtra("request_code", 5)
                        startActivity(intent)
                    }
                }
            }
        }
    }

    private fun setTitle() {
        val lastHouseName = LockerConfig.getHouseName("")

        val isSpaceRole = WorkSpaceUtil.isWorkSpaceRole() || WorkSpaceUtil.isSpaceMode()
        if (lastHouseName!!.isNotEmpty()) {
            if (isSpaceRole) {
                val lastHouseId = LockerConfig.getLastChooseHouse()
                launch(Dispatchers.backgroundContext()) {
                    setTitleTask(lastHouseId)
                }
            } else {
                applyFirstHouse(false)
            }
        } else {
            applyFirstHouse(isSpaceRole)
        }
    }

    private suspend fun setTitleTask(lastHouseId: Long) {
        // 使用缓存的房子名称
        val lastHouseName = LockerConfig.getHouseName("") ?: ""
        withContext(Dispatchers.Main) {
            applyTitleName(lastHouseName)
        }
    }

    private fun applyTitleName(lastHouseName: String) {
        if (lastHouseName.isNotEmpty()) {
            titleTextView.text = lastHouseName
        } else {
            applyFirstHouse(true)
        }
    }

    // 显示房子选择的Popup弹窗
    private fun showHomePopupWindow() {
        context?.let { ctx ->
            val color = ContextCompat.getColor(ctx, R.color.color_white)
            ContextCompat.getDrawable(ctx, R.drawable.ic_home_up)?.let { drawable ->
                drawable.setTint(color)
                titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, drawable, null)
            }
        }

        activity?.let { act ->
            if (popupWindow == null) {
                popupWindow = HomePopupWindow(act)
            }

            popupWindow?.run {
                // 1. 加载数据
                loadData()

                // 2. 显示
                showAsDropDown(titleTextView)

                // 3. 设置选中回调
                setOnHouseSelectedListener { selectedHouse ->
                    switchHouse(selectedHouse!!)
                }

                // 4. 设置关闭回调
                setOnDismissListener {
                    setTitleArrowDown()
                }
            }
        }
    }

    private fun showPropertyDialog() {
        launch(Dispatchers.Default) {
            val isSpaceRole = WorkSpaceUtil.isWorkSpaceRole() || WorkSpaceUtil.isSpaceMode()
            val roomList =
                if (isSpaceRole) buildHouseList() else HouseDao.getAllHouses()

            val lastHouseId = LockerConfig.getLastChooseHouse()
            var curPosition = 0
            val itemList = ArrayList<String>()
            roomList.forEachIndexed { index, it ->
                if (it.houseId == lastHouseId) {
                    curPosition = index
                }
                itemList.add(it.name ?: "")
            }

            withContext(Dispatchers.Main) {
                bottomSelectDialog?.show(itemList, curPosition) { text, selPosition ->
                    if (selPosition in roomList.indices) {
                        val home = roomList[selPosition]
                        val isSwitchHouse = (home.houseId != lastHouseId)
                        if (isSwitchHouse) {
                            switchHouse(home)
                        }
                    }
                }
            }
        }
    }

    /** 更新房子名称，并通知子页面重新加载数据 */
    private fun switchHouse(home: HouseBean) {
        titleTextView.text = home.name ?: ""
        UserManager.getInstance().saveHouse(home.houseId, home.name ?: "")

        //房子名称更新，重新加载列表数据
        hostLockListFragment?.fetchLockList()
        proHostLockListFragment?.fetchLockList()
        hostFamilyModeFragment?.refreshData()
    }

    // 从 WorkSpacesRoomDao 获取 Property（房产）数据
    // 同一 Property 下可能有多个 Location（房间），需要按 propertyId 去重
    private fun buildHouseList(): MutableList<HouseBean> {
        val houseList = ArrayList<HouseBean>()
        val language = LockerConfig.getLastLanguage()
        // 使用 HashMap 按 propertyId 去重
        val propertyMap = HashMap<Long, String>()

        if (WorkSpaceUtil.isSpaceMode()) {
            // Space 模式：获取所有可见的房产
            val list = WorkSpacesRoomDao.getWorkSpacesRoom()
            list.forEach { room ->
                if (!room.propertyName.isNullOrEmpty()) {
                    propertyMap[room.propertyId] = room.propertyName!!
                }
            }
        } else {
            // 非 Space 模式：获取当前 workspace 下的房产
            val spaceId = LockerConfig.getSpaceId()
            val list = WorkSpacesRoomDao.getWorkSpacesRoom(spaceId)
            list.forEach {
                if (!it.propertyName.isNullOrEmpty()) {
                    propertyMap[it.propertyId] = it.propertyName!!
                }
            }
        }

        // 构建 HouseBean 列表
        propertyMap.forEach { (propertyId, propertyName) ->
            houseList.add(HouseBean(houseId = propertyId, name = propertyName, language = language))
        }

        return houseList
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initViews(view)
    }

    private fun initViews(view: View) {
        menuImageView = view.findViewById(R.id.main_iv_menu)
        pushLayout = view.findViewById(R.id.push_layout)
        newPushView = view.findViewById(R.id.new_push_image_view)
        unReadNumberTextView = view.findViewById(R.id.unread_number_text_view)
        titleTextView = view.findViewById(R.id.fragment_lock_list_title_text_view)
        settingView = view.findViewById(R.id.fragment_lock_list_setting)
        placeholderView = view.findViewById(R.id.placeholder)

        ViewClick.bind(
            this,
            menuImageView,
            pushLayout,
            titleTextView,
            settingView
        )

        if (shouldHideSettingViews()) {
            settingView.visibility = View.GONE
            placeholderView.visibility = View.GONE
        }
    }

    private fun shouldHideSettingViews(): Boolean {
        return AccountUserRole.isAdmin()
                || !UserManager.getInstance().hasHome()
                || (WorkSpaceUtil.isWorkSpaceRole() || WorkSpaceUtil.isSpaceMode())
                || AccountUserRole.isSharedUser()
    }

    private fun refreshUnReadPush() {
        PushMessageCommon.getNoReadMessage(object : PushMessageCallback {
            override fun onNoReadCount(noReadCount: Int) {
                UIUtil.setVisibility(if (noReadCount > 0) View.VISIBLE else View.GONE, newPushView)
                unReadNumberTextView.text = PushMessageCommon.getNoReadCountString(noReadCount)
            }
        })
    }

    private fun showRoleFragment() {
        val targetFragment = childFragmentManager.findFragmentById(R.id.fragment_container)
        if (UserManager.getInstance().hasHome() && (LockerConfig.isHostRole() || LockerConfig.isNeedSwitchWorkSpace())) {

            // 刷新房子名称
            setTitle()

            setTitleArrowDown()
            titleTextView.isEnabled = true
            if (LockerConfig.isFamilyMode()) {
                if (targetFragment !is HostFamilyModeFragment) {
                    hostFamilyModeFragment = HostFamilyModeFragment.newInstance(switchRoleListener)
                    replaceChildFragment(hostFamilyModeFragment!!, R.id.fragment_container)
                }
            } else {
                clearLockerData()
                if (AppUtils.isProVersion()) {
                    if (targetFragment !is ProHostLockListFragment) {
                        proHostLockListFragment = ProHostLockListFragment.newInstance(switchRoleListener)
                        replaceChildFragment(proHostLockListFragment!!, R.id.fragment_container)
                    }
                } else {
                    if (targetFragment !is HostLockListFragment) {
                        hostLockListFragment = HostLockListFragment.newInstance(switchRoleListener)
                        replaceChildFragment(hostLockListFragment!!, R.id.fragment_container)
                    }
                }
                hideConnectDialog()
            }

            if (LockerConfig.isNeedSwitchWorkSpace()) {
                LockerConfig.setSwitchingWorkSpace(true)
                LockerConfig.setNeedSwitchWorkSpace(false)
                showSwitchWorkSpaceDialog()
            }
        } else {
            /** 受邀者角色 */
            titleTextView.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
            titleTextView.setText(R.string.shared_access_title)
            titleTextView.isEnabled = false

            if (AppUtils.isProVersion()) {
                if (targetFragment !is GuestListFragment) {
                    replaceChildFragment(
                        GuestListFragment.newInstance(
                            switchRoleListener
                        ), R.id.fragment_container
                    )
                }
            } else {
                if (targetFragment !is GuestListFragment) {
                    replaceChildFragment(
                        GuestListFragment.newInstance(
                            switchRoleListener
                        ), R.id.fragment_container
                    )
                }
            }
        }
    }

    /** Leaving family mode: the family-mode page is dropped before a list page takes its place. */
    private fun clearLockerData() {
        hostFamilyModeFragment = null
    }

    private fun showSwitchWorkSpaceDialog() {
        if (!confirmDialog.isShowing) {
            confirmDialog.setContent(UIUtil.getString(R.string.switch_work_space_content))
            confirmDialog.setOnButtonClickListener(object : ConfirmAndCancel5Dialog.OnClickListener {
                override fun onConfirm() {
                    WorkSpaceUtil.switchWorkSpace(WorkSpace(-1L, "")) { resultCode, msg ->
                        if (resultCode == 100) {
                            showDialogById(R.string.switch_work_space_doing, true)
                        } else {
                            hideConnectDialog()
                            LockerConfig.setSwitchingWorkSpace(false)
                            LockerConfig.saveLastChooseHouse(-1L)
                            IntentConfig.sendBroadcast("com.pg.smartlocker.action_switch_work_space")
                            showRoleFragment()
                        }
                    }
                }

                override fun onCancel() {

                }
            })
            confirmDialog.show()
        }
    }


    private fun applyFirstHouse(isSpaceRole: Boolean) {
        val houseList = if (isSpaceRole) {
            buildHouseList()
        } else {
            HouseDao.getAllHouses()
        }

        if (houseList.isNotEmpty()) {
            switchHouse(houseList[0])
        } else {
            switchHouse(HouseBean())
        }

    }

    private fun unregisterReceiver() {
        receiver?.let {
            LocalBroadcastManager.getInstance(PGApp.getContext()).unregisterReceiver(it)
        }
        receiver = null
    }

    override fun onCreateViewLazy2(savedInstanceState: Bundle?) {
        super.onCreateViewLazy2(savedInstanceState)
        setContentView(R.layout.fragment_lock_list)
    }

    override fun onDestroyViewLazy() {
        super.onDestroyViewLazy()
        unregisterReceiver()
    }

    override fun onFragmentStartLazy2() {
        super.onFragmentStartLazy2()
        BleManager.getInstance().disconnectAllDevice()
    }

    override fun onResumeLazy2() {
        super.onResumeLazy2()
        setTitle()
        showRoleFragment()
        refreshUnReadPush()
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        listener = if (context is LockListFragmentListener) {
            context
        } else {
            throw RuntimeException(context.toString() + " must implement LockListFragmentListener")
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        registerEventBus()
        registerReceiver()
        activity?.let {
            initStatusBar(
                it,
                color = UIUtil.getColor(R.color.host_bar_color)
            )

        }
        AnalyticsManager.getInstance().logEvent(
            "lock_home",
            "multiple_lock", "X"
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
        cancel()
    }

    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.main_iv_menu -> {
                listener?.onMenuClick()
                return
            }
            R.id.push_layout -> {
                if (isActivityInvalid()) return
                NotificationCenterActivity.start(requireActivity())
                return
            }
            R.id.fragment_lock_list_title_text_view -> {
                if (AppUtils.isProVersion()) {
                    showPropertyDialog()
                } else {
                    // 显示Popup弹窗
                    showHomePopupWindow()
                }
                return
            }
            R.id.fragment_lock_list_setting -> {
                HouseActivity.start(requireContext())
                return
            }
        }
    }

    interface LockListFragmentListener {
        fun onMenuClick()
    }

    /** 角色切换后重新显示对应的页面 */
    interface SwitchRoleListener {
        fun onSwitchRole()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onRefreshUnReadPushEvent(refreshUnReadPushEvent: RefreshUnReadPushEvent) {
        refreshUnReadPush()
    }
}
