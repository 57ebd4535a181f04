/*
 * Runs the scan step of binding a lock: a camera barcode scanner reports codes, and each one is
 * sorted by its format and sent to a serial-number bind, a server preset lookup by device ID, or
 * the doorbell guide. The scanner works as a lifecycle observer and runs only while it is
 * attached. It is detached on pause and after each result. It is also kept detached while the
 * home-guide dialog waits for an answer, and most dialog buttons attach it again. Device-ID codes
 * are first checked against locks already stored locally, then looked up on the server in a
 * coroutine. The response decides which connection screen opens. Dialogs are built lazily on first
 * use, and lastSerialNumber carries the latest plain serial over to the scan-fail dialog.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import androidx.lifecycle.lifecycleScope
import com.google.mlkit.vision.barcode.common.Barcode
import com.quarinor.smartlock.pro.R
import com.pg.barcode.BarcodeScannerControl
import com.pg.barcode.callbacks.BarcodeScannerResultListener
import com.pg.common.util.LogUtils
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.firebase.HomeAppGuideAnalyticsManager
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetPresetByP2pResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.VCardProperty
import com.pg.smartlocker.data.bean.VisionInfo
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.data.config.isScanAllowedByRate
import com.pg.smartlocker.databinding.ActivityScanSerialNumberBinding
import com.pg.smartlocker.ui.activity.attendance.PayOrNotActivity
import com.pg.smartlocker.ui.activity.doorbell.DoorbellGuideActivity
import com.pg.smartlocker.ui.fragment.dialog.ScannerTipsDialog
import com.pg.smartlocker.utils.GooglePlayUtil
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.VCardUtils
import com.pg.smartlocker.view.dialog.ConfirmAndCancel6Dialog
import com.pg.smartlocker.view.dialog.ConfirmAndCancelDialog
import com.pg.smartlocker.view.dialog.ConfirmDialog
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import java.util.Locale

class ScanSerialNumberActivity : BaseSerialNumberActivity(), BarcodeScannerResultListener {
    private lateinit var binding: ActivityScanSerialNumberBinding

    /**
     * Built on first use from binding views, so binding must be inflated before the scanner is
     * first needed; initContentView inflates binding before initViews registers the scanner.
     */
    private val barcodeScanner = lazy(::createBarcodeScanner)
    private val chooseModelErrorDialog = lazy(::createChooseModelErrorDialog)
    private val mGuideToHomeDialog = lazy(::createGuideToHomeDialog)
    private val scanFailDialogDelegate = lazy(::createScanFailDialog)
    private val lockExistDialog = lazy(::createLockExistDialog)
    /**
     * Keeps the home-guide dialog to one appearance per activity instance, even though onResume
     * runs again after every return to this screen.
     */
    private var guideShown = false
    /**
     * Set only by handleSerialNumberInput, the plain PG-barcode path; vCard codes never update it,
     * so the scan-fail dialog connects with the last plain serial.
     */
    private var lastSerialNumber : String = ""

    private fun createLockExistDialog(): ConfirmDialog {
        val dialog = ConfirmDialog(this)
        dialog.setTitle(R.string.note)
        dialog.setContent(R.string.lock_exist)
        dialog.setConfirmText(R.string.ok)
        // Confirming resumes scanning, because the scan that found the bound lock had detached the
        // scanner.
        dialog.setOnConfirmListener ({
            onLockExistConfirmed()
        })
        return dialog
    }

    private fun onLockExistConfirmed() {
        registerScanner()
    }

    private fun createGuideToHomeDialog(): ConfirmAndCancel6Dialog {
        return ConfirmAndCancel6Dialog(this).apply {
            setTitle(R.string.guide_to_home_dialog_title)
            setContent(R.string.guide_to_home_dialog_content)
            setConfirmText(R.string.guide_to_home_dialog_positive_button)
            setCancelText(R.string.guide_to_home_dialog_negative_button)
            // Both buttons resume scanning; cancel also logs the event and opens the Play Store
            // first.
            setClickListener(object : ConfirmAndCancel6Dialog.OnClickListener {
                override fun onConfirm() {
                    registerScanner()
                }

                override fun onCancel() {
                    HomeAppGuideAnalyticsManager.logGuideToHomeClicked()
                    GooglePlayUtil.openPlayStore(this@ScanSerialNumberActivity)
                    registerScanner()
                }
            })
        }
    }

    private fun createScanFailDialog(): ConfirmAndCancelDialog {
        return ConfirmAndCancelDialog(this).apply {
            setTitle(R.string.note)
            setContent(R.string.not_scan_serial_number_dialog_title)
            setCancelText(R.string.cancel)
            setConfirmText(R.string.confirm)
            setClickListener(object : ConfirmAndCancelDialog.OnClickListener {
                // Skips the bind and connects directly using only the remembered serial, with no
                // initial code.
                override fun onConfirm() {
                    val presetBean = PresetBean(lastSerialNumber)
                    bindWithPreset(presetBean, null)
                }

                override fun onCancel() {
                    registerScanner()
                }
            })
        }
    }

    private fun createBarcodeScanner(): BarcodeScannerControl {
        return BarcodeScannerControl(
            activity = this,
            lifecycleOwner = this,
            previewView = binding.cameraPreview,
            controlsView = binding.viewFinderOverlay,
            scannerResultListener = this
        )
    }

    /**
     * Confirming this error leaves the screen through navigateAfterBind, so scanning is not
     * resumed.
     */
    private fun createChooseModelErrorDialog(): ConfirmDialog {
        return ConfirmDialog(this).apply {
            setTitle(R.string.Error)
            setConfirmText(R.string.confirm)
            setContent(R.string.choose_ble_model_error)
            setContentTextColor(UIUtil.getColor(R.color.text_color_hint))
            setOnConfirmListener ({ onChooseModelErrorConfirmed() })
        }
    }

    private fun getBarcodeScanner(): BarcodeScannerControl = barcodeScanner.value

    fun getChooseModelErrorDialog(): ConfirmDialog = chooseModelErrorDialog.value

    private fun getScanFailDialog(): ConfirmAndCancelDialog = scanFailDialogDelegate.value

    fun getGuideToHomeDialog(): ConfirmAndCancel6Dialog = mGuideToHomeDialog.value

    private fun getLockExistDialog(): ConfirmDialog = lockExistDialog.value

    fun isGuideRequired(): Boolean {
        // Both conditions must hold: the user is not an account user and the lock type is one of
        // the guided types.
        return LockerConfig.isNotAccountUserRole() && isThirdGenerationLock()
    }

    // Lock types that go through the third-generation guide instead of scanning directly
    private fun isThirdGenerationLock(): Boolean {
        return when (getLockType()) {
            105, 117, 104, 103 -> true
            else -> false
        }
    }

    // The scanner follows the activity lifecycle while it is registered as an observer
    private fun registerScanner() {
        // When RuntimeCheckUtils.isPassed() returns false, nothing is attached and the camera
        // stays idle. The dialogs that call this in that state therefore do not restart scanning.
        if (RuntimeCheckUtils.isPassed()) {
            lifecycle.addObserver(getBarcodeScanner())
        }
    }

    private fun unregisterScanner() {
        lifecycle.removeObserver(getBarcodeScanner())
    }

    override fun getLayoutResId(): Int {
        // Returns 0 because initContentView builds the layout itself and initViews sets the content
        // view from the binding.
        return 0
    }

    override fun initContentView() {
        super.initContentView()
        setStatusBarStyle(true, 2)
        binding = ActivityScanSerialNumberBinding.inflate(layoutInflater)
        initViews()
    }

    override fun findViews(v: View?) {
        setToolbarTitleRes(R.string.scan_serial_number_title)
    }

    fun initViews() {
        setContentView(binding.root)
        registerScanner()
        // For guided lock types, both buttons open the same guide screen and differ only in the
        // last argument: 1 for scan and 2 for manual input. Other types go straight to their own
        // screens.
        binding.scanButton.setOnClickListener {
            if (isThirdGenerationLock()) {
                ThirdGenerationLockGuideActivity.start(
                    this,
                    getLockType(),
                    null,
                    1
                )
                return@setOnClickListener
            } else {
                ScanAndConnectActivity.launchWithPairBean(this, 2, getLockType(), null)
            }
        }
        binding.titleBar.setOnBackButtonClickListener { finish() }
        binding.manualInputButton.setOnClickListener {
            if (isThirdGenerationLock()) {
                ThirdGenerationLockGuideActivity.start(
                    this,
                    getLockType(),
                    null,
                    2
                )
                return@setOnClickListener
            } else {
                InputSerialNumberActivity.startWithModel(this, getLockType())
            }
        }
    }

    override fun dismissDialogs() {
        // isInitialized guards the lazy dialog, so dismissing never builds a dialog that was never
        // shown.
        if (lockExistDialog.isInitialized() && getLockExistDialog().isShowing) {
            getLockExistDialog().dismiss()
        }
        resetState()
    }

    /** The scan-fail dialog goes too, so no dialog of an earlier scan stays over the next step. */
    private fun resetState() {
        if (scanFailDialogDelegate.isInitialized() && scanFailDialogDelegate.value.isShowing) {
            scanFailDialogDelegate.value.dismiss()
        }
    }

    /** Model the screen was opened for ("extra_key_model", see start). */
    private fun getLockType(): Int = intent.getIntExtra("extra_key_model", 0)

    override fun onPause() {
        super.onPause()
        // Detaching here stops camera analysis while the screen is in the background. onResume
        // decides whether to attach it again.
        unregisterScanner()
    }

    override fun onResume() {
        super.onResume()
        // On the first resume that needs the guide, the scanner stays detached and the dialog's
        // buttons attach it. After guideShown is set, later resumes attach it directly.
        if (isGuideRequired() && !guideShown) {
            unregisterScanner()
            if (!getGuideToHomeDialog().isShowing) {
                showGuideToHomeDialog()
                guideShown = true
            }
        } else {
            registerScanner()
        }
    }

    private fun showGuideToHomeDialog() {
        getGuideToHomeDialog().show()
    }

    override fun onBarcodeScanned(barcode: Barcode) {
        // The value is handled before the scanner is detached, so a dialog or navigation started
        // by handling runs first.
        handleBarcode(barcode)
        unregisterScanner()
    }

    fun handleBarcode(barcode: Barcode) {
        LogUtils.debugCommand("onScanned: ${barcode.rawValue}")
        // A barcode with no raw value is ignored and scanning resumes.
        barcode.rawValue?.let { handleScannedValue(it) } ?: run { registerScanner() }
    }

    fun handleScannedValue(rawValue: String) {
        // Order matters because the first match wins. Gateway codes are rejected before any lock
        // format is tried, and vCard, activation and serial card formats are tried before the
        // device-ID and plain PG barcode checks. Unknown codes show the tips dialog, and closing
        // it resumes scanning.
        when {
            isGatewayCode(rawValue) -> showScannerTips()
            VCardUtils.isVCard(rawValue) -> handleVCard(VCardUtils.parseVCard(rawValue))
            VCardUtils.matchesActivationRegex(rawValue) ->
                handleVCard(VCardUtils.parseActivationCard(rawValue))

            VCardUtils.matchesSerialRegex(rawValue) ->
                handleVCard(VCardUtils.parseSerialCard(rawValue))

            DeviceManager.isQuarinorVBarcode(rawValue) -> handleDeviceId(rawValue)
            DeviceManager.isPgBarcode(rawValue) -> handleSerialNumberInput(rawValue)
            else -> showScannerTips()
        }
    }

    fun isGatewayCode(rawValue: String): Boolean {
        return DeviceManager.isPghBarcode(rawValue)
    }

    fun handleDeviceId(rawValue: String) {
        // Trimmed so that stray whitespace around the scanned ID does not defeat the local lookup
        // or the server query.
        val did = rawValue.trim()
        if (isDeviceBound(did)) {
            showLockExistDialog()
            return
        }
        // The lookup runs in lifecycleScope, so it is cancelled if the activity is destroyed
        // before the server answers.
        lifecycleScope.launch {
            val response = getPresetByDid(did)
            if (response == null) {
                // When the server returns no preset, the ID is treated as a doorbell and the guide
                // opens.
                openDoorbellGuide(did)
                return@launch
            }
            handlePresetResponse(did, response)
        }
    }

    fun isDeviceBound(did: String): Boolean {
        return MyLockerDao.getInstance().isPresent(did)
    }

    suspend fun getPresetByDid(did: String): GetPresetByP2pResponse? {
        // Suspends until PresetByDidCallback resumes the continuation with the server response, or
        // with null, which the caller treats as "no preset".
        return suspendCancellableCoroutine { continuation ->
            PGNetManager.getInstance().getPresetByP2p(did).subscribe(
                PresetByDidCallback(continuation)
            )
        }
    }

    fun handlePresetResponse(did: String, response: GetPresetByP2pResponse) {
        // A type of -1 means neither the serial lookup nor the server model gave a usable type, so
        // the code falls back to the doorbell path.
        val lockType = resolveLockType(response)
        if (lockType == -1) {
            openDoorbellGuide(did)
            return
        }

        // A missing lockmac becomes an empty string, upper-cased with Locale.ROOT so the result
        // does not depend on the device locale. The na field fills both name slots.
        val bluetoothBean = BluetoothBean(
            (response.lockmac ?: "").uppercase(Locale.ROOT),
            response.na,
            response.na
        )
        bluetoothBean.setLockType(lockType.toString())

        // Models that must bind a gateway first go through the doorbell guide instead of a direct
        // connection.
        if (bluetoothBean.isSupportBindGatewayFirst) {
            openDoorbellGuide(did)
            return
        }

        openConnectFlow(response, bluetoothBean)
    }

    fun resolveLockType(response: GetPresetByP2pResponse): Int {
        val resolvedLockType = DeviceManager.resolveModelId(response.serialNum, response.na)
        // The serial-based lookup wins, and the server model is used only when the lookup yields
        // -1. For example, a lookup of -1 with response.model 105 returns 105.
        return if (resolvedLockType == -1) response.model else resolvedLockType
    }

    // Without a real lock MAC the preset is connected by its serial number only
    fun openConnectFlow(response: GetPresetByP2pResponse, bluetoothBean: BluetoothBean) {
        // Lower-cased with Locale.ROOT before it is compared with the all-zero address string.
        val lockMac = response.lockmac?.lowercase(Locale.ROOT).orEmpty()
        if (lockMac.isNullOrEmpty() || lockMac == "00:00:00:00:00:00") {
            openConnectFlowForSerial(response.serialNum, response.model)
        } else {
            // The full preset carries the server id, hub id and rfid alongside the serial, unlike
            // the serial-only flow.
            val presetBean = PresetBean(
                response.id,
                response.hubid,
                response.rfid,
                response.serialNum,
                null
            )
            // Series-13 models go through PayOrNotActivity. All others go to HowConnectActivity,
            // with the same arguments in both cases.
            if (DeviceManager.isSeries13Model(response.model)) {
                PayOrNotActivity.start(
                    this,
                    7,
                    response.model,
                    presetBean,
                    bluetoothBean
                )
            } else {
                HowConnectActivity.launchWithPresetBean(
                    this,
                    7,
                    response.model,
                    presetBean,
                    bluetoothBean
                )
            }
        }
    }

    fun openDoorbellGuide(did: String) {
        val visionInfo = VisionInfo(did, "123456")
        // The series comes from this screen's lock type, not from the scanned device.
        val seriesId = DeviceManager.getSeriesIdForLockModel(getLockType())
        DoorbellGuideActivity.start(
            this,
            seriesId,
            visionInfo
        )
        // Finishing here means returning from the guide skips this scan screen.
        finish()
    }

    fun handleSerialNumberInput(serialNumber: String) {
        lastSerialNumber = serialNumber
        handleSerialNumber(serialNumber, null)
    }

    fun handleVCard(vCardProperty: VCardProperty?) {
        vCardProperty?.serialNumber?.let { serialNumber ->
            handleSerialNumber(serialNumber, vCardProperty)
        }
    }

    fun handleSerialNumber(serialNumber: String, vCardProperty: VCardProperty?) {
        // This BluetoothBean exists only to ask whether the resolved model must bind a gateway
        // first. It carries no address.
        val lockType = DeviceManager.resolveModelId(serialNumber)
        val bluetoothBean = BluetoothBean()
        bluetoothBean.setLockType(lockType.toString())

        if (bluetoothBean.isSupportBindGatewayFirst) {
            showChooseModelErrorDialog()
            return
        }

        // The model ID passed to the bind is derived separately from the serial with
        // modelIdFromSerial, not taken from the lock type resolved above.
        checkSerialNumber(serialNumber, DeviceManager.modelIdFromSerial(serialNumber), vCardProperty)
    }

    fun openConnectFlowForSerial(serialNumber: String, model: Int) {
        val presetBean = PresetBean(serialNumber)
        // Cleared so the connection flow starts without an initial code.
        presetBean.initialCode = null

        if (DeviceManager.isSeries13Model(model)) {
            PayOrNotActivity.start(this, 7, model, presetBean, null)
        } else {
            HowConnectActivity.launchWithPresetBean(this, 7, model, presetBean, null)
        }
    }

    fun showChooseModelErrorDialog() {
        // isFinishing guards against showing a dialog on a closing activity, and the isShowing
        // check prevents stacking the same dialog twice. The same pattern is used for the other
        // dialogs below.
        if (!isFinishing && !getChooseModelErrorDialog().isShowing) {
            getChooseModelErrorDialog().show()
        }
    }

    private fun onChooseModelErrorConfirmed() {
        navigateAfterBind()
    }

    override fun showLockExistDialog() {
        if (!isFinishing && !getLockExistDialog().isShowing) {
            getLockExistDialog().show()
        }
    }

    override fun showScanFailDialog() {
        if (!isFinishing && !getScanFailDialog().isShowing) {
            getScanFailDialog().show()
        }
    }

    fun showScannerTips() {
        ScannerTipsDialog.create().show(supportFragmentManager) {
            registerScanner()
        }
    }

    fun navigateAfterBind() {
        // Clears these three pending finish actions before leaving, so the next screen does not
        // react to them.
        IntentConfig.clearAction("action_finish_activity_for_add_doorbell")
        IntentConfig.clearAction("action_finish_activity")
        IntentConfig.clearAction("action_finish_activity_for_set_door_code")
        // Picks the next screen by isScanAllowedByRate: the device scanner for series 1, or
        // otherwise the device list. This screen then finishes.
        if (isScanAllowedByRate()) {
            ScannerDeviceActivity.start(this, 1)
        } else {
            DeviceListActivity.start(this)
        }
        finish()
    }

    companion object {
        fun start(ctx: Context, model: Int) {
            val intent = Intent(ctx, ScanSerialNumberActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity, such as the application context.
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The model is stored under "extra_key_model".
            intent.putExtra("extra_key_model", model)
            ctx.startActivity(intent)
        }
    }
}
