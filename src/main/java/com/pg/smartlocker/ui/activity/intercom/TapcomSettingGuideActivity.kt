/*
 * Leads the user to link a lock by QR code, either straight away or after a Bluetooth scan has
 * confirmed the lock. A click on the link view goes through onLinkClicked. If a Bluetooth bean
 * came with the intent and the checker supports it, the code first checks permission and then asks
 * the view model to scan. The view model's result flow then either opens the QR screen or shows a
 * not-found dialog. Every other case opens the QR screen at once, using the Bluetooth bean or the
 * seam device id.
 */
package com.pg.smartlocker.ui.activity.intercom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.BlePermissionObserver
import com.pg.smartlocker.common.DeviceStateChecker
import com.pg.smartlocker.common.firebase.TapcomManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.SeamBean
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.getSerializableExtraCompat
import com.pg.smartlocker.ui.activity.sys.LinkQrCodeActivity
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.TapComUtil
import com.pg.smartlocker.utils.extensions.collectWithLifecycle
import com.pg.smartlocker.utils.extensions.observeWithCallbacks
import org.koin.androidx.viewmodel.ext.android.viewModel
import java.lang.ref.WeakReference

class TapcomSettingGuideActivity : BaseBluetoothActivity() {

    val viewModel by viewModel<TapcomSettingGuideViewModel>()
    private val blePermissionObserver by lazy { BlePermissionObserver(WeakReference(this)) }
    val deviceStateChecker by lazy { DeviceStateChecker(this) }

    /**
     * Null when the launching intent carries no Bluetooth extra, which sends every path to the
     * seam branch of openQrCodeActivity.
     */
    private val bluetoothBean by lazy {
        intent.getParcelableExtraCompat(BluetoothBean.EXTRA_BLUETOOTH, BluetoothBean::class.java)
    }
    private val seamBean by lazy {
        intent?.getSerializableExtraCompat("extraSeamBean", SeamBean::class.java)
    }

    private val linkTextView by lazy { findViewById<TextView>(R.id.activity_tapcom_setting_guide_link) }
    val learnTextView by lazy { findViewById<TextView>(R.id.activity_tapcom_setting_guide_learn) }

    override fun getLayoutId(): Int = R.layout.activity_tapcom_setting_guide

    override fun findViews(v: View?) {
        initTitleBar(true, 1)
        registerFinishReceiver("com.pg.smartlocker.action_finish_link_qr_code_success")
        setToolbarTitleRes(R.string.settings_qr_code)
    }

    override fun initViews(context: Context) {
        setClickListeners(this, linkTextView, learnTextView)
        // The observer is added here so it is tied to this activity's lifecycle before any click
        // can call checkBlePermission.
        lifecycle.addObserver(blePermissionObserver)
        observeData()
    }

    private fun observeData() {
        // The first callback shows the loading indicator and the second hides it, both driven by
        // the view model's UI state emissions.
        observeWithCallbacks(viewModel.uiStateSharedFlow, {
            showLoading()
        }, {
            hideLoading()
        })
        collectWithLifecycle(viewModel.connectResultSharedFlow) {
            handleConnectResult(it)
        }
    }

    /**
     * A false result shows the not-found dialog only when a Bluetooth bean exists; without one, a
     * failed result does nothing.
     */
    fun handleConnectResult(isSuccess: Boolean) {
        if (isSuccess) openQrCodeActivity()
        else {
            bluetoothBean?.apply { deviceStateChecker.showDeviceNotFoundDialog(this) }
        }
    }

    fun openQrCodeActivity() {
        if (bluetoothBean != null) {
            LinkQrCodeActivity.launchActivity(this, bluetoothBean!!)
        } else {
            // When the seam bean is missing as well, an empty address is passed on to the QR
            // screen.
            val macAddress = seamBean?.deviceId ?: ""
            LinkQrCodeActivity.launchWithDevice(this, macAddress, "SEAM")
        }
    }

    fun onLinkClicked() {
        // A missing bean or an unsupported device skips the scan and falls through to open the QR
        // screen directly; the early return keeps the scan path from also opening it.
        bluetoothBean?.apply {
            if (deviceStateChecker.isQuarinorBleName(this)) {
                // Scan for the lock only once the Bluetooth permissions are granted
                blePermissionObserver.checkBlePermission({
                    viewModel.autoScanBle(this)
                })
                return
            }
        }
        openQrCodeActivity()
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.activity_tapcom_setting_guide_link -> {
                onLinkClicked()
            }

            R.id.activity_tapcom_setting_guide_learn -> {
                // The report is sent before the page opens, on every click of the learn view.
                TapcomManager.reportTapcomSet("00")
                TapComUtil.openTapComPage(this)
            }
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, TapcomSettingGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            bluetoothBean?.let { intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, it) }
            context.startActivity(intent)
        }

        @JvmStatic
        fun start(context: Context, seamBean: SeamBean?) {
            val intent = Intent(context, TapcomSettingGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            seamBean?.let { intent.putExtra("extraSeamBean", it) }
            context.startActivity(intent)
        }
    }
}
