/*
 * Runs a check for a hub that failed to connect. It takes the BluetoothBean passed in the intent,
 * asks HubBleBuilder to scan for that lock, and switches the screen among three panels (checking,
 * success, fail) based on the result. initData reads the extra before the first check. Every check
 * calls showCheckingState and then connectHubForCheck, whose listener always ends in
 * updateResultView. A success starts a five-second countdown that closes the screen, while a
 * failure leaves the user to retry, send feedback or close.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.CountDownTimer
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import com.bumptech.glide.Glide
import com.quarinor.smartlock.pro.R
import com.pg.common.DES3Utils
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.common.MQTTMessageEvent
import com.pg.smartlocker.data.HubBleException
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeviceBean
import com.pg.smartlocker.data.ble.builder.HubBleBuilder
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.sys.FeedbackActivity
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.Util
import java.util.Locale

class HubConnectFailCheckActivity : BaseActivity() {

    /**
     * The views are held as Lazy objects and read through the delegates below, so findViewById
     * runs on first use, after the layout has been set.
     */
    private val checkingViewLazy = lazy { findViewById<LinearLayout>(R.id.activity_hub_connect_fail_check_checking) }
    private val successViewLazy = lazy { findViewById<LinearLayout>(R.id.activity_hub_connect_fail_check_success) }
    private val failViewLazy = lazy { findViewById<FrameLayout>(R.id.activity_hub_connect_fail_check_fail) }

    private val checkingAnimationViewLazy = lazy { findViewById<AppCompatImageView>(R.id.activity_hub_connect_fail_check_checking_animation) }
    private val successTipViewLazy = lazy { findViewById<TextView>(R.id.activity_hub_connect_fail_check_success_tip) }

    private val checkingAnimationView by checkingAnimationViewLazy
    private val checkingView by checkingViewLazy
    private val failView by failViewLazy
    private val successView by successViewLazy
    private val successTipView by successTipViewLazy

    /**
     * Set on the first success only, and startCountdown does nothing while it is non-null, so a
     * retry that succeeds again does not start a second countdown.
     */
    private var countDownTimer: CountDownTimer? = null
    /**
     * Null until readBluetoothExtra finds the extra; while it is null, connectHubForCheck starts
     * no scan and the checking panel stays shown.
     */
    private var bluetoothBean: BluetoothBean? = null

    companion object {
        /**
         * 启动新界面
         *
         * @param context：上下文
         * @param bluetoothBean：蓝牙设备信息
         */
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, HubConnectFailCheckActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, requires
            // FLAG_ACTIVITY_NEW_TASK, or startActivity throws.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    /**
     * @description   read bean data from the intent
     */
    private fun readBluetoothExtra() {
        if (intent != null && intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
        }
    }

    override fun findViews(v: View?) {
        // Close, check again and feedback all go to this activity's onClick, which tells them
        // apart by view id.
        setClickListeners(this, findViewById<AppCompatImageView>(R.id.activity_hub_connect_fail_check_close),
            findViewById<TextView>(R.id.activity_hub_connect_fail_check_again),
            findViewById<TextView>(R.id.activity_hub_connect_fail_check_feedback))
    }

    override fun getLayoutId() = R.layout.activity_hub_connect_fail_check

    override fun initData(context: Context?) {
        setStatusBarStyle(false, 1)
        // Must run before startChecking, since the scan takes the hub id, uuid, names and MAC from
        // this bean.
        readBluetoothExtra()
        checkingView.visibility = View.VISIBLE
        successView.visibility = View.GONE
        failView.visibility = View.GONE
        startChecking()
    }

    private fun startChecking() {
        showCheckingState()
        connectHubForCheck()
    }

    private fun showCheckingState() {
        // Skips all view work once the activity is finishing, so a late call does not load the
        // animation into a closing screen.
        if (!isFinishing) {
            Glide.with(this).load(R.drawable.ic_waiting).into(checkingAnimationView)
            checkingView.visibility = View.VISIBLE
            successView.visibility = View.GONE
            failView.visibility = View.GONE
        }
    }

    private fun connectHubForCheck() {
        bluetoothBean?.also {
            with(it) {
                // Scans through the hub for the lock described by the bean; the result comes back
                // only through the listener, which ends in updateResultView either way.
                HubBleBuilder.getInstance().scanDevices(
                    hubId, uuid, deviceName,
                    lockName, object : HubBleBuilder.HubBleListener {
                        override fun onSuccess(data: ByteArray?, messageEvent: MQTTMessageEvent?) {
                            val result = messageEvent?.pushResult
                            val deviceData = result?.data
                            val deviceList = deviceData?.devices

                            // The pushed device list may be null at any level; a null list gives
                            // no match and so a failed check.
                            val foundDevice = findMatchingDevice(deviceList)
                            foundDevice?.let {
                                // A weak signal only warns: for example, an rssi below
                                // LockerConfig.getLockRssi() shows the toast and then still shows the
                                // success panel.
                                if (foundDevice.rssi < LockerConfig.getLockRssi()) {
                                    UIUtil.showToast(getString(R.string.low_rssi))
                                }
                                updateResultView(true)
                            } ?: updateResultView(false)
                        }

                        override fun onFailure(messageEvent: MQTTMessageEvent?, exception: HubBleException?) {
                            updateResultView(false)
                        }
                    }
                )
            }
        }
    }

    private fun updateResultView(isSuccess: Boolean) {
        if (!isFinishing) {
            Glide.with(this).clear(checkingAnimationView)
            checkingView.visibility = View.GONE
            if (isSuccess) {
                successView.visibility = View.VISIBLE
                startCountdown()
            } else {
                failView.visibility = View.VISIBLE
            }
        }
    }

    private fun startCountdown() {
        if (countDownTimer == null) {
            object : CountDownTimer(5000L, 1000L) {
                override fun onTick(millisUntilFinished: Long) {
                    // Integer division truncates, so 3400 ms left shows 3 in the tip.
                    val second = millisUntilFinished / 1000
                    Util.setFormattedText(successTipView, R.string.check_success_tip, second)
                }

                override fun onFinish() {
                    // Closes the screen when the five seconds run out, with no action from the
                    // user.
                    finish()
                }
            }.also {
                countDownTimer = it
                it.start()
            }
        }
    }

    /**
     * Returns the first device whose MAC or name equals the bean's MAC or lock name, ignoring
     * case; an empty or null list returns null without logging.
     */
    private fun findMatchingDevice(deviceList: List<DeviceBean>?): DeviceBean? {
        if (!deviceList.isNullOrEmpty()) {
            // The scanned list is written to the log only in encrypted form.
            LogUtils.logDebug(R.string.logger_end_scan, DES3Utils.encrypt(deviceList.toString()))
            for (device in deviceList) {
                // Uppercasing with Locale.ROOT keeps the comparison independent of the device
                // language.
                if ((device.mac != null && device.mac?.uppercase(Locale.ROOT) == bluetoothBean?.mac?.uppercase(Locale.ROOT)) ||
                    (device.name != null && device.name?.uppercase(Locale.ROOT) == bluetoothBean?.lockName?.uppercase(Locale.ROOT))
                ) {
                    return device
                }
            }
        }
        return null
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.activity_hub_connect_fail_check_close -> {
                finish()
            }
            R.id.activity_hub_connect_fail_check_again -> {
                // Resets to the checking panel and scans again, reusing the bean read at start.
                startChecking()
            }
            R.id.activity_hub_connect_fail_check_feedback -> {
                // Opens feedback with the value 1 and records the choice as an analytics event.
                FeedbackActivity.start(this, 1)
                AnalyticsManager.getInstance().logEvent("hub_connect_fail", "feedback", "Y")
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Pauses Glide loads while the screen is hidden and clears the waiting animation; onResume
        // only resumes requests, so the animation is loaded again only by showCheckingState.
        Glide.with(this).pauseRequests()
        checkingAnimationView?.also {
            Glide.with(this).clear(checkingAnimationView)
        }
    }

    override fun onResume() {
        super.onResume()
        Glide.with(this).resumeRequests()
    }

    override fun onDestroy() {
        countDownTimer?.cancel()
        super.onDestroy()
    }
}
