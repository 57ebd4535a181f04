/*
 * Collects a Wi-Fi network and password for the lock passed in the launching intent, and hands
 * them to the view model, which configures the lock. The network comes either from the phone's
 * current Wi-Fi once location permission is granted, or from ScannerWiFiActivity. The view model's
 * wifi LiveData holds the chosen network and drives the title. Its states, errors and clientIds
 * flows drive the loading indicator, the failure feedback and, on success, the move to
 * ConnectWiFiLowEnergyActivity. For beans with isSend153CmdQueryNetworkStatus set, EventBus events
 * received between onStart and onStop schedule a delayed re-query of the connection status using
 * the same credentials.
 */
package com.pg.smartlocker.ui.activity.wle

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Parcelable
import android.text.InputType
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.LocationPermissionObserver
import com.pg.smartlocker.common.getWiFiSsid
import com.pg.smartlocker.common.isWiFiUnavailable
import com.pg.smartlocker.common.firebase.BindLockAnalyticsManager
import com.pg.smartlocker.common.firebase.ErrorAnalyticsManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.event.BluetoothConnectEvent
import com.pg.smartlocker.data.event.QueryConfigWiFiResultEvent
import com.pg.smartlocker.data.source.model.WiFi
import com.pg.smartlocker.databinding.ActivityConfiguratorWiFiLowEnergyBinding
import com.pg.smartlocker.ui.activity.wle.viewmodel.ConfiguratorWiFiLowEnergyViewModel
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.pg.smartlocker.view.dialog.ConfirmRoundedDialog
import com.pg.smartlocker.data.bean.UiState
import com.pg.smartlocker.utils.UIUtil
import kotlinx.coroutines.delay
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.launch
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference
import kotlin.LazyThreadSafetyMode

/**
 * Wi-Fi Low Energy 配置 Wi-Fi 页面
 */
class ConfiguratorWiFiLowEnergyActivity : BaseBluetoothActivity() {

    /**
     * LazyThreadSafetyMode.NONE skips locking, so the binding must only be touched on the main
     * thread; whichever of the lifecycle callbacks reaches it first inflates it.
     */
    private val binding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityConfiguratorWiFiLowEnergyBinding.inflate(layoutInflater)
    }

    /**
     * Read once from the extra that start() puts; checkNotNull throws IllegalStateException when
     * the extra is absent, so every later use of the bean crashes an activity launched without it.
     */
    private val bluetoothBean by lazy {
        val key = BluetoothBean.EXTRA_BLUETOOTH
        val bean = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            intent.getSerializableExtra(key, BluetoothBean::class.java)
        } else {
            intent.getSerializableExtra(key) as? BluetoothBean
        }
        checkNotNull(bean)
    }
    /**
     * Becomes true only when the scanner returned a non-null network; it is used solely for the
     * click analytics.
     */
    private var hasWiFiResult = false
    /**
     * Passed to click analytics as is: "0" until the scanner reports a status, and "2" after the
     * scanner is cancelled.
     */
    private var searchStatus = "0"
    /**
     * Defaults to 0 when the extra is missing; it is forwarded to every analytics call and to
     * ConnectWiFiLowEnergyActivity.
     */
    private val requestCode by lazy {
        intent.getIntExtra("extra_request_code", 0)
    }

    /**
     * On RESULT_OK with data, the status is copied only when a WiFi parcel is present, but
     * setCurrentWiFi runs either way, so an OK result without the parcel passes null to
     * updateWiFi. A cancel keeps the current network and only changes searchStatus.
     */
    private val wiFiLauncher = registerForActivityResult(ActivityResultContracts.StartActivityForResult()) {
        if (it.resultCode == Activity.RESULT_OK && it.data != null) {
            val wifi = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
                it.data?.getParcelableExtra("extra_wifi", WiFi::class.java)
            } else {
                it.data?.getParcelableExtra<Parcelable>("extra_wifi") as? WiFi
            }
            if (wifi != null) {
                hasWiFiResult = true
                searchStatus = it.data?.getStringExtra("search_wifi_list_status") ?: "0"
            }
            setCurrentWiFi(wifi)
        } else if (it.resultCode == Activity.RESULT_CANCELED) {
            searchStatus = "2"
        }
    }

    /**
     * Set after the disconnect path has queried; it stops the 20-second query-result path from
     * sending a second query, and nothing resets it.
     */
    private var isDisconnectHandled = false

    private val viewModel: ConfiguratorWiFiLowEnergyViewModel by viewModel()

    override fun findViews(rootView: View?) {
        super.findViews(rootView)
        initListener()
    }

    /**
     * The first callback runs when permission is available and the second denies by finishing the
     * page. The title is first set from the SSID, then the wifi observer overwrites it with the
     * ssid of WiFi.currentWiFI.
     */
    private val locationObserver by lazy {
        LocationPermissionObserver(WeakReference(this), {
            // 定位权限可用时读取当前连接的 Wi-Fi
            if (!isWiFiUnavailable()) {
                val wifiName = getWiFiSsid()
                binding.wifiTitle.title = wifiName.orEmpty()
                val currentWiFi = WiFi.currentWiFI
                setCurrentWiFi(currentWiFi)
            }
        }, {
            finish()
        })
    }

    /**
     * Built once and reused, so repeated low-battery errors never stack dialogs.
     */
    private val lowBatteryDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.face_enrollment_lower_battery_dialog_title)
            setMessage(R.string.wifi_low_energy_settings_low_battery_dialog_message)
            setConfirmText(R.string.face_enrollment_lower_battery_dialog_button)
        }
    }
    private fun initListener() {
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }

        // The current title is passed to the scanner as the SSID, so it can mark the network
        // already chosen.
        binding.wifiTitle.setOnClickListener {
            val ssid = binding.wifiTitle.title.toString()
            val intent = ScannerWiFiActivity.launch(this@ConfiguratorWiFiLowEnergyActivity, bluetoothBean, ssid)
            wiFiLauncher.launch(intent)
        }

        // The hex SSID is what gets sent, so a network without ssidHex counts as not chosen. Both
        // checks return before analytics, which means only valid submissions are logged.
        binding.wifiConfigBtn.setOnClickListener {
            val currentWiFi = viewModel.wifi.value as? WiFi
            LogUtils.logDebug("current connect wifi: $currentWiFi")
            val ssid = currentWiFi?.ssidHex ?: ""
            val password = binding.wifiPasswordInput.text.toString()
            if (ssid.isEmpty()) {
                showInputError(R.string.wle_configurator_wifi_ssid_empty)
                return@setOnClickListener
            }
            if (password.isEmpty()) {
                showInputError(R.string.wle_configurator_wifi_password_empty)
                return@setOnClickListener
            }

            // firebase log
            BindLockAnalyticsManager.logConfigWiFiClick(requestCode, currentWiFi?.ssid ?: "", currentWiFi?.rssi ?: 0, bluetoothBean.uuid, hasWiFiResult, searchStatus)
            viewModel.configWiFi(bluetoothBean, ssid, password)
        }

        // The visible state is recognised by comparing against exactly the value the else branch
        // sets, so each tap flips between the two states. The cursor is then moved to the end of
        // the text.
        binding.wifiPasswordInput.setOnIconClickListener {
            if (binding.wifiPasswordInput.inputType == InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD) {
                binding.wifiPasswordInput.setIcon(R.drawable.ic_show_password)
                binding.wifiPasswordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_PASSWORD
            } else {
                binding.wifiPasswordInput.setIcon(R.drawable.ic_hide_password)
                binding.wifiPasswordInput.inputType = InputType.TYPE_CLASS_TEXT or InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD
            }
            binding.wifiPasswordInput.setSelection(binding.wifiPasswordInput.text?.length ?: 0)
        }
    }

    private fun setCurrentWiFi(value: WiFi?) {
        viewModel.postWifi(value)
    }

    /**
     * Shared by all input errors; the message is replaced even while the dialog is already
     * showing.
     */
    private val messageDialog: ConfirmRoundedDialog by lazy {
        ConfirmRoundedDialog(this).apply {
            setConfirmText(R.string.ok)
            setCancelVisible(false)
            setIconRes(R.drawable.ic_mood_normal)
        }
    }
    private fun showInputError(messageRes: Int) {
        messageDialog.setMessage(messageRes)
        if (!messageDialog.isShowing) {
            messageDialog.show()
        }
    }

    /**
     * Observers start here, so view-model emissions before initData are not handled by this page.
     */
    override fun initData(context: Context?) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity")
        startObservers()
    }

    override fun onResume() {
        super.onResume()
        BindLockAnalyticsManager.logConfigWiFiPageShow(requestCode, DeviceManager.getDeviceModel(bluetoothBean = bluetoothBean))
    }

    /**
     * EventBus is registered only while started, so Bluetooth and query events sent while the page
     * is stopped are not received here.
     */
    override fun onStart() {
        super.onStart()
        registerEventBus()
    }

    override fun onStop() {
        super.onStop()
        unregisterEventBus()
    }

    /**
     * The permission check runs after setContentView, because its granted callback writes to
     * binding views.
     */
    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        setStatusBarStyle(false, 1)

        lifecycle.addObserver(locationObserver)
        locationObserver.checkPermission()
    }

    private fun startObservers() {
        // The title follows every updateWiFi call; a null network shows an empty title.
        viewModel.wifi.observe(this) { wifi ->
            binding.wifiTitle.title = wifi?.ssid.orEmpty()
        }
        // These collectors live in lifecycleScope, so they keep running until the activity is
        // destroyed, including while it is stopped.
        lifecycleScope.launch {
            viewModel.states.collectLatest { uiState ->
                when (uiState) {
                    is UiState.Loading -> showLoading()
                    is UiState.Success -> hideLoading()
                    is UiState.Failure -> hideLoading()
                }
            }
        }
        lifecycleScope.launch {
            // Every error logs its code and a failed result before choosing the feedback. A
            // low-battery error shows the reusable dialog, and any other error shows a generic
            // failure toast.
            viewModel.errors.collectLatest { error ->
                reportError(error.resultCode)
                BindLockAnalyticsManager.logConfigWiFiResult(requestCode, false, bluetoothBean.uuid)

                if (error.isLowEnergyWiFi) {
                    showLowBatteryDialog()
                } else {
                    UIUtil.showTextToast(
                        UIUtil.getString(R.string.configurator_wifi_failed),
                        R.drawable.ic_mood_fail
                    )
                }
            }
        }
        lifecycleScope.launch {
            // Each emitted client id counts as a success: it logs the rssi of the current network
            // (0 when none) and opens the connect page with that id.
            viewModel.clientIds.collectLatest { clientId ->
                UIUtil.showToast(R.string.wle_configurator_wifi_success, R.drawable.ic_mood_success)

                // firebase log
                BindLockAnalyticsManager.logConfigWiFiSuccess(rssi = viewModel.wifi.value?.rssi ?: 0, uuid = bluetoothBean.uuid)

                connectWiFiLowEnergy(clientId)
            }
        }
    }

    private fun showLowBatteryDialog() {
        if (!lowBatteryDialog.isShowing) {
            lowBatteryDialog.show()
        }
    }

    private fun reportError(code: Int) {
        ErrorAnalyticsManager.logError(ErrorAnalyticsManager.ErrorPageName.WLE_CONFIG_WIFI, code.toString())
    }

    private fun connectWiFiLowEnergy(clientId: String) {
        ConnectWiFiLowEnergyActivity.start(this@ConfiguratorWiFiLowEnergyActivity, bluetoothBean, clientId, requestCode)
    }

    /**
     * Only a passive disconnect of a live page counts. Example: a passive disconnect at t=0 sends
     * a query at t=5s and sets the flag, so a result event received at t=1s finds the flag set at
     * t=21s and sends nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: BluetoothConnectEvent) {
        when (event) {
            is BluetoothConnectEvent.OnDisconnected -> {
                if (bluetoothBean.isSend153CmdQueryNetworkStatus) {
                    LogUtils.i("DevLog", "onEvent: isActiveDisconnected = ${event.isActiveDisconnected}")
                    if (!event.isActiveDisconnected && !isDestroyed && !isFinishing) {
                        // 被动断开后延迟查询配网结果
                        lifecycleScope.launch {
                            delay(5000L)
                            submitWiFiCredentials()
                            isDisconnectHandled = true
                        }
                    }
                }
            }
            else -> Unit
        }
    }

    /**
     * Waits 20 seconds so that a disconnect-triggered query, if one happens, takes precedence over
     * this one.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEvent(event: QueryConfigWiFiResultEvent) {
        if (!bluetoothBean.isSend153CmdQueryNetworkStatus) {
            return
        }
        LogUtils.i("DevLog", "onEvent: QueryConfigWiFiResult")
        lifecycleScope.launch {
            delay(20000L)
            if (isDisconnectHandled) {
                return@launch
            }
            LogUtils.i("DevLog", "queryWiFiConnectionStatus")
            submitWiFiCredentials()
        }
    }

    /**
     * The network and password are read again at send time, so edits made after the first submit
     * are used. It returns silently when either is empty.
     */
    private fun submitWiFiCredentials() {
        val ssid = (viewModel.wifi.value as? WiFi)?.ssidHex.orEmpty()
        val password = binding.wifiPasswordInput.text.toString()
        if (ssid.isEmpty()) return
        if (password.isEmpty()) return
        viewModel.queryWiFiConnectionStatus(bluetoothBean, ssid, password)
    }

    companion object {
        /**
         * A null bean only logs and returns without launching. A non-Activity context needs
         * FLAG_ACTIVITY_NEW_TASK to start an activity.
         */
        fun start(context: Context, requestCode: Int, bluetoothBean: BluetoothBean?) {
            if (bluetoothBean == null) {
                LogUtils.logDebug("start ConfiguratorWiFiLowEnergyActivity failed")
                return
            }
            val intent = Intent(context, ConfiguratorWiFiLowEnergyActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra("extra_request_code", requestCode)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
