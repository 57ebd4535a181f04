/*
 * Runs a signal-strength test between a camera hub and its gateway, shows the result, and then
 * leads the user to the next setup screen. Pressing start or recheck connects to the camera if
 * needed. A coroutine then polls CameraManager and stores the latest valid gateway Wi-Fi, gateway
 * RF and camera RF readings in fields. When polling ends, refreshResultView grades those readings
 * into rfState and wifiState and picks the title, icons and visible buttons through
 * setStepVisibility.
 */
package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.camera.sdk.listener.GetWifiSignalListener
import com.pg.common.util.LogUtils
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.getColorCompat
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.ui.activity.obm.LocksmithCheckActivity
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.extensions.gone
import com.pg.smartlocker.utils.extensions.visible
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

/**
 * 网络连接检测页面
 */
class CheckRssiActivity : ScopeBaseActivity() {

    private val startButton by lazy { findViewById<TextView>(R.id.activity_check_rssi_start) }
    private val skipButton by lazy { findViewById<TextView>(R.id.activity_check_rssi_skip) }
    private val recheckButton by lazy { findViewById<TextView>(R.id.activity_check_rssi_recheck) }
    private val resetWifiButton by lazy { findViewById<TextView>(R.id.activity_check_rssi_reset_wifi) }
    private val nextButton by lazy { findViewById<TextView>(R.id.activity_check_rssi_next) }
    private val nextStepButton by lazy { findViewById<TextView>(R.id.activity_check_rssi_next_step) }
    private val iconView by lazy { findViewById<AppCompatImageView>(R.id.activity_check_rssi_icon) }
    private val resultIconView by lazy { findViewById<AppCompatImageView>(R.id.activity_check_result_rssi_icon) }
    private val titleView by lazy { findViewById<TextView>(R.id.activity_check_rssi_title) }
    private val tipView by lazy { findViewById<TextView>(R.id.activity_check_rssi_tip) }
    private val resultLayout by lazy { findViewById<View>(R.id.activity_check_rssi_fail_layout) }
    private val rfStateView by lazy { findViewById<TextView>(R.id.activity_check_rssi_rf_state) }
    private val rfValueView by lazy { findViewById<TextView>(R.id.activity_check_rssi_rf_value) }
    private val wifiStateView by lazy { findViewById<TextView>(R.id.activity_check_rssi_wifi_state) }
    private val wifiValueView by lazy { findViewById<TextView>(R.id.activity_check_rssi_wifi_value) }

    private var connectCount = 0
    /**
     * Latest valid readings in dBm. 0 means no valid value has arrived in the current check,
     * because startCheck resets them and only values passing checkValidRssi are stored.
     */
    private var gwWifiRssi = 0
    private var gwRfRssi = 0
    private var camRfRssi = 0
    /**
     * With the one-second delay after each request, polling lasts about 15 seconds at most when
     * every answer says the camera is still connecting.
     */
    private val maxAttempts = 15

    private var bluetoothBean: BluetoothBean? = null
    /**
     * Defaults kept when the intent lacks the matching extra. isBinding decides whether skip is
     * offered on the first screen.
     */
    private var isBinding = true
    private var isResetWifi = false

    /**
     * Text colors for the three grades: strong for level 0, weak for level 1 and no-signal for
     * level 2.
     */
    private val strongColor by lazy { resources.getColorCompat(R.color.connection_detection_strong_color, theme) }
    private val weakColor by lazy { resources.getColorCompat(R.color.connection_detection_weak_color, theme) }
    private val noSignalColor by lazy { resources.getColorCompat(R.color.connection_detection_no_signal_color, theme) }

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK only for a non-Activity context, since Android needs that
         * flag to start an activity from outside a task. The extra keys must match the ones read
         * in readIntentExtras.
         */
        fun createIntent(ctx: Context, bluetoothBean: BluetoothBean?, isBinding: Boolean = true, isResetWifi: Boolean = false): Intent {
            val intent = Intent(ctx, CheckRssiActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("extraIsBinding", isBinding)
            intent.putExtra("extraResetWifi", isResetWifi)
            return intent
        }
    }

    /**
     * Intent extras are read before the skip button is shown or hidden, so isBinding already holds
     * the caller's value here.
     */
    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.lock_setting_set_door_ping)
        readIntentExtras()
        tipView.visibility = View.VISIBLE
        tipView.setText(R.string.check_rssi_content)
        if (isBinding) {
            skipButton.visibility = View.VISIBLE
        } else {
            skipButton.visibility = View.GONE
        }
    }

    override fun findViews(v: View?) {
        // The same action name is broadcast from onClick when handing off to the locksmith check
        // screen.
        registerFinishReceiver("action_finish_activity")
        applyStatusBarStyle(true, UIUtil.getColor(R.color.color_white), 1)
        setClickListeners(this, startButton, skipButton, recheckButton, resetWifiButton, nextButton, nextStepButton)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_check_rssi
    }

    /**
     * Start and recheck both run the full connect-and-check path. Recheck appears after a weak,
     * abnormal or failed result.
     */
    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_check_rssi_start -> connectCameraAndCheck()
            R.id.activity_check_rssi_next,
            R.id.activity_check_rssi_next_step,
            R.id.activity_check_rssi_skip -> {
                // RESULT_OK is set for all three exit buttons, whether the test passed or was
                // skipped.
                setResult(Activity.RESULT_OK)
                if (shouldInstallHub()) {
                    LocksmithUtil.getLocksmithBean()?.bluetoothBean = bluetoothBean
                    // The bluetoothBean is copied onto the shared locksmith bean before
                    // LocksmithCheckActivity starts, so that screen can read it from
                    // LocksmithUtil.
                    LocksmithCheckActivity.start(this)
                    IntentConfig.sendBroadcast("action_finish_activity")
                }
                finish()
            }
            R.id.activity_check_rssi_recheck -> connectCameraAndCheck()
            R.id.activity_check_rssi_reset_wifi -> {
                // Opens the Wi-Fi setup screen with this lock's bluetoothBean and closes this
                // screen. The user must run the check again from that flow.
                VisionSetWifiActivity.start(this, bluetoothBean, true)
                finish()
            }
        }
    }

    /**
     * True only for a locksmith account whose locksmith bean exists and needs a hub, and only when
     * this screen was not opened for a Wi-Fi reset. In every other case, the exit buttons just
     * finish the activity.
     */
    private fun shouldInstallHub(): Boolean {
        return if (AccountUserRole.isLocksmith()) {
            val locksmithBean = LocksmithUtil.getLocksmithBean()
            locksmithBean != null && locksmithBean.needInstallHub() && !isResetWifi
        } else {
            false
        }
    }

    /**
     * Each field is overwritten only when its extra is present, so missing extras keep the field
     * defaults.
     */
    private fun readIntentExtras() {
        intent.run {
            if (hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = getParcelableExtraCompat(BluetoothBean.EXTRA_BLUETOOTH, BluetoothBean::class.java)
            }
            if (hasExtra("extraIsBinding")) {
                isBinding = this.getBooleanExtra("extraIsBinding", true)
            }
            if (hasExtra("extraResetWifi")) {
                isResetWifi = this.getBooleanExtra("extraResetWifi", false)
            }
        }
    }

    /**
     * Reuses an existing camera connection. On connect failure, only a toast is shown and no check
     * starts. Status changes are ignored.
     */
    private fun connectCameraAndCheck() {
        if (CameraManager.getInstance().isConnected()) {
            startCheck()
        } else {
            CameraManager.getInstance().connect(PGApp.getContext(), object : ConnectListener {
                override fun onConnected(hostDevBean: HostDevBean?) {
                    startCheck()
                }

                override fun onFailure(cameraException: CameraException) {
                    UIUtil.showToast(R.string.try_again)
                }

                override fun onStatusChanged(connectType: Int) {
                }
            })
        }
    }

    /**
     * Resets the stored readings and grades before polling. updateLevel can only raise rfState and
     * wifiState, so values from an earlier run would otherwise carry over.
     */
    private fun startCheck() {
        resetViewsForStart()
        gwWifiRssi = 0
        gwRfRssi = 0
        camRfRssi = 0
        rfState = 0
        wifiState = 0
        CameraManager.getInstance().startSignalCheck()
        // Polling runs on the IO dispatcher because each attempt suspends until the camera
        // callback answers.
        launch(Dispatchers.IO) {
            var shouldRetry = true
            for (i in 0 until maxAttempts) {
                if (!shouldRetry) break
                val levelResult = awaitWifiSignal()
                // Only result 0 (camera still connecting) causes another attempt. A camera RF
                // reading (1) or an error (-1) ends polling early.
                shouldRetry = levelResult == 0
                delay(1000)
            }
            // Signal checking is stopped before the result is drawn. The UI update is switched to
            // Main because views may only be touched there.
            CameraManager.getInstance().stopSignalCheck()
            withContext(Dispatchers.Main) {
                refreshResultView()
            }
        }
    }

    /**
     * Step 1 hides every button, because setStepVisibility has no case for it. This keeps the user
     * from pressing anything while the check runs.
     */
    private fun resetViewsForStart() {
        titleView.setText(R.string.hub_connection_detection_title)
        tipView.visibility = View.VISIBLE
        tipView.setText(R.string.ping_test_content_new)
        iconView.visible()
        loadIconDrawable()
        resultLayout.visibility = View.GONE
        setStepVisibility(1)
    }

    private fun loadIconDrawable() {
        Glide.with(this)
            .load(R.drawable.ic_798hk_test)
            .into(iconView)
    }

    private fun clearIconImage() {
        // Stops the animated test icon. loadIconDrawable loads it again at the next check.
        Glide.with(this).clear(iconView)
    }

    override fun onPause() {
        super.onPause()
        clearIconImage()
    }

    /**
     * If all three readings are still 0 after polling, the result counts as a link failure (step
     * 4: recheck and reset Wi-Fi). Otherwise the readings are graded.
     */
    private fun refreshResultView() {
        if (gwWifiRssi == 0 && camRfRssi == 0 && gwRfRssi == 0) {
            setStepVisibility(4)
            clearIconImage()
            resultLayout.visibility = View.GONE
            setResultIcon(R.drawable.ic_check_rssi_fail)
            titleView.setText(R.string.link_failure_title)
            tipView.visibility = View.VISIBLE
            tipView.setText(R.string.link_failure_content)
        } else {
            tipView.visibility = View.GONE
            // The texts must be built before the state checks below, because buildRssiText and
            // buildWifiText raise rfState and wifiState as a side effect.
            val rfRssi = buildRssiText()
            val wifiSignal = buildWifiText()
            // Both grades at 0 means both links are strong. That shows success with only the next
            // button (step 2).
            if (rfState == 0 && wifiState == 0) {
                resultLayout.visibility = View.GONE
                setResultIcon(R.drawable.ic_check_rssi_result_success)
                titleView.setText(R.string.ping_test_state_result_ok)
                setStepVisibility(2)
            } else {
                resultLayout.visibility = View.VISIBLE
                wifiValueView.text = wifiSignal
                rfValueView.text = rfRssi
                setStepVisibility(3)
                when (rfState) {
                    0 -> {
                        rfStateView.setTextColor(strongColor)
                        rfStateView.setText(R.string.ping_test_state_ok)
                    }
                    1 -> {
                        rfStateView.setTextColor(weakColor)
                        rfStateView.setText(R.string.ping_test_state_poor)
                    }
                    else -> {
                        rfStateView.setTextColor(noSignalColor)
                        rfStateView.setText(R.string.ping_test_state_Abnormal)
                    }
                }
                when (wifiState) {
                    0 -> {
                        wifiStateView.setTextColor(strongColor)
                        wifiStateView.setText(R.string.ping_test_state_ok)
                    }
                    1 -> {
                        wifiStateView.setTextColor(weakColor)
                        wifiStateView.setText(R.string.ping_test_state_poor)
                    }
                    else -> {
                        wifiStateView.setTextColor(noSignalColor)
                        wifiStateView.setText(R.string.ping_test_state_Abnormal)
                    }
                }
                // Any level-2 grade marks the whole result abnormal. Otherwise at least one link
                // is level 1, so the result is shown as poor.
                if (rfState == 2 || wifiState == 2) {
                    setResultIcon(R.drawable.ic_check_rssi_result_fail)
                    titleView.setText(R.string.ping_test_state_result_Abnormal)
                } else {
                    setResultIcon(R.drawable.ic_check_rssi_result_weak)
                    titleView.setText(R.string.ping_test_state_result_poor)
                }
            }
        }
    }

    /**
     * Swaps the animated test icon for a static result image.
     */
    private fun setResultIcon(@DrawableRes drawableRes: Int) {
        resultIconView.visible()
        iconView.gone()
        resultIconView.setImageResource(drawableRes)
    }

    /**
     * Requests the signal values once: 0 when the camera is still connecting, 1 when a camera RF value arrived, -1 on error.
     */
    private suspend fun awaitWifiSignal(): Int = suspendCancellableCoroutine { continuation ->
        CameraManager.getInstance().getWifiSignal(object : GetWifiSignalListener {
            // Valid gateway values update their fields on every callback, even when the camera is
            // still connecting.
            override fun onWifiSignal(channel: Int, gwWifiSignal: Int, gwRfSignal: Int, connectType: Int, camRfSignal: Int) {
                LogUtils.i("dana", "channel:$channel gwWifiRssi:$gwWifiSignal gwRfRssi:$gwRfSignal connectState:$connectType camRfRssi:$camRfSignal")
                if (checkValidRssi(gwWifiSignal)) gwWifiRssi = gwWifiSignal
                if (checkValidRssi(gwRfSignal)) gwRfRssi = gwRfSignal
                // connectType 2 is treated as still connecting and resumes with 0. A valid camera
                // RF value resumes with 1. A callback that matches neither also resumes with 0, so
                // polling asks again within maxAttempts.
                if (connectType == 2) {
                    connectCount++
                    if (isActive) {
                        continuation.resume(0)
                    }
                } else if (checkValidRssi(camRfSignal)) {
                    camRfRssi = camRfSignal
                    if (isActive) {
                        continuation.resume(1)
                    }
                } else {
                    if (isActive) {
                        continuation.resume(0)
                    }
                }
            }
            // Any error resumes with -1, which also ends the polling loop in startCheck.
            override fun onError(exception: CameraException) {
                LogUtils.i("dana", "getWifiSignal exception:${exception.message}")
                if (isActive) {
                    continuation.resume(-1)
                }
            }
        })
    }

    /**
     * 0 and -90 are both treated as "no reading", so neither value is ever stored.
     */
    private fun checkValidRssi(rssi: Int): Boolean {
        return rssi != -90 && rssi != 0
    }

    /**
     * Grades per link: 0 strong, 1 poor, 2 abnormal. Only startCheck resets them, and updateLevel
     * only raises them.
     */
    private var rfState = 0
    private var wifiState = 0

    /**
     * Shows the weaker (lower) of the two RF readings when both are set. For example, gateway -75
     * and camera -60 gives "-75dBm". If either reading is missing, the text is "--".
     */
    private fun buildRssiText(): String {
        var text = "--"
        if (camRfRssi != 0 && camRfRssi != -90 && gwRfRssi != 0 && gwRfRssi != -90) {
            text = if (gwRfRssi < camRfRssi) {
                "${gwRfRssi}dBm"
            } else {
                "${camRfRssi}dBm"
            }
        }
        // Grading for the example above: neither value is below -80 or equal to 0, but -75 is
        // below -70, so rfState becomes 1 (poor). A missing camera reading (0) makes the grade 2.
        // A positive value also grades as poor.
        if (gwRfRssi < -80 || camRfRssi < -80 || gwRfRssi == 0 || camRfRssi == 0) {
            updateLevel(true, 2)
        } else if (gwRfRssi < -70 || camRfRssi < -70 || gwRfRssi >= 0 || camRfRssi >= 0) {
            updateLevel(true, 1)
        }
        return text
    }

    /**
     * A gateway Wi-Fi reading of -85 grades as 2, -75 grades as 1 and -65 keeps grade 0. The
     * displayed text is "--" only when no valid value was stored.
     */
    private fun buildWifiText(): String {
        var text = "--"
        if (gwWifiRssi != -90 && gwWifiRssi != 0) {
            text = "${gwWifiRssi}dBm"
        }
        if (gwWifiRssi < -80 || gwWifiRssi == 0) {
            updateLevel(false, 2)
        } else if (gwWifiRssi < -70 || gwWifiRssi >= 0) {
            updateLevel(false, 1)
        }
        return text
    }

    /**
     * Keeps the higher of the current and the new grade, so the worst finding for a link wins.
     */
    private fun updateLevel(isRf: Boolean, state: Int) {
        if (isRf) {
            if (rfState < state) rfState = state
        } else if (wifiState < state) {
            wifiState = state
        }
    }

    /**
     * Hides all six buttons first, so each step shows exactly its own set. Step 0 shows start and
     * skip, 2 shows next, 3 shows recheck and next step, and 4 shows recheck and reset Wi-Fi. Any
     * other value leaves all buttons hidden.
     */
    private fun setStepVisibility(step: Int) {
        startButton.visibility = View.GONE
        resetWifiButton.visibility = View.GONE
        skipButton.visibility = View.GONE
        nextButton.visibility = View.GONE
        nextStepButton.visibility = View.GONE
        recheckButton.visibility = View.GONE
        when (step) {
            0 -> {
                startButton.visibility = View.VISIBLE
                skipButton.visibility = View.VISIBLE
            }
            2 -> nextButton.visibility = View.VISIBLE
            3 -> {
                recheckButton.visibility = View.VISIBLE
                nextStepButton.visibility = View.VISIBLE
            }
            4 -> {
                recheckButton.visibility = View.VISIBLE
                resetWifiButton.visibility = View.VISIBLE
            }
        }
    }
}
