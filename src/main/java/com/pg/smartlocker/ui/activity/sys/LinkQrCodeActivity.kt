/*
 * Scans QR codes with the camera, accepts only links on the two tapcom hosts, resolves each link
 * to a serial number on the IO dispatcher, then asks the server to bind that serial to the current
 * device along with the brand name. The device id is the Bluetooth extra's uuid when present,
 * otherwise the "deviceId" extra. Every outcome ends in a dialog: success broadcasts, returns
 * RESULT_OK and finishes, while failure offers another scan or leaving. resumeScan is called
 * whenever the screen should accept another code.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.BarcodeObserver
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.BindingSnResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityLinkQrCodeBinding
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.UrlRedirectUtils
import com.pg.smartlocker.view.dialog.ConfirmAndCancel5Dialog
import com.pg.smartlocker.view.dialog.NewConfirmDialog
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class LinkQrCodeActivity : ScopeBaseActivity() {
    /**
     * Built on first access with no locking, so it must only be touched from one thread;
     * initContentView makes its root the content view.
     */
    val binding: ActivityLinkQrCodeBinding by lazy(LazyThreadSafetyMode.NONE) {
        ActivityLinkQrCodeBinding.inflate(layoutInflater)
    }

    /**
     * Returns 0 because the content view comes from the binding in initContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        setStatusBarStyle(true, 2)
    }

    /**
     * Falls back to an empty string when the extra is missing.
     */
    val deviceId: String by lazy {
        intent.getStringExtra("deviceId") ?: ""
    }
    val brandName: String? by lazy {
        intent.getStringExtra("brandName")
    }

    private val confirmDialog: ConfirmAndCancel5Dialog by lazy {
        ConfirmAndCancel5Dialog(this).apply {
            setContentRes(R.string.link_qr_tip)
            setCancelText(R.string.cancel)
            setConfirmText(R.string.confirm)
        }
    }

    private fun readBluetoothExtra() {
        val intent = intent
        if (intent.hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
            // bluetoothBean stays null when the extra is absent, which makes handleBarcode fall
            // back to deviceId.
            bluetoothBean = getParcelableExtraCompat(intent, BluetoothBean.EXTRA_BLUETOOTH, BluetoothBean::class.java)
        }
    }

    /**
     * Created on first use, after the binding's preview and overlay views exist; each decoded
     * value goes to handleBarcode.
     */
    val barcodeObserver: BarcodeObserver by lazy {
        BarcodeObserver(this, this, binding.cameraPreview, binding.viewFinderOverlay) {
            handleBarcode(it)
        }
    }

    override fun initViews(context: Context) {
        // Must run before scanning starts so handleBarcode picks the right device id.
        readBluetoothExtra()
        lifecycle.addObserver(barcodeObserver)
        // Joins the two strings with a single space.
        val tip = "${UIUtil.getString(R.string.scan_qr_code_link_tip)} ${UIUtil.getString(R.string.link_qr_tip)}"
        binding.tvTip.text = tip
        binding.titleBar.setOnBackButtonClickListener { finish() }
    }

    private var bluetoothBean: BluetoothBean? = null

    fun handleBarcode(value: String) {
        val vk = validateUrl(value)
        if (vk.length > 0) {
            // The Bluetooth uuid wins; if the bean or its uuid is null, the intent's deviceId is
            // used, which may be "".
            val devicesId = bluetoothBean?.uuid ?: deviceId
            startBind(devicesId, vk)
        } else {
            barcodeObserver.resumeScan()
        }
    }

    // Resolves the scanned link to the serial number off the main thread, then binds it
    fun startBind(devicesId: String, url: String) {
        showLoading()
        lifecycleScope.launch(Dispatchers.IO) {
            // Resolving the short link runs on the IO dispatcher; a null result means no serial
            // could be extracted.
            val sn = UrlRedirectUtils.extractVkFromShortUrl(url)
            if (sn != null) {
                bindDevice(devicesId, sn)
            } else {
                // The loading and dialog calls are switched to the main thread.
                withContext(Dispatchers.Main) {
                    hideLoading()
                    val message = UIUtil.getString(R.string.link_qr_fail)
                    dispatchBindFail(message)
                }
            }
        }
    }

    fun bindDevice(devicesId: String, sn: String) {
        PGNetManager.getInstance()
            .bindingSn(devicesId, sn, brandName)
            .subscribe(object : BaseSubscriber<BindingSnResponse>() {
                override fun onNext(response: BindingSnResponse) {
                    super.onNext(response)
                    hideLoading()
                    // Checks run in order and the first match wins: isBound counts as success,
                    // while isAlreadyBound shows the linked message as a failure.
                    if (response.isSucess()) {
                        dispatchBindSuccess()
                    } else if (response.isAlreadyBound) {
                        val message = UIUtil.getString(R.string.link_qr_linked)
                        dispatchBindFail(message)
                    } else if (response.notExist()) {
                        val message = UIUtil.getString(R.string.link_qr_not_exist)
                        dispatchBindFail(message)
                    } else if (response.isBound) {
                        dispatchBindSuccess()
                    } else {
                        val message = UIUtil.getString(R.string.link_qr_fail)
                        dispatchBindFail(message)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    e.printStackTrace()
                    // On a network error the user gets a toast and scanning resumes without any
                    // dialog.
                    UIUtil.showToast(R.string.try_again)
                    barcodeObserver.resumeScan()
                    hideLoading()
                }

            })
    }

    private fun dispatchBindSuccess() {
        showBindSuccessDialog()
    }

    fun showBindSuccessDialog() {
        // The only way out of the success dialog is its confirm button, which finishes the screen.
        NewConfirmDialog(this).apply {
            this.setTitle(R.string.tapcom_bind_success)
            this.setContentRes(R.string.tapcom_bind_success_content)
            this.setConfirmText(R.string.ok)
            this.setOnConfirmListener {
                finishWithSuccess()
            }
        }.show()
    }

    private fun finishWithSuccess() {
        // Receivers registered for this action are told that linking succeeded before the screen
        // closes.
        IntentConfig.sendBroadcast("com.pg.smartlocker.action_finish_link_qr_code_success")
        setResult(RESULT_OK)
        finish()
    }

    private fun dispatchBindFail(message: String) {
        showBindFailDialog(message)
    }

    fun showBindFailDialog(message: String) {
        // Cannot be dismissed by touching outside; confirm rescans, and cancel finishes the screen
        // without setting a result.
        ConfirmAndCancel5Dialog(this).apply {
            this.setCancelableOutside(false)
            this.setTitle(R.string.tapcom_bind_fail)
            this.setContent(message)
            this.setCancelText(R.string.back)
            this.setConfirmText(R.string.tapcom_rebinding)
            this.setCancelableOutside(false)
            this.setOnButtonClickListener(object : ConfirmAndCancel5Dialog.OnClickListener {
                override fun onConfirm() {
                    barcodeObserver.resumeScan()
                }

                override fun onCancel() {
                    finish()
                }

            })
        }.show()
    }

    override fun initContentView() {
        super.initContentView()
        setContentView(binding.root)
        setStatusBarStyle(true, 2)
    }

    companion object {

        @JvmStatic
        public fun launchActivity(context: Context, bean: BluetoothBean) {
            launchWithBluetooth(context, bean)
        }

        private fun launchWithBluetooth(context: Context, bean: BluetoothBean) {
            val intent = createIntent(context, bean)
            context.startActivity(intent)
        }

        fun createIntent(context: Context, bluetoothBean: BluetoothBean): Intent {
            return Intent(context, LinkQrCodeActivity::class.java).apply {
                // Starting an activity from a non-Activity context requires a new task.
                if (context !is Activity) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
        }

        fun launchWithDevice(context: Context, deviceId: String, brand: String?) {
            val intent = createDeviceIntent(context, deviceId, brand)
            context.startActivity(intent)
        }

        fun createDeviceIntent(context: Context, deviceId: String, brand: String?): Intent {
            return Intent(context, LinkQrCodeActivity::class.java).apply {
                if (context !is Activity) {
                    this.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                // Uses the same keys that deviceId and brandName read back.
                putExtra("deviceId", deviceId)
                putExtra("brandName", brand)
            }
        }

        // Returns the link if it points to a tapcom host, otherwise an empty string
        fun validateUrl(url: String): String {
            try {
                val uri = Uri.parse(url)
                if (uri.scheme == "https" && (uri.host == "tapcom.app" || uri.host == "preview.tapcom.app")) {
                    return url
                } else {
                    UIUtil.showToast(R.string.link_qr_error)
                }
            } catch (e: Exception) {
                //ignore
            }
            return ""
        }

    }
}
