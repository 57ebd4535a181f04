/*
 * Runs a bottom-anchored scan-to-unlock screen. The camera scanner reads a barcode, and the raw
 * text, or a serial number pulled from a card payload, is resolved to a device id. Resolution
 * tries the local locker cache first, then one of three network lookups. A BluetoothBean is then
 * chosen from owned or shared lockers, and UnlockUtil performs the unlock. Each stage reports
 * through updateState and updateUi, which drive the status views and log analytics events. Two
 * shared Bundles carry the flow: dataBundle holds the outcome fields for "scan_unlock", and
 * analyticsBundle holds per-stage durations measured from startTime, which each stage resets.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.Gravity
import android.view.View
import android.view.WindowManager
import android.widget.TextView

import androidx.activity.result.ActivityResultLauncher
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.app.AppCompatActivity
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.CircularProgressDrawable

import com.clj.fastble.BleManager
import com.google.mlkit.vision.barcode.common.Barcode
import com.pg.barcode.BarcodeScannerControl
import com.pg.barcode.BarcodeScannerView
import com.pg.barcode.callbacks.BarcodeScannerResultListener
import com.pg.camera.sdk.CameraManager
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.CmdException
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetDeviceIdResponse
import com.pg.smartlocker.data.api.network.response.GetDeviceInfoResponse
import com.pg.smartlocker.data.api.network.response.GetSnAndQrResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MyTempLockerBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.data.cache.dao.MyTempLockerDao
import com.pg.smartlocker.extendDispatcher
import com.pg.smartlocker.service.MQTTService
import com.pg.smartlocker.ui.activity.guide.ScanUnlockLearnMoreActivity
import com.pg.smartlocker.ui.viewmodels.ScanAndConnectViewModel
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.UnlockUtil
import com.pg.smartlocker.utils.UrlRedirectUtils
import com.pg.smartlocker.utils.VCardUtils
import com.quarinor.smartlock.pro.R

import java.net.URI

import kotlin.coroutines.CoroutineContext
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.MainScope
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

import org.koin.androidx.viewmodel.ext.android.viewModel

/**
 * Acts as its own coroutine scope, scanner result listener and click listener, so scanner
 * callbacks and the three buttons all land on this one instance.
 */
class ScanUnlockDialog : AppCompatActivity(), CoroutineScope, BarcodeScannerResultListener,
    View.OnClickListener {

    /**
     * Backs coroutineContext, so every bare launch in this class runs in this main-thread scope
     * unless a dispatcher is passed.
     */
    private val scope = MainScope()
    override val coroutineContext: CoroutineContext
        get() = scope.coroutineContext

    /**
     * Marks the last stage boundary. Each stage logs (now - startTime) / 1000 as seconds and then
     * resets it. For example, a scan 2500 ms after onResume records scanCode = 2.5.
     */
    private var startTime: Long = 0

    /**
     * Provided by Koin. The flow uses it only to record the unlocked uuid after a successful
     * unlock.
     */
    private val viewModel: ScanAndConnectViewModel by viewModel()

    /**
     * Views are looked up lazily, so none of them may be touched before setContentView runs in
     * onCreate.
     */
    private val closeButton by lazy { findViewById<AppCompatImageView>(R.id.dialog_scan_unlock_close) }
    private val loadingImage by lazy { findViewById<AppCompatImageView>(R.id.dialog_scan_unlock_loading) }
    private val stateText by lazy { findViewById<TextView>(R.id.dialog_scan_unlock_message_title) }
    private val messageText by lazy { findViewById<TextView>(R.id.dialog_scan_unlock_message) }
    private val scannerView by lazy { findViewById<BarcodeScannerView>(R.id.barcode_scanner_view) }
    private val tryAgainButton by lazy { findViewById<TextView>(R.id.dialog_scan_unlock_try_again) }
    private val learnMoreButton by lazy { findViewById<TextView>(R.id.dialog_scan_unlock_learn_more) }

    /**
     * Strings are resolved lazily because getString needs the activity's resources, which are not
     * ready while fields are initialised.
     */
    private val failQrText by lazy { getString(R.string.scan_unlock_fail_qr) }
    private val failPeriodText by lazy { getString(R.string.scan_unlock_fail_period) }
    private val failInvalidText by lazy { getString(R.string.scan_unlock_fail_invalid) }
    private val failBluetoothText by lazy { getString(R.string.scan_unlock_fail_bluetooth) }
    private val failNetworkText by lazy { getString(R.string.scan_unlock_fail_network) }
    private val failBleText by lazy { getString(R.string.scan_unlock_fail_ble) }
    private val failLocationText by lazy { getString(R.string.scan_unlock_fail_location) }

    private val unlockUtil = UnlockUtil(this)
    /**
     * A single spinner drawable is shared by every state. STATE_WORKING starts it only when it is
     * not already running.
     */
    private val progressDrawable by lazy { createProgressDrawable() }
    /**
     * Registered during construction, which ActivityResult registration requires before the
     * activity starts. Only RESULT_OK from the permission screen starts the scanner; any other
     * result leaves it off.
     */
    private val resultLauncher: ActivityResultLauncher<Intent> = registerForActivityResult(
        ActivityResultContracts.StartActivityForResult()
    ) { result ->
        if (result.resultCode == Activity.RESULT_OK) {
            onPermissionGranted()
        }
    }

    /**
     * dataBundle feeds the "scan_unlock" event and is cleared at each getDevice. analyticsBundle
     * feeds "scan_unlock_time" and is cleared whenever scanning restarts.
     */
    private val dataBundle by lazy { createDataBundle() }
    private val analyticsBundle by lazy { createAnalyticsBundle() }
    /**
     * Lazy so that scannerView, and with it the preview and overlay, is resolved only after the
     * layout is inflated.
     */
    private val scannerControl by lazy { createScannerControl() }

    private fun createDataBundle() = Bundle()
    private fun createAnalyticsBundle() = Bundle()
    /**
     * Wires the control to the preview and overlay inside scannerView. The control stays idle
     * until startScanner adds it as a lifecycle observer.
     */
    private fun createScannerControl(): BarcodeScannerControl {
        return BarcodeScannerControl(
            this,
            this,
            scannerView.cameraPreview,
            scannerView.viewFinderOverlay,
            null,
            this
        )
    }

    /**
     * Builds a large spinner in the app's primary colour, shown in loadingImage while work is in
     * progress.
     */
    private fun createProgressDrawable(): CircularProgressDrawable {
        val drawable = CircularProgressDrawable(this)
        drawable.setColorSchemeColors(ContextCompat.getColor(this, R.color.colorPrimary))
        drawable.setStyle(CircularProgressDrawable.LARGE)
        return drawable
    }

    companion object {
        /**
         * These state values are consumed by updateUi. Any other value changes no views but still
         * logs a timing event.
         */
        private const val STATE_READY = 0
        private const val STATE_WORKING = 1
        private const val STATE_FINISH = 2
        private const val STATE_ERROR = 3

        /**
         * A non-activity context has no task to join, so FLAG_ACTIVITY_NEW_TASK is required.
         * Started from an activity, the screen joins the caller's task.
         */
        fun start(context: Context) {
            val intent = Intent(context, ScanUnlockDialog::class.java)
            if (context !is Activity) {
                intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            }
            context.startActivity(intent)
        }
    }

    private fun onPermissionGranted() {
        startScanner()
    }

    /**
     * Adding the control as a lifecycle observer lets lifecycle callbacks start the camera.
     * Lifecycle does not register an observer twice, so calls from onResume, retries and
     * onPermissionGranted do not stack. Without a passed runtime check, scanning never starts.
     */
    private fun startScanner() {
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            lifecycle.addObserver(scannerControl)
        }
    }

    /**
     * Detaching the control stops scanning. It runs on pause and right after each scan, so only
     * one code is handled per attempt.
     */
    private fun stopScanner() {
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            lifecycle.removeObserver(scannerControl)
        }
    }

    /**
     * Strings of up to 16 characters are kept whole, and longer ones are cut to their first 15.
     * For example, a 16-character serial stays 16, while a 20-character one becomes 15.
     */
    private fun savePrefix(sn: String) {
        val prefix = if (sn.length <= 16) {
            sn
        } else {
            sn.substring(0, 15)
        }
        dataBundle.putString("prefix", prefix)
    }

    /**
     * Records the lock type and uuid, then a label chosen by type: 1 gives "ble", 2 gives "hub"
     * plus hubVersion, 3 gives "gw", and anything else gives "other". Except for lockType and
     * uuid, the labels are mirrored into analyticsBundle. In this file it is called only with 1.
     */
    private fun saveUnlockType(b: BluetoothBean, type: Int) {
        dataBundle.putInt("lockType", b.lockType)
        dataBundle.putString("uuid", b.uuid)
        when (type) {
            1 -> {
                dataBundle.putString("unlockType", "ble")
                analyticsBundle.putString("unlockType", "ble")
            }
            2 -> {
                dataBundle.putString("unlockType", "hub")
                dataBundle.putString("hubVersion", b.hubVersion)

                analyticsBundle.putString("unlockType", "hub")
                analyticsBundle.putString("hubVersion", b.hubVersion)
            }
            3 -> {
                dataBundle.putString("unlockType", "gw")

                analyticsBundle.putString("unlockType", "gw")
            }
            else -> {
                dataBundle.putString("unlockType", "other")

                analyticsBundle.putString("unlockType", "other")
            }
        }
    }

    /**
     * Turns an optional string resource into the title, with null giving an empty title. Posting
     * to Main lets the background lookup coroutines call it directly.
     */
    private fun updateState(state: Int, rid: Int?, message: String = "") {
        launch(Dispatchers.Main) {
            if (rid != null) {
                updateUi(state, resources.getString(rid), message)
            } else {
                updateUi(state, "", message)
            }
        }
    }

    /**
     * Applies one of four view states. FINISH logs "scan_unlock" with code 0 and closes the
     * screen. ERROR logs code 1, keeping whatever msg the failing step stored. After any state,
     * including READY and WORKING, it logs "scan_unlock_time" with the seconds since startTime and
     * resets startTime.
     */
    private fun updateUi(state: Int, title: String = "", message: String = "") {
        launch(Dispatchers.Main) {
            when (state) {
                STATE_READY -> {
                    // Returns to the idle prompt: spinner stopped, learn-more shown, message
                    // cleared, try-again hidden.
                    progressDrawable.stop()
                    loadingImage.visibility = View.INVISIBLE
                    stateText.setText(R.string.scan_qr_code)
                    learnMoreButton.visibility = View.VISIBLE
                    this@ScanUnlockDialog.messageText.text = ""
                    tryAgainButton.visibility = View.INVISIBLE
                }
                STATE_WORKING -> {
                    // WORKING arrives twice per scan, from onBarcodeScanned and from getDevice.
                    // This guard keeps the second call from restarting the spinner.
                    if (!progressDrawable.isRunning) {
                        loadingImage.visibility = View.VISIBLE
                        loadingImage.setImageDrawable(progressDrawable)
                        progressDrawable.start()
                    }
                    stateText.text = title
                    this@ScanUnlockDialog.messageText.text = message
                    tryAgainButton.visibility = View.INVISIBLE
                    learnMoreButton.visibility = View.GONE
                }
                STATE_FINISH -> {
                    learnMoreButton.visibility = View.GONE
                    loadingImage.visibility = View.VISIBLE
                    progressDrawable.stop()
                    loadingImage.setImageResource(R.drawable.ic_success)
                    stateText.setText(R.string.scan_unlock_state_success)
                    this@ScanUnlockDialog.messageText.text = ""

                    // Code 0 and an empty msg overwrite any message left by an earlier step of
                    // this attempt.
                    dataBundle.putInt("code", 0)
                    dataBundle.putString("msg", "")
                    AnalyticsManager.getInstance().logEvent("scan_unlock", dataBundle)
                    launch(Dispatchers.IO) {
                        finish()
                    }
                }
                STATE_ERROR -> {
                    learnMoreButton.visibility = View.GONE
                    loadingImage.visibility = View.VISIBLE
                    progressDrawable.stop()
                    loadingImage.setImageResource(R.drawable.ic_failed)
                    stateText.setText(R.string.scan_unlock_state_failed)
                    this@ScanUnlockDialog.messageText.text = message
                    tryAgainButton.visibility = View.VISIBLE

                    // Only the code is set here. msg keeps the text stored by the lookup or
                    // resolution step, or stays absent if none stored one.
                    dataBundle.putInt("code", 1)
                    AnalyticsManager.getInstance().logEvent("scan_unlock", dataBundle)
                }
            }

            // The "unlock" key is overwritten on every state change, so the event carries the time
            // of the most recent stage.
            analyticsBundle.putFloat(
                "unlock",
                (System.currentTimeMillis() - startTime).toFloat() / 1E3f
            )
            startTime = System.currentTimeMillis()
            AnalyticsManager.getInstance()
                .logEvent("scan_unlock_time", analyticsBundle)
        }
    }

    // result codes reported by UnlockUtil
    private fun onUnlockResult(b: BluetoothBean, result: Int, e: CmdException?) {
        // Maps UnlockUtil's result code to a failure message. -3 and -6 both show the network
        // text. -1 shows the invalid text only for errorCode 250 or 255, and the Bluetooth text
        // otherwise, including when e is null. 0 selects the uuid and finishes. Unlisted codes
        // change no UI.
        when (result) {
            -7 -> {
                updateState(STATE_ERROR, null, failLocationText)
            }
            -6 -> {
                updateState(STATE_ERROR, null, failNetworkText)
            }
            -4 -> {
                updateState(STATE_ERROR, null, failBleText)
            }
            -3 -> {
                updateState(STATE_ERROR, null, failNetworkText)
            }
            -2 -> {
                updateState(STATE_ERROR, null, failPeriodText)
            }
            -1 -> {
                if (e?.errorCode == 250 || e?.errorCode == 255) {
                    updateState(STATE_ERROR, null, failInvalidText)
                } else {
                    updateState(STATE_ERROR, null, failBluetoothText)
                }
            }
            0 -> {
                viewModel.selectUuid(b.uuid)
                updateUi(STATE_FINISH)
            }
        }
        // Runs after every result code, including unlisted ones, and always tags the attempt as
        // "ble".
        saveUnlockType(b, 1)
    }

    /**
     * Logs getData as the seconds from scan to having a bean, then shows the unlocking state.
     * UnlockUtil reports back through onUnlockResult with a code and an optional CmdException.
     */
    private fun unlockWithBluetooth(b: BluetoothBean) {
        analyticsBundle.putFloat(
            "getData",
            (System.currentTimeMillis() - startTime).toFloat() / 1E3f
        )
        startTime = System.currentTimeMillis()

        updateState(STATE_WORKING, R.string.scan_unlock_state_unlocking)

        unlockUtil.unlock(b, this) { code, error ->
            onUnlockResult(b, code, error)
        }
    }

    /**
     * Returns the first "&"-separated query part that begins with VK or VIPL, as the whole part.
     * For example, query "x=1&VK12345" yields "VK12345". A URL with no query, or one that URI
     * cannot parse, throws inside the try and yields "".
     */
    private fun extractSerialFromUrl(url: String): String {
        try {
            val uri = URI(url)
            val query = uri.query
            val params = query.split("&")
            for (p in params) {
                if (p.startsWith("VK") || p.startsWith("VIPL")) {
                    return p
                }
            }
        } catch (e: Exception) {
        }
        return ""
    }

    /**
     * Result of one lookup. Code 0 means a device id was found, and 920 marks a lookup-level
     * failure that resolveDevice maps to the QR failure text. A null bean instead means the
     * request itself failed. toString leaves out code.
     */
    private data class SerialNumberBean(
        val code: Int = 0,
        val deviceId: String = "",
        val serialNumber: String = "",
        val qrCode: String = ""
    ) {
        override fun toString(): String =
            "SerialNumberBean(deviceId='$deviceId', SerialNumber='$serialNumber', qrCode='$qrCode')"
    }

    /**
     * Bridges the network subscription into a suspend call. A success with a non-empty id resumes
     * with code 0 and the server's serial. An empty id gives 920 and keeps the serial. A failed
     * response gives 920 with intCode in msg. onError resumes with null and stores the network
     * text.
     */
    private suspend fun getUuidBySerial(serialNumber: String): SerialNumberBean? =
        suspendCoroutine { continuation ->
            PGNetManager.getInstance().getDeviceId(serialNumber)
                .subscribe(object : BaseSubscriber<GetDeviceIdResponse>() {
                    override fun onNext(t: GetDeviceIdResponse) {
                        super.onNext(t)
                        val resp = t
                        if (resp.isSucess) {
                            val deviceId = resp.deviceId
                            if (deviceId.isNotEmpty()) {
                                continuation.resume(
                                    SerialNumberBean(
                                        0,
                                        deviceId,
                                        resp.serialNumber
                                    )
                                )
                            } else {
                                dataBundle.putString("msg", "$failQrText device is null")
                                continuation.resume(SerialNumberBean(920, deviceId, resp.serialNumber))
                            }
                        } else {
                            dataBundle.putString("msg", "$failQrText(" + resp.intCode + ")")
                            continuation.resume(SerialNumberBean(920))
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        continuation.resume(null)

                        dataBundle.putString("msg", "$failNetworkText(${t.message})")
                    }
                })
        }

    /**
     * Same pattern as getUuidBySerial, but a success carries no serial number. The address passed
     * in is kept as qrCode, which resolveDevice then caches.
     */
    private suspend fun getUuidByHttp(qrCode: String): SerialNumberBean? =
        suspendCoroutine { continuation ->
            PGNetManager.getInstance().getDeviceInfo(qrCode)
                .subscribe(object : BaseSubscriber<GetDeviceInfoResponse>() {
                    override fun onNext(t: GetDeviceInfoResponse) {
                        super.onNext(t)
                        val resp = t
                        if (resp.isSucess) {
                            val deviceId = resp.deviceId
                            if (deviceId.isNotEmpty()) {
                                continuation.resume(
                                    SerialNumberBean(
                                        0,
                                        deviceId,
                                        "",
                                        qrCode
                                    )
                                )
                            } else {
                                dataBundle.putString("msg", "$failQrText device is null")
                                continuation.resume(SerialNumberBean(920))
                            }
                        } else {
                            dataBundle.putString("msg", "$failQrText(" + resp.intCode + ")")
                            continuation.resume(SerialNumberBean(920))
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        continuation.resume(null)

                        dataBundle.putString("msg", "$failNetworkText(${t.message})")
                    }
                })
        }

    /**
     * Same pattern again. On success both the serial number and the QR code come from the response
     * rather than from the input.
     */
    private suspend fun getUuidByQr(qrCode: String): SerialNumberBean? =
        suspendCoroutine { continuation ->
            PGNetManager.getInstance().getDeviceIdAndSn(qrCode)
                .subscribe(object : BaseSubscriber<GetSnAndQrResponse>() {
                    override fun onNext(t: GetSnAndQrResponse) {
                        super.onNext(t)
                        val resp = t
                        if (resp.isSucess) {
                            val deviceId = resp.deviceId
                            if (deviceId.isNotEmpty()) {
                                continuation.resume(
                                    SerialNumberBean(
                                        0,
                                        deviceId,
                                        resp.serialNumber,
                                        resp.qrCode
                                    )
                                )
                            } else {
                                dataBundle.putString("msg", "$failQrText device is null")
                                continuation.resume(SerialNumberBean(920))
                            }
                        } else {
                            dataBundle.putString("msg", "$failQrText(" + resp.intCode + ")")
                            continuation.resume(SerialNumberBean(920))
                        }
                    }

                    override fun onError(t: Throwable) {
                        super.onError(t)
                        continuation.resume(null)

                        dataBundle.putString("msg", "$failNetworkText(${t.message})")
                    }
                })
        }

    /**
     * Accepts only inputs starting with "S01:", "http" or "PG"; anything else fails at once with
     * msg code 6001. "S01:" uses getUuidByQr and "PG" uses getUuidBySerial. On one short-link
     * host, http input is followed through UrlRedirectUtils to its final URL; on any other, the
     * serial part is extracted from the query. An empty address gives 920 without any request.
     */
    private suspend fun resolveDevice(serialNumber: String) {
        if (!serialNumber.startsWith("S01:")
            && !serialNumber.startsWith("http")
            && !serialNumber.startsWith("PG")
        ) {
            savePrefix(serialNumber)
            dataBundle.putString("msg", "$failQrText(6001)")
            updateState(STATE_ERROR, null, failQrText)
            return
        }
        val serialNumberBean = when {
            serialNumber.startsWith("S01:") -> {
                getUuidByQr(serialNumber)
            }
            serialNumber.startsWith("http") -> {
                val addr = when {
                    // The host itself must be the short-link host, not one that only begins
                    // with its name.
                    serialNumber.startsWith("https://")
                            && runCatching { URI(serialNumber).host }.getOrNull() == "qrlink.example" -> {
                        UrlRedirectUtils.getFinalOriginalUrl(serialNumber) ?: ""
                    }
                    else -> {
                        extractSerialFromUrl(serialNumber)
                    }
                }
                if (addr.isEmpty()) {
                    SerialNumberBean(920)
                } else {
                    getUuidByHttp(addr)
                }
            }
            else -> {
                getUuidBySerial(serialNumber)
            }
        }
        // Any null bean, non-zero code or empty id fails the attempt. Code 920 shows the QR text,
        // while null or any other code shows the network text.
        if (serialNumberBean == null
            || serialNumberBean.code != 0
            || serialNumberBean.deviceId.isEmpty()
        ) {
            savePrefix(serialNumber)

            if (serialNumberBean?.code == 920) {
                updateState(STATE_ERROR, null, failQrText)
            } else {
                updateState(STATE_ERROR, null, failNetworkText)
            }
            return
        }
        // Caches the device id with its serial number and QR code. A later scan of the same code
        // can then be resolved by findUuidBySerialNumber in getDevice without a request.
        withContext(Dispatchers.extendDispatcher()) {
            LockerManager.saveSerialNumber(
                serialNumberBean.deviceId,
                serialNumberBean.serialNumber,
                serialNumberBean.qrCode
            )
        }
        getBluetoothBean(serialNumberBean.deviceId.lowercase(), serialNumber)
    }

    /**
     * Tries candidates in a fixed order and unlocks the first that yields a bean, recording the
     * tier in "type". An owned locker in LockerManager is type 0. From the shared-locker records:
     * long-term is 1, no period is 2, and with a period is 3. If none yields a bean, the prefix is
     * saved and the invalid message shown.
     */
    private suspend fun getBluetoothBean(deviceId: String, serialNumber: String) {
        withContext(Dispatchers.Default) {
            val ownedBean = withContext(Dispatchers.extendDispatcher()) {
                LockerManager.findBluetoothBean(deviceId)
            }
            if (ownedBean != null) {
                dataBundle.putInt("type", 0)
                unlockWithBluetooth(ownedBean)
                return@withContext
            }

            val dataList = withContext(Dispatchers.extendDispatcher()) {
                MyTempLockerDao.getInstance().findByDeviceId(deviceId)
            }
            var match: MyTempLockerBean? = null
            var permanent: MyTempLockerBean? = null
            var temp: MyTempLockerBean? = null

            // long-term entry wins, then one without a period, then one with a period
            dataList?.forEach {
                // match is overwritten on each long-term entry, so the last one wins. temp and
                // permanent keep the first entry of their kind.
                if (it.isLongTerm) {
                    match = it
                } else {
                    val begin = it.beginDate
                    val end = it.endDate
                    // && binds tighter than ||, so an entry counts as timed when either date is
                    // non-empty and not "0". For example, begin "0" with a non-zero end is timed,
                    // while both empty or both "0" is permanent.
                    if (begin.isNullOrEmpty().not() && begin != "0" || end.isNullOrEmpty().not() && end != "0") {
                        if (temp == null) {
                            temp = it
                        }
                    } else {
                        if (permanent == null) {
                            permanent = it
                        }
                    }
                }
            }

            // Each candidate, possibly null, goes through toBluetoothBean. A null bean falls
            // through to the next tier.
            val longTermBean = match?.let { LockerManager.toBluetoothBean(it) }
            if (longTermBean != null) {
                dataBundle.putInt("type", 1)
                unlockWithBluetooth(longTermBean)
                return@withContext
            }
            val permanentBean = permanent?.let { LockerManager.toBluetoothBean(it) }
            if (permanentBean != null) {
                dataBundle.putInt("type", 2)
                unlockWithBluetooth(permanentBean)
                return@withContext
            }
            val tempBean = temp?.let { LockerManager.toBluetoothBean(it) }
            if (tempBean != null) {
                dataBundle.putInt("type", 3)

                unlockWithBluetooth(tempBean)
                return@withContext
            }

            savePrefix(serialNumber)
            updateState(STATE_ERROR, null, failInvalidText)
        }
    }

    /**
     * Starts one resolution attempt. dataBundle is cleared so the outcome event carries only this
     * attempt's fields. A device id already cached for this serial skips the network and goes
     * straight to bean selection.
     */
    private fun getDevice(serialNumber: String) {
        updateState(STATE_WORKING, R.string.scan_unlock_state_connecting)

        dataBundle.clear()

        launch(Dispatchers.IO) {
            val deviceId = withContext(Dispatchers.extendDispatcher()) {
                LockerManager.findUuidBySerialNumber(serialNumber)
            }
            if (!deviceId.isNullOrEmpty()) {
                getBluetoothBean(deviceId, serialNumber)
            } else {
                resolveDevice(serialNumber)
            }
        }
    }

    /**
     * Called by the scanner for each decoded barcode. The scanner is stopped first so that no
     * second code arrives mid-attempt. A null raw value just resumes scanning.
     */
    override fun onBarcodeScanned(barcode: Barcode) {
        val raw = barcode.rawValue
        LogUtils.debugCommand("onScanned: $raw")

        stopScanner()

        if (raw == null) {
            startScanner()
            return
        }

        // Logs scanCode as the seconds between the last reset (resume, retry or failed parse) and
        // this scan.
        analyticsBundle.putFloat(
            "scanCode",
            (System.currentTimeMillis() - startTime).toFloat() / 1E3f
        )
        startTime = System.currentTimeMillis()

        // Card formats are checked in order: serial card, activation card, then generic vCard. Any
        // other text is used as is, and a card that fails to parse yields null.
        val serialNumber = when {
            VCardUtils.matchesSerialRegex(raw) -> {
                VCardUtils.parseSerialCard(raw)?.serialNumber
            }
            VCardUtils.matchesActivationRegex(raw) -> {
                VCardUtils.parseActivationCard(raw)?.serialNumber
            }
            VCardUtils.isVCard(raw) -> {
                VCardUtils.parseVCard(raw)?.serialNumber
            }
            else -> {
                raw
            }
        }
        if (serialNumber != null) {
            updateUi(STATE_WORKING)
            getDevice(serialNumber)
        } else {
            // An unparseable card resets to the idle prompt, resumes scanning and restarts timing,
            // with no error shown.
            updateUi(STATE_READY)

            startScanner()

            startTime = System.currentTimeMillis()
            analyticsBundle.clear()
        }
    }

    /**
     * Close ends the screen. Try-again resets the UI to the prompt every time, but restarts the
     * scanner and timing only when the runtime check passes. Learn-more opens its guide screen on
     * top of this one.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.dialog_scan_unlock_close -> {
                finish()
            }
            R.id.dialog_scan_unlock_try_again -> {
                if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
                    startScanner()

                    startTime = System.currentTimeMillis()
                    analyticsBundle.clear()
                }
                updateUi(STATE_READY)
            }
            R.id.dialog_scan_unlock_learn_more -> {
                ScanUnlockLearnMoreActivity.start(this)
            }
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        // The window spans the full width, wraps its content and sits at the bottom. target is 60%
        // of screen height and min is 512 dp in pixels, rounded. For example, a 2000 px screen at
        // density 3 gives target 1200 and min 1536.
        val params = window.attributes
        val metrics = resources.displayMetrics
        val target = (metrics.heightPixels * 0.6f).toInt()

        val min = (512F * metrics.density + 0.5f).toInt()

        params.height = WindowManager.LayoutParams.WRAP_CONTENT
        params.width = WindowManager.LayoutParams.MATCH_PARENT

        LogUtils.i("devlog", "height:${params.height} target:$target min:$min")
        window.attributes = params
        window.setGravity(Gravity.BOTTOM)

        setContentView(R.layout.dialog_scan_unlock)

        // If the check already passes, scanning starts here. Otherwise PermissionActivity opens
        // with extraType 2, and resultLauncher starts scanning only on RESULT_OK.
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            onPermissionGranted()
        } else {
            val i = Intent(this, PermissionActivity::class.java)
            i.putExtra("extraType", 2)
            resultLauncher.launch(i)
        }

        // All three buttons route to onClick, which tells them apart by view id.
        closeButton.setOnClickListener(this)
        tryAgainButton.setOnClickListener(this)
        learnMoreButton.setOnClickListener(this)

        // Shows the idle prompt. Like every updateUi call, it also logs a timing event and resets
        // startTime.
        updateUi(STATE_READY)
    }

    /**
     * Stops MQTTService, releases the shared camera and calls BleManager's g as the screen is
     * destroyed.
     */
    override fun onDestroy() {
        super.onDestroy()
        MQTTService.stop()
        CameraManager.getInstance().release()
        BleManager.getInstance().disconnectAllDevice()
    }

    /**
     * Detaching the scanner on pause keeps the camera from running while the screen is hidden.
     */
    override fun onPause() {
        super.onPause()
        stopScanner()
    }

    /**
     * Scanning and timing restart on every resume, but only when the runtime check passes.
     * analyticsBundle is cleared so stale durations are not reported.
     */
    override fun onResume() {
        super.onResume()
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            startScanner()

            startTime = System.currentTimeMillis()
            analyticsBundle.clear()
        }
    }
}
