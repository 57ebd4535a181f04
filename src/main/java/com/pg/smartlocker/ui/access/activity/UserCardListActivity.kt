/*
 * Lists the RFID cards enrolled for one access user and lets the user add new cards or edit
 * existing ones. onAttach subscribes to EventBus, wires pull-to-refresh and starts the first load.
 * Both loading paths feed LiveDataResult values into the same adapter and refresh spinner. Adding
 * a card first passes a forbidden-device check, then network and count limits, then either the
 * remote-control BLE switch or the plain BLE check, before IntroCardActivity opens. Editing goes
 * through editLauncher; an OK result reloads the list, and so does a RefreshEvent of type 3.
 */
package com.pg.smartlocker.ui.access.activity

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.activity.result.ActivityResult
import androidx.activity.result.contract.ActivityResultContracts
import androidx.recyclerview.widget.LinearLayoutManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.AutoSwitchBleHelper
import com.pg.smartlocker.data.access.AccessUser
import com.pg.smartlocker.data.access.SensorType
import com.pg.smartlocker.data.access.UserSensor
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LiveDataResult
import com.pg.smartlocker.data.bean.NewSensorAction
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.databinding.ActivityUserCardListBinding
import com.pg.smartlocker.ui.access.adapter.UserListSensorAdapter
import com.pg.smartlocker.ui.access.viewmodel.UserSensorListViewModel
import com.pg.smartlocker.ui.adapter.SimpleDividerDecoration
import com.pg.smartlocker.ui.base.BaseAccessActivity
import com.pg.smartlocker.utils.DeviceForbidden
import com.pg.smartlocker.utils.NetworkUtil
import com.pg.smartlocker.utils.ScreenUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.RemoteControlDialog
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel

class UserCardListActivity : BaseAccessActivity() {

    /**
     * Inflated on first use, so the layout set in initContentView and every later view access share one
     * binding instance.
     */
    private val binding by lazy { inflateBinding(this) }
    private val viewModel: UserSensorListViewModel by viewModel()
    /**
     * Built lazily so its click lambda can capture this activity; tapping a row opens the edit
     * screen for that sensor.
     */
    private val adapter by lazy { createAdapter(this) }

    /**
     * Registered as a property initializer because result launchers must be registered before the
     * activity reaches STARTED; only RESULT_OK causes a reload.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        handleEditResult(this, res)
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        // Runs after the base initContentView and the status bar setup, so binding.root becomes the
        // content view.
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.user_card_title)
        setupRecyclerView()
        // Clicks land in onClick, which dispatches on the view id.
        binding.newRfidTextView.setOnClickListener(this)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // Without an access user nothing is set up: no EventBus subscription, no refresh listener
        // and no initial load.
        val user = getAccessUser() ?: return
        registerEventBus()
        // Pull-to-refresh goes through observeSensors rather than loadSensors, and
        // handleRfidResult rather than handleRfidUpdate; both end in the same adapter and spinner.
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested(this, user)
        }
        loadRfidSensors(user)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.new_rfid_text_view -> {
                // A null user or a null bluetooth bean ignores the tap silently; otherwise the
                // lock must pass the forbidden check before addNewRfid runs.
                getAccessUser()?.bluetooth?.let { bean ->
                    checkDeviceForbidden(bean) { addNewRfid() }
                }
            }
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        unregisterEventBus()
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun refreshEventBus(refresh: RefreshEvent) {
        // Only events whose type equals 3 reload the list; all other types are ignored.
        // Main-thread delivery allows LiveData observation here.
        if (refresh.type == 3) {
            getAccessUser()?.let(::loadRfidSensors)
        }
    }

    private fun loadRfidSensors(accessUser: AccessUser) {
        // The returned LiveData is observed for as long as this activity's lifecycle allows, and
        // each emission goes to handleRfidUpdate.
        val liveData = viewModel.loadSensors(accessUser, SensorType.RFID)
        liveData.observe(this) {
            handleRfidUpdate(this, it)
        }
    }

    private fun observeRfidSensors(accessUser: AccessUser) {
        val liveData = viewModel.observeSensors(accessUser, SensorType.RFID)
        liveData.observe(this) {
            handleRfidResult(this, it)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@UserCardListActivity)
            adapter = this@UserCardListActivity.adapter
            // 16dp is converted to pixels for the current screen density before it is passed to
            // the divider decoration.
            addItemDecoration(SimpleDividerDecoration(1, UIUtil.getColor(R.color.line_gray), 0, 0, ScreenUtils.dpToPx(this@UserCardListActivity, 16f)))
        }
    }

    private fun runWithBleSwitch(callback: (BluetoothBean, RemoteControlDialog) -> Unit) {
        val user = getAccessUser() ?: return
        // The callback receives a BluetoothBean and a RemoteControlDialog from
        // AutoSwitchBleHelper; a null access user skips the call entirely.
        AutoSwitchBleHelper.showSwitchDialog(supportFragmentManager, user.bluetooth, callback)
    }

    /**
     * The checks run in a fixed order, and the first failing one shows its toast and stops:
     * network, then listed card count, then the user's overall count, then the BLE path.
     */
    private fun addNewRfid() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            UIUtil.showToast(R.string.incorrect_net)
            return
        }
        val user = getAccessUser() ?: return
        // itemCount is the number of cards currently shown, so with 10 listed cards the add is
        // refused even when the network is up.
        if (adapter.itemCount >= 10) {
            UIUtil.showToast(R.string.user_rfid_full)
            return
        }
        if (user.isUserCountFull) {
            // The toast shows getMaxCount as its argument, so the limit in the message comes from
            // the user object.
            UIUtil.showToastWithArg(R.string.rfid_full, user.maxCount)
            return
        }
        // Remote-control locks go through the BLE switch helper; the lock it returns replaces
        // user.bluetooth before navigation.
        if (user.bluetooth.isRemoteControl()) {
            runWithBleSwitch { bean, dialog ->
                onRemoteAuthorized(user, this, bean, dialog)
            }
        } else {
            // Every other lock uses the base class's BLE check before the new-card screen opens.
            runWithBleCheck {
                navigateNewCard(this, user)
            }
        }
    }

    private fun checkDeviceForbidden(bluetoothBean: BluetoothBean, checkDone: () -> Unit) {
        // checkForbidden reports a Boolean: true shows the device_forbidden toast, false runs
        // checkDone.
        DeviceForbidden.checkForbidden(bluetoothBean) {
            onForbiddenChecked(checkDone, it)
        }
    }

    private fun openNewCardScreen(accessUser: AccessUser) {
        val action = accessUser.getSensorAction()
        IntroCardActivity.start(this, accessUser, action)
    }

    /**
     * A draft user maps to NEW_USER_ADD_SENSOR and any other user maps to USER_APPEND_SENSOR,
     * which tells the new-card screen which flow to run.
     */
    fun AccessUser.getSensorAction(): NewSensorAction {
        return if (isDraft) {
            NewSensorAction.NEW_USER_ADD_SENSOR
        } else {
            NewSensorAction.USER_APPEND_SENSOR
        }
    }

    private fun openEditSensor(userSensor: UserSensor) {
        // With no access user the edit screen is not launched.
        val user = getAccessUser() ?: return

        editLauncher.launch(
            EditUserSensorActivity.createIntent(this, user, userSensor)
        )
    }

    private fun showRefreshing() {
        // The guard avoids re-setting a spinner that is already in the state being requested.
        if (!binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = true
        }
    }

    private fun hideRefreshing() {
        if (binding.swipeRefreshLayout.isRefreshing) {
            binding.swipeRefreshLayout.isRefreshing = false
        }
    }

    companion object {
        fun createIntent(context: Context, accessUser: AccessUser): Intent {
            return Intent(context, UserCardListActivity::class.java).apply {
                // With CLEAR_TOP, if this activity is already on the back stack, the activities
                // above it are cleared instead of a second copy being stacked.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("extra_access_user", accessUser)
            }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }

        private fun inflateBinding(activity: UserCardListActivity): ActivityUserCardListBinding {
            return ActivityUserCardListBinding.inflate(activity.layoutInflater)
        }

        private fun createAdapter(activity: UserCardListActivity): UserListSensorAdapter {
            return UserListSensorAdapter {
                onSensorClick(activity, it)
            }
        }

        private fun onSensorClick(activity: UserCardListActivity, sensor: UserSensor) {
            activity.openEditSensor(sensor)
        }

        /**
         * Shared by the forbidden check: a forbidden device stops the flow with a toast, and any
         * other result continues.
         */
        private fun onForbiddenChecked(checkDone: () -> Unit, forbidden: Boolean) {
            if (forbidden) {
                UIUtil.showToast(R.string.device_forbidden)
                return
            }
            checkDone()
        }

        private fun onRefreshRequested(activity: UserCardListActivity, user: AccessUser) {
            activity.observeRfidSensors(user)
        }

        /**
         * Loading shows the spinner, Next replaces the list, and Completed or Error hides the
         * spinner; an Error leaves the previously shown list untouched.
         */
        private fun handleRfidResult(activity: UserCardListActivity, result: LiveDataResult) {
            when (result) {
                is LiveDataResult.Loading -> activity.showRefreshing()

                is LiveDataResult.Next -> {
                    activity.adapter.submitList(result.data)
                }

                is LiveDataResult.Completed,
                is LiveDataResult.Error,
                    -> activity.hideRefreshing()
            }
        }

        /**
         * Same handling as handleRfidResult; it is used for loads started by onAttach, EventBus
         * events and edit results.
         */
        private fun handleRfidUpdate(activity: UserCardListActivity, result: LiveDataResult) {
            when (result) {
                is LiveDataResult.Loading -> activity.showRefreshing()

                is LiveDataResult.Next -> {
                    activity.adapter.submitList(result.data)
                }

                is LiveDataResult.Completed,
                is LiveDataResult.Error,
                    -> activity.hideRefreshing()
            }
        }

        private fun handleEditResult(activity: UserCardListActivity, res: ActivityResult) {
            if (res.resultCode == Activity.RESULT_OK) {
                // The access user is read again at the time of the result, and a null user skips
                // the reload.
                activity.getAccessUser()?.let(activity::loadRfidSensors)
            }
        }

        private fun onRemoteAuthorized(user: AccessUser, activity: UserCardListActivity, lock: BluetoothBean, dialog: RemoteControlDialog) {
            // The user object is mutated so the new-card screen receives the lock returned by the
            // switch helper.
            user.bluetoothBean = lock
            activity.openNewCardScreen(user)
            // The dialog is dismissed only after the new-card screen has been started.
            dialog.dismiss()
        }

        private fun navigateNewCard(activity: UserCardListActivity, user: AccessUser) {
            activity.openNewCardScreen(user)
        }
    }
}
