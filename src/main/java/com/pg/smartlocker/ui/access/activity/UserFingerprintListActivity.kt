/*
 * Lists the fingerprints enrolled for one access user and lets the user add new ones or edit
 * existing ones. It mirrors the card list flow: onAttach subscribes to EventBus, sets up
 * pull-to-refresh and loads FINGERPRINT sensors. All LiveDataResult updates drive one adapter and
 * the swipe spinner. Adding goes through the forbidden-device check, then network and count
 * checks, then either the remote-control BLE switch or the base BLE check, before
 * NewUserFingerprintActivity opens. Edit results marked RESULT_OK and RefreshEvent type 3 both
 * trigger a reload.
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
import com.pg.smartlocker.data.event.RefreshEvent
import com.pg.smartlocker.databinding.ActivityUserFingerprintListBinding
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

class UserFingerprintListActivity : BaseAccessActivity() {

    /**
     * Lazy, so initContentView's setContentView and every later view lookup use one inflated layout.
     */
    private val binding by lazy { inflateBinding(this) }
    private val viewModel: UserSensorListViewModel by viewModel()
    /**
     * The adapter's row click captures this activity and opens EditUserSensorActivity for the
     * tapped fingerprint.
     */
    private val adapter by lazy { createAdapter(this) }

    /**
     * Must be a property initializer because result launchers have to be registered before the
     * activity is STARTED; non-OK results are ignored.
     */
    private val editLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { res ->
        handleEditResult(this, res)
    }

    override fun initContentView() {
        super.initContentView()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        // The content view is set after the base setup and status bar styling.
        setContentView(binding.root)
    }

    override fun findViews(v: View?) {
        super.findViews(v)
        setToolbarTitleRes(R.string.user_fingerprint_title)
        setupRecyclerView()
        // Handled in onClick by matching the view id.
        binding.newFingerprintTextView.setOnClickListener(this)
    }

    override fun onAttachContext(context: Context) {
        super.onAttachContext(context)
        // If no access user is available, the EventBus registration, refresh listener and first
        // load are all skipped.
        val user = getAccessUser() ?: return
        registerEventBus()
        // Refreshing uses observeSensors and handleFingerprintResult; the first load uses
        // loadSensors and handleFingerprintUpdate. Both update the same list.
        binding.swipeRefreshLayout.setOnRefreshListener {
            onRefreshRequested(this, user)
        }
        loadFingerprintSensors(user)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.new_fingerprint_text_view -> {
                // Ignored when the user or its bluetooth bean is null; a forbidden device stops
                // here with a toast.
                getAccessUser()?.bluetooth?.let { bean ->
                    checkDeviceForbidden(bean) { startAddFingerprint(this) }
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
        // Only type 3 events reload; any other type does nothing.
        if (refresh.type == 3) {
            getAccessUser()?.let(::loadFingerprintSensors)
        }
    }

    private fun loadFingerprintSensors(accessUser: AccessUser) {
        // Observed with this activity as lifecycle owner, so updates stop when the activity is
        // destroyed.
        val liveData = viewModel.loadSensors(accessUser, SensorType.FINGERPRINT)
        liveData.observe(this) {
            handleFingerprintUpdate(this, it)
        }
    }

    private fun observeFingerprintSensors(accessUser: AccessUser) {
        val liveData = viewModel.observeSensors(accessUser, SensorType.FINGERPRINT)
        liveData.observe(this) {
            handleFingerprintResult(this, it)
        }
    }

    private fun setupRecyclerView() {
        binding.recyclerView.run {
            layoutManager = LinearLayoutManager(this@UserFingerprintListActivity)
            adapter = this@UserFingerprintListActivity.adapter
            // 16dp is converted to pixels for the device density before it is passed to the
            // divider.
            addItemDecoration(SimpleDividerDecoration(1, UIUtil.getColor(R.color.line_gray), 0, 0, ScreenUtils.dpToPx(this@UserFingerprintListActivity, 16f)))
        }
    }

    private fun runWithBleSwitch(callback: (BluetoothBean, RemoteControlDialog) -> Unit) {
        val user = getAccessUser() ?: return
        // AutoSwitchBleHelper calls back with a lock bean and the RemoteControlDialog; nothing
        // happens if there is no access user.
        AutoSwitchBleHelper.showSwitchDialog(supportFragmentManager, user.bluetooth, callback)
    }

    /**
     * Public, and reached through the companion wrapper from the forbidden-check callback; each
     * failing check shows a toast and returns before any BLE work starts.
     */
    fun startAddFingerprint() {
        if (!NetworkUtil.isNetworkAvailable(this)) {
            UIUtil.showToast(R.string.incorrect_net)
            return
        }
        val user = getAccessUser() ?: return
        // Counts the fingerprints shown in the list; for example, 10 listed entries refuse the add
        // with user_finger_print_full.
        if (adapter.itemCount >= 10) {
            UIUtil.showToast(R.string.user_finger_print_full)
            return
        }
        // When user.isRfidFull is true, the finger_print_full toast is shown and no screen opens.
        if (user.isRfidFull) {
            UIUtil.showToast(R.string.finger_print_full)
            return
        }
        // Remote-control locks take the switch helper path, where the returned lock is copied onto
        // the user.
        if (user.bluetooth.isRemoteControl()) {
            runWithBleSwitch { bean, dialog ->
                onRemoteAuthorized(user, this, bean, dialog)
            }
        } else {
            // All other locks go through the base class's BLE check.
            runWithBleCheck {
                navigateNewFingerprint(this, user)
            }
        }
    }

    private fun checkDeviceForbidden(bluetoothBean: BluetoothBean, checkDone: () -> Unit) {
        // The Boolean result decides between the device_forbidden toast and running checkDone.
        DeviceForbidden.checkForbidden(bluetoothBean) {
            onForbiddenChecked(checkDone, it)
        }
    }

    fun openNewFingerprintScreen(accessUser: AccessUser) {
        // The action passed to the new-fingerprint screen comes from AccessUser.getSensorAction for
        // this user.
        val action = AccessUser.getSensorAction(accessUser)
        NewUserFingerprintActivity.start(this, accessUser, action)
    }

    private fun openEditSensor(userSensor: UserSensor) {
        // A missing access user means the editor is never launched.
        val user = getAccessUser() ?: return

        editLauncher.launch(
            EditUserSensorActivity.createIntent(this, user, userSensor)
        )
    }

    private fun showRefreshing() {
        // Only flips the spinner when its state actually changes.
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
            return Intent(context, UserFingerprintListActivity::class.java).apply {
                // CLEAR_TOP reuses an existing instance on the back stack by clearing the
                // activities above it.
                addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
                putExtra("extra_access_user", accessUser)
            }
        }

        fun start(context: Context, accessUser: AccessUser) {
            context.startActivity(createIntent(context, accessUser))
        }

        private fun inflateBinding(activity: UserFingerprintListActivity): ActivityUserFingerprintListBinding {
            return ActivityUserFingerprintListBinding.inflate(activity.layoutInflater)
        }

        private fun createAdapter(activity: UserFingerprintListActivity): UserListSensorAdapter {
            return UserListSensorAdapter {
                onSensorClick(activity, it)
            }
        }

        private fun onSensorClick(activity: UserFingerprintListActivity, sensor: UserSensor) {
            activity.openEditSensor(sensor)
        }

        /**
         * A true result stops with a toast; a false result runs the continuation.
         */
        private fun onForbiddenChecked(checkDone: () -> Unit, forbidden: Boolean) {
            if (forbidden) {
                UIUtil.showToast(R.string.device_forbidden)
                return
            }
            checkDone()
        }

        private fun onRefreshRequested(activity: UserFingerprintListActivity, user: AccessUser) {
            activity.observeFingerprintSensors(user)
        }

        /**
         * Loading shows the spinner, Next submits the new list, and Completed or Error hides it;
         * an Error keeps whatever list was shown.
         */
        private fun handleFingerprintResult(activity: UserFingerprintListActivity, result: LiveDataResult) {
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
         * Handles results the same way as handleFingerprintResult, for initial, EventBus and
         * post-edit loads.
         */
        private fun handleFingerprintUpdate(activity: UserFingerprintListActivity, result: LiveDataResult) {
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

        private fun handleEditResult(activity: UserFingerprintListActivity, res: ActivityResult) {
            if (res.resultCode == Activity.RESULT_OK) {
                // Reloads only on RESULT_OK, using the access user as read at that moment.
                activity.getAccessUser()?.let(activity::loadFingerprintSensors)
            }
        }

        private fun onRemoteAuthorized(user: AccessUser, activity: UserFingerprintListActivity, lock: BluetoothBean, dialog: RemoteControlDialog) {
            // Overwrites the user's lock with the bean from the switch helper before the screen
            // opens.
            user.bluetoothBean = lock
            activity.openNewFingerprintScreen(user)
            // Dismissed after navigation has been started.
            dialog.dismiss()
        }

        private fun navigateNewFingerprint(activity: UserFingerprintListActivity, user: AccessUser) {
            activity.openNewFingerprintScreen(user)
        }

        private fun startAddFingerprint(activity: UserFingerprintListActivity) {
            activity.startAddFingerprint()
        }
    }
}
