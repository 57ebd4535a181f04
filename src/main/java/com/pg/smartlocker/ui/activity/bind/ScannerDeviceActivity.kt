/*
 * Runs a camera barcode scan and sends the decoded text into one of several device setup flows.
 * Scanned codes arrive in onBarcodeScanned(), which stops further scanning and then picks one of two pipelines.
 * If AccountUserRole.isLocksmith() is true and requestCode is not 3, the code goes to handleBarcodeInput
 * and then to LocksmithUtil.bindLock through bindLock. Otherwise it goes to handleRawValue, which looks
 * up presets and navigates to a connect, pay or doorbell screen. Scanning is paused by detaching
 * barcodeControl from the lifecycle. Dialogs, the bindingInProgress flag and onResume reattach it.
 * Analytics events for start, success, invalid, abort and failure share startTime and the
 * scanReported flag.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.util.ArrayMap
import android.view.View
import androidx.activity.result.contract.ActivityResultContracts
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.lifecycleScope
import com.clj.fastble.data.BleDevice
import com.google.mlkit.vision.barcode.common.Barcode
import com.quarinor.smartlock.pro.R
import com.pg.barcode.BarcodeScannerControl
import com.pg.barcode.callbacks.BarcodeScannerResultListener
import com.pg.camera.sdk.CameraManager
import com.pg.common.util.LogUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.PGApp
import com.pg.smartlocker.common.AccountUserRole
import com.pg.smartlocker.common.BlePermissionObserver
import com.pg.smartlocker.common.ChooseDeviceNavigation
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.FastBleClient
import com.pg.smartlocker.common.firebase.BindLockAnalyticsManager
import com.pg.smartlocker.common.firebase.HomeAppGuideAnalyticsManager
import com.pg.smartlocker.data.api.network.Data
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetPresetByP2pResponse
import com.pg.smartlocker.data.api.network.response.GetPresetResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.bean.VCardProperty
import com.pg.smartlocker.data.bean.VisionInfo
import com.pg.smartlocker.data.cache.dao.MyLockerDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityScanDeviceBinding
import com.pg.smartlocker.ui.activity.attendance.PayOrNotActivity
import com.pg.smartlocker.ui.activity.doorbell.AddDoorbellDidActivity
import com.pg.smartlocker.ui.activity.doorbell.DoorbellGuideActivity
import com.pg.smartlocker.ui.activity.doorbell.PairingVisionGuideActivity
import com.pg.smartlocker.ui.activity.obm.LocksmithAddHubActivity
import com.pg.smartlocker.ui.activity.obm.LocksmithCheckActivity
import com.pg.smartlocker.ui.activity.sys.PermissionActivity
import com.pg.smartlocker.ui.activity.wle.WiFiLowEnergyGuideActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.ui.fragment.dialog.ScannerTipsDialog
import com.pg.smartlocker.ui.viewmodels.ScanDeviceViewModel
import com.pg.smartlocker.utils.GooglePlayUtil
import com.pg.smartlocker.utils.LocksmithUiUtil
import com.pg.smartlocker.utils.LocksmithUtil
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.ScanAndConnectUtil
import com.pg.smartlocker.utils.ScanUnlockUtil
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.VCardUtils
import com.pg.smartlocker.utils.VCardUtils.isVCard
import com.pg.smartlocker.utils.VCardUtils.matchesActivationRegex
import com.pg.smartlocker.utils.VCardUtils.matchesSerialRegex
import com.pg.smartlocker.utils.VCardUtils.parseActivationCard
import com.pg.smartlocker.utils.VCardUtils.parseSerialCard
import com.pg.smartlocker.utils.VCardUtils.parseVCard
import com.pg.smartlocker.view.dialog.ConfirmAndCancel6Dialog
import com.pg.smartlocker.view.dialog.ConfirmDialog
import com.pg.smartlocker.view.dialog.InputMasterCodeDialog
import com.pg.smartlocker.view.dialog.LockExistDialog
import java.lang.ref.WeakReference
import java.util.Locale
import kotlin.LazyThreadSafetyMode
import kotlin.coroutines.resume
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import org.koin.androidx.viewmodel.ext.android.viewModel

class ScannerDeviceActivity : BaseBindLockActivity(), LifecycleObserver,
    BarcodeScannerResultListener {

    /**
     * Read from the "request_code" extra in readIntentExtras. The value 3 turns off the locksmith
     * pipeline in isManualBindAllowed, handleScannedSerial and onClick.
     */
    private var requestCode: Int = 0

    /**
     * Receives the result of StartHandleActivity, launched from bindLock's onSuccess. The bind
     * resumes only when that activity returns RESULT_OK.
     */
    private val handleResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { result ->
            if (result.resultCode == Activity.RESULT_OK) {
                // A missing extra or null data gives 0, and handleNextStep treats 0 as the
                // LocksmithCheckActivity step.
                val nextStep = result.data?.getIntExtra("extraParameters", 0) ?: 0
                handleNextStep(nextStep)
            }
        }

    /**
     * Launches PairingVisionGuideActivity for the -10 and -11 bind failures. The result callback
     * is empty, so nothing here reacts when that screen returns.
     */
    private val pairingResultLauncher =
        registerForActivityResult(ActivityResultContracts.StartActivityForResult()) { _ ->
        }

    /**
     * Set together with pendingSerialNumber in the -10 and -11 failure branches of bindLock, from
     * that call's own arguments.
     */
    private var pendingProperty: VCardProperty? = null
    private var pendingSerialNumber: String? = null

    /**
     * Created on first use, which inflates viewBinding if needed because it reads the preview and
     * overlay views from it. The activity is passed both as lifecycle context and as the
     * BarcodeScannerResultListener, so decoded codes come back through onBarcodeScanned().
     */
    private val barcodeControl by lazy {
        BarcodeScannerControl(
            this,
            this,
            viewBinding.scannerView.cameraPreview,
            viewBinding.scannerView.viewFinderOverlay,
            scannerResultListener = this
        )
    }
    /**
     * True from the moment bindLock starts until its callback reports success or failure. While it
     * is true, onResume does not reattach the scanner.
     */
    private var bindingInProgress = false

    /**
     * Holds the activity through a WeakReference, so this observer does not keep the activity
     * reachable by itself. It is added to the lifecycle in initData().
     */
    private val blePermissionObserver: BlePermissionObserver by lazy {
        BlePermissionObserver(WeakReference(this))
    }

    /**
     * Used only by the -1 bind failure branch to look for the lock over Bluetooth by name.
     */
    private val scanAndConnectUtil = ScanAndConnectUtil(this)

    /**
     * The thread-safety mode is NONE because the binding is touched only from main-thread
     * callbacks. It is inflated on first access from setContentView, findViews or barcodeControl.
     */
    val viewBinding: ActivityScanDeviceBinding by lazy(mode = LazyThreadSafetyMode.NONE) {
        ActivityScanDeviceBinding.inflate(layoutInflater)
    }


    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(viewBinding.root)
        // When RuntimeCheckUtils.isRuntimeCheckPassed() is false, scanning waits for PermissionActivity. Its answer
        // comes back through onActivityResult with request code 1, which matches the second
        // argument passed here.
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            startScanning()
        } else {
            PermissionActivity.launchForResult(this, 1, 2)
        }
    }

    private fun addBlePermissionObserver() {
        this.lifecycle.addObserver(blePermissionObserver)
    }

    override fun initData(context: Context) {
        registerFinishReceiver("action_finish_activity")
        registerFinishReceiver("action_finish_activity_add_hub")
        registerFinishReceiver("action_finish_activity_for_pairing_vision")
        initTitleBar()
        setToolbarTitleRes(R.string.scan_device_title)
        readIntentExtras()
        addBlePermissionObserver()
    }

    override fun findViews(view: View?) {
        setClickListeners(
            this,
            viewBinding.cannotScanTextView,
            viewBinding.addManualTextView
        )
    }

    private val viewModel: ScanDeviceViewModel by viewModel()

    override fun getLayoutId(): Int {
        return 0
    }


    /**
     * Reads requestCode again from the intent into a local value, only for the start event label.
     * For example, request code 0 is logged as "Y0".
     */
    private fun startScanning() {
        applyStatusBarStyle(
            false,
            UIUtil.getColor(R.color.color_white),
            1
        )
        val requestCode: Int = intent?.getIntExtra("request_code", 0) ?: 0
        addBarcodeObserver()
        // Sets the baseline for every later "interval" value. For example, a success 3200 ms after
        // this line reports interval 3200.
        startTime = System.currentTimeMillis()
        AnalyticsManager.getInstance().logEvent("ar_code_scanner", "start", "Y$requestCode")
    }

    private fun addBarcodeObserver() {
        // Attaching and detaching both use the same RuntimeCheckUtils.isRuntimeCheckPassed() test, so they stay
        // symmetric when it is false.
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            lifecycle.addObserver(barcodeControl)
        }
    }

    private fun removeBarcodeObserver() {
        if (RuntimeCheckUtils.isRuntimeCheckPassed()) {
            lifecycle.removeObserver(barcodeControl)
        }
    }

    private var startTime = 0L
    private var scanReported = false

    /**
     * Skipped once a success or invalid-code event has been sent, so one scan session never logs
     * both an outcome and an abort. "Success" is "X" here, while reportScanFailed uses "N".
     */
    fun reportScanAborted() {
        if (scanReported) {
            return
        }
        val map: MutableMap<String, Any> = ArrayMap()
        map["interval"] = System.currentTimeMillis() - startTime
        map["Success"] = "X"
        AnalyticsManager.getInstance().logEvent("ar_code_scanner", map)
    }

    /**
     * Marks the session as reported and logs at most the first 10 characters of the code. For
     * example, a 14-character code is logged as its first 10 characters behind a "Y" prefix, and a
     * 7-character code is logged whole.
     */
    fun reportInvalidCode(serialNumber: String) {
        scanReported = true
        val sn = if (serialNumber.length >= 10) {
            serialNumber.substring(0, 10)
        } else {
            serialNumber
        }
        AnalyticsManager.getInstance().logEvent("ar_code_scanner", "invalid", "Y$sn")
    }

    /**
     * The type is chosen in the order f, e, g, with any other code counted as "brCode". The first
     * VCardUtils test that matches names the type in the "ar_code_scanner_success" event.
     */
    fun reportScanSuccess(barcode: String) {
        scanReported = true
        val interval = System.currentTimeMillis() - startTime
        val type = when {
            barcode.matchesSerialRegex() -> "newShortQrCode"
            barcode.matchesActivationRegex() -> "newQrCode"
            barcode.isVCard() -> "qrCode"
            else -> "brCode"
        }
        val map: MutableMap<String, Any> = ArrayMap()
        map["interval"] = interval
        map["Type"] = type
        AnalyticsManager.getInstance().logEvent("ar_code_scanner_success", map)
    }

    fun reportScanFailed() {
        if (scanReported) {
            return
        }
        val map: MutableMap<String, Any> = ArrayMap()
        map["interval"] = System.currentTimeMillis() - startTime
        map["Success"] = "N"
        AnalyticsManager.getInstance().logEvent("ar_code_scanner", map)
    }

    /**
     * The room id defaults to 0 when the extra is absent and is handed to PGApp.getInstance().setSelectedRoomId. series
     * keeps its default of 1 unless "extraSeries" is present.
     */
    private fun readIntentExtras() {
        requestCode = intent?.getIntExtra("request_code", 0) ?: 0
        val roomId: Long? = intent?.getLongExtra("room_id", 0L)
        PGApp.getInstance().setSelectedRoomId(roomId)
        if (intent.hasExtra("extraSeries")) {
            series = intent.getIntExtra("extraSeries", 1)
        }
    }

    /**
     * The scanner is detached first, so no second code is delivered while this one is processed.
     * Each later path either leaves the screen or reattaches it, for example through a dialog
     * dismissal.
     */
    override fun onBarcodeScanned(barcode: Barcode) {
        try {
            LogUtils.debugCommand("onScanned: ${barcode.rawValue}")
            removeBarcodeObserver()
            // A barcode with no text reattaches the scanner at once, so scanning continues as if
            // nothing was read.
            val rawValue = barcode.rawValue ?: run {
                addBarcodeObserver()
                return
            }
            if (!isManualBindAllowed()) {
                handleRawValue(rawValue)
                return
            }
            handleBarcodeInput(rawValue)
        } catch (e: Throwable) {
            // Failures while handling a scanned code are ignored
        }
    }

    /**
     * Both pipelines split on this same condition: the account role check from
     * AccountUserRole.isLocksmith() and requestCode not being 3.
     */
    fun isManualBindAllowed(): Boolean =
        AccountUserRole.isLocksmith() && requestCode != 3

    /**
     * Locksmith pipeline. The three vCard formats are tested before the gateway form, and anything
     * else is bound as a plain serial number. In every case the work ends in bindLock.
     */
    fun handleBarcodeInput(rawValue: String) {
        when {
            rawValue.isVCard() -> bindLockWithVCard(rawValue.parseVCard())
            rawValue.matchesActivationRegex() -> bindLockWithVCard(rawValue.parseActivationCard())
            rawValue.matchesSerialRegex() -> bindLockWithVCard(rawValue.parseSerialCard())
            DeviceManager.isQuarinorVBarcode(rawValue) -> handleLocksmithGateway(rawValue)
            else -> bindLock(serialNumber = rawValue)
        }
    }

    /**
     * Regular pipeline. The order matters because the first matching test wins: vCard formats
     * first, then DeviceManager.isQuarinorVBarcode for a device id, then isPghBarcode for a code used as an activation code,
     * and finally a plain serial.
     */
    private fun handleRawValue(rawValue: String) {
        when {
            rawValue.isVCard() -> handleVCard(rawValue.parseVCard())
            rawValue.matchesActivationRegex() -> handleVCard(rawValue.parseActivationCard())
            rawValue.matchesSerialRegex() -> handleVCard(rawValue.parseSerialCard())
            DeviceManager.isQuarinorVBarcode(rawValue) -> handleGateway(rawValue)
            DeviceManager.isPghBarcode(rawValue) -> navigateToGateway(rawValue)
            else -> handleRawCode(rawValue)
        }
    }

    /**
     * Does nothing when the property or its serial is null. If the serial belongs to a
     * doorbell-type device and LockerConfig.isShowDoorbellGuide() is true, the guide dialog runs first. Otherwise
     * it goes straight to model dispatch with the vCard's activation code.
     */
    private fun handleVCard(vCardProperty: VCardProperty?) {
        vCardProperty?.getSerialNumber()?.let { s ->
            if (isBindableDevice(s)) {
                showGuideToHomeDialog(s)
            } else {
                handleScannedSerial(s, vCardProperty)
            }
        }
    }

    /**
     * Same decision as handleVCard, but with no vCard property. A non-doorbell serial is
     * dispatched with no activation code.
     */
    fun handleRawCode(rawValue: String) {
        if (isBindableDevice(rawValue)) {
            showGuideToHomeDialog(rawValue)
            return
        }
        handleScannedSerial(rawValue, null)
    }

    /**
     * hideLoading() runs before the dispatch, matching the showLoading() shown for response type 1 in
     * handleDataResponse. isWellKnownModel types go to doorbell id entry and isLegacyModel types go through the Bluetooth
     * permission step. All others connect without a Bluetooth bean.
     */
    fun handleDeviceModel(s: String, deviceType: Int, vCardProperty: VCardProperty?) {
        hideLoading()
        when {
            DeviceManager.isWellKnownModel(deviceType) -> {
                AddDoorbellDidActivity.start(this, series, s)
            }
            DeviceManager.isLegacyModel(deviceType) -> requestBlePermission(s, deviceType, vCardProperty)
            else -> navigateToConnect(s, deviceType, vCardProperty?.getActivationCode())
        }
    }

    /**
     * Success is reported before the bound check, so a code for an already bound device still
     * counts as a successful scan.
     */
    private fun handleGateway(rawValue: String) {
        reportScanSuccess(rawValue)
        val did = rawValue.trim()
        // Surrounding whitespace is trimmed before the local lookup. A device already in
        // MyLockerDao shows the exists dialog, and dismissing it resumes scanning.
        if (isDeviceBound(did)) {
            showLockExistDialog()
            return
        }
        // The preset request runs in lifecycleScope, so it is cancelled if the activity is
        // destroyed. A null response falls back to the doorbell guide with no serial.
        lifecycleScope.launch {
            val response = getPresetByDid(did)
            if (response != null) {
                handlePresetResponse(did, response)
            } else {
                openDoorbellGuide(did, null)
            }
        }
    }

    private fun isDeviceBound(did: String): Boolean =
        MyLockerDao.getInstance().isPresent(did)

    /**
     * Turns the getPresetByP2p request into a suspend call. It resumes with the preset, or with
     * null when the server has none or the request failed.
     */
    private suspend fun getPresetByDid(did: String): GetPresetByP2pResponse? =
        suspendCancellableCoroutine { continuation ->
            PGNetManager.getInstance().getPresetByP2p(did).subscribe(PresetByDidCallback(continuation))
        }

    /**
     * Prefers the model derived from the serial and name through DeviceManager.resolveModelId. Only
     * when that gives -1 does it use the model field from the response. For example, if
     * resolveModelId gives -1 and the response model is 12, the result is 12.
     */
    private fun resolveModel(response: GetPresetByP2pResponse): Int {
        val model = DeviceManager.resolveModelId(response.getSerialNum(), response.getNa())
        if (model == -1) {
            return response.getModel()
        }
        return model
    }

    /**
     * If both model sources give -1, only the doorbell guide is possible, and the serial from the
     * preset is forwarded.
     */
    private fun handlePresetResponse(did: String, presetByP2pResponse: GetPresetByP2pResponse) {
        val lockType = resolveModel(presetByP2pResponse)
        if (lockType == -1) {
            openDoorbellGuide(did, presetByP2pResponse.getSerialNum())
            return
        }

        // The MAC is upper-cased with Locale.ROOT so the result does not depend on the device
        // language.
        val bluetoothBean = BluetoothBean(
            presetByP2pResponse.getLockmac().uppercase(Locale.ROOT),
            presetByP2pResponse.na,
            presetByP2pResponse.getNa()
        ).apply {
            setLockType(lockType.toString())
            setSerialNum(presetByP2pResponse.getSerialNum())
        }

        // Devices that allow binding the gateway first go to the doorbell guide. Others continue
        // to the lock connection flow with the Bluetooth bean.
        if (bluetoothBean.isSupportBindGatewayFirst) {
            openDoorbellGuide(did, presetByP2pResponse.getSerialNum())
        } else {
            openConnectFlow(presetByP2pResponse, bluetoothBean)
        }
    }

    private fun openConnectFlow(response: GetPresetByP2pResponse, bluetoothBean: BluetoothBean) {
        val lockmac = response.getLockmac()
        // A null, empty or all-zero lockmac skips the preset bean and connects with just the
        // serial. Case is ignored in the zero comparison.
        if (!lockmac.isNullOrEmpty() && lockmac.lowercase(Locale.ROOT) != "00:00:00:00:00:00") {
            val presetBean = PresetBean(
                response.getID(),
                response.getHubid(),
                response.getRfid(),
                response.getSerialNum(),
                null
            )
            // Devices for which DeviceManager.isSeries13Model is true go through PayOrNotActivity, and all
            // others go to HowConnectActivity. Both receive the same 7, model, preset and
            // Bluetooth bean. The same split appears in navigateToConnect and
            // handlePresetWithDevice.
            if (DeviceManager.isSeries13Model(response.getModel())) {
                PayOrNotActivity.start(this, 7, response.getModel(), presetBean, bluetoothBean)
                return
            }
            HowConnectActivity.launchWithPresetBean(this, 7, response.getModel(), presetBean, bluetoothBean)
            return
        }
        navigateToConnect(response.getSerialNum(), response.getModel(), null)
    }

    fun openDoorbellGuide(did: String, serialNum: String?) {
        // The activity finishes right after opening the guide, unlike the connect paths, which
        // leave it on the back stack.
        val visionInfo = VisionInfo(did, "123456", serialNum)
        DoorbellGuideActivity.start(this, series, visionInfo)
        finish()
    }

    /**
     * The whole scanned text is passed as the activation code with choose-device type 11, and the
     * scanner closes.
     */
    fun navigateToGateway(rawValue: String) {
        val pairBean = PairBean(activationCode = rawValue)
        navigateToChooseDevice(11, pairBean)
        finish()
    }

    /**
     * A vCard without a serial number is ignored. Otherwise both the property and its serial are
     * passed to the locksmith bind.
     */
    fun bindLockWithVCard(vCardProperty: VCardProperty?) {
        vCardProperty?.getSerialNumber()?.let { code ->
            bindLock(vCardProperty, code)
        }
    }

    /**
     * Locksmith counterpart of handleGateway. A bound device shows the exists dialog. Otherwise
     * the gateway code goes to bindLock with no vCard.
     */
    fun handleLocksmithGateway(rawValue: String) {
        val did = rawValue.trim()
        if (isDeviceBound(did)) {
            showLockExistDialog()
            return
        }
        bindLock(serialNumber = rawValue)
    }

    /**
     * Maps the scanned serial to a device model and then to a choose-device type. In the locksmith
     * role, the serial is also stored on the bean returned by LocksmithUtil.getLocksmithBean(), when that bean
     * exists.
     */
    fun handleScannedSerial(rawValue: String, vCardProperty: VCardProperty?) {
        val deviceModel = DeviceManager.modelIdFromSerial(rawValue)
        if (DeviceManager.isLegacyModel(deviceModel)) {
            BindLockAnalyticsManager.logScannedSerial(rawValue)
        }
        LogUtils.logDebug(deviceModel.toString())
        val pairBean = PairBean(rawValue, vCardProperty?.getActivationCode())
        ScanUnlockUtil.rememberScannedSerial(rawValue)
        // This is the same condition as isManualBindAllowed, written inline.
        if (AccountUserRole.isLocksmith() && requestCode != 3) {
            val bean = LocksmithUtil.getLocksmithBean()
            bean?.serialNum = rawValue
        }
        when {
            // The first predicate that matches decides the type number passed to
            // ChooseDeviceNavigation. Reordering these arms changes which type a model reaches if
            // it matches more than one test.
            DeviceManager.isSeries4Model(deviceModel) -> navigateToChooseDevice(4, pairBean)
            DeviceManager.isSeries5Model(deviceModel) -> navigateToChooseDevice(5, pairBean)
            DeviceManager.isSeries6Model(deviceModel) -> navigateToChooseDevice(6, pairBean)
            DeviceManager.isSeries7Model(deviceModel) -> navigateToChooseDevice(7, pairBean)
            DeviceManager.isSeries8Model(deviceModel) -> navigateToChooseDevice(8, pairBean)
            DeviceManager.isSeries10Model(deviceModel) -> navigateToChooseDevice(10, pairBean)
            DeviceManager.isSeries14Model(deviceModel) -> navigateToChooseDevice(14, pairBean)
            DeviceManager.isSeries16Model(deviceModel) -> navigateToChooseDevice(16, pairBean)
            DeviceManager.isSeries17Model(deviceModel) -> navigateToChooseDevice(17, pairBean)
            DeviceManager.isSeries19Model(deviceModel) -> navigateToChooseDevice(19, pairBean)
            DeviceManager.isSeries31Model(deviceModel) -> navigateToChooseDevice(31, pairBean)
            DeviceManager.isSeries38Model(deviceModel) -> navigateToChooseDevice(38, pairBean)
            // Models for which DeviceManager.isAnyListedModel is true need a server preset, so they go through
            // the view model instead of straight navigation.
            DeviceManager.isAnyListedModel(deviceModel) -> observeDeviceData(rawValue, deviceModel, vCardProperty)
            DeviceManager.isSeries18Model(deviceModel) -> navigateToChooseDevice(18, pairBean)
            DeviceManager.isSeries21Model(deviceModel) -> navigateToChooseDevice(21, pairBean)
            DeviceManager.isSeries22Model(deviceModel) -> navigateToChooseDevice(22, pairBean)
            DeviceManager.isSeries26Model(deviceModel) -> navigateToChooseDevice(26, pairBean)
            DeviceManager.isSeries23Model(deviceModel) -> navigateToChooseDevice(23, pairBean)
            // Unlike the arms above, this test looks at the raw text rather than the derived
            // model. It is the last chance before the code is treated as invalid.
            DeviceManager.isPgBarcode(rawValue) -> navigateToChooseDevice(2, pairBean)
            else -> {
                // Unknown codes show the tips dialog, whose dismissal reattaches the scanner, and
                // are logged as invalid.
                showScannerTips()
                reportInvalidCode(rawValue)
            }
        }
    }

    /**
     * Both conditions must hold: LockerConfig.isShowDoorbellGuide() must return true and the serial's model must be
     * one of the doorbell types from isDoorbellDevice.
     */
    fun isBindableDevice(serialNumber: String): Boolean =
        LockerConfig.isShowDoorbellGuide() && isDoorbellDevice(serialNumber)

    fun isDoorbellDevice(serialNumber: String): Boolean {
        val deviceModel = DeviceManager.modelIdFromSerial(serialNumber)
        return DeviceManager.isLegacyModel(deviceModel) || DeviceManager.isSeries26Model(deviceModel)
    }

    /**
     * A success event is logged only when the pair bean carries a serial number.
     */
    fun navigateToChooseDevice(deviceType: Int, pairBean: PairBean?) {
        pairBean?.serialNumber?.let { reportScanSuccess(it) }
        ChooseDeviceNavigation(lifecycle).openBindStep(this, deviceType, pairBean)
    }

    private fun observeDeviceData(
        serialNumber: String,
        deviceType: Int,
        vCardProperty: VCardProperty?
    ) {
        // The LiveData is observed with the activity as owner, so updates stop after destruction.
        // Every emission, including a loading one, goes to handleDataResponse.
        viewModel.getPreset(serialNumber, deviceType).observe(this) { data ->
            handleDataResponse(this, serialNumber, deviceType, vCardProperty, data)
        }
    }

    private fun handleDataResponse(
        activity: ScannerDeviceActivity,
        serialNumber: String,
        deviceType: Int,
        vCardProperty: VCardProperty?,
        data: Data<*>?
    ) {
        // Response type 1 calls showLoading(), type 0 calls hideLoading() and uses the preset, and type -1 falls
        // back to model dispatch without a preset. A null data object or any other type is
        // ignored.
        when (data?.responseType) {
            1 -> {
                activity.showLoading()
            }

            0 -> {
                activity.hideLoading()
                // A null payload after hideLoading() ends the flow silently.
                val baseResponseBean = data?.data as GetPresetResponse?
                if (baseResponseBean != null) {
                    activity.handlePresetByModel(
                        deviceType,
                        serialNumber,
                        vCardProperty,
                        baseResponseBean
                    )
                }
            }

            -1 -> {
                activity.handleDeviceModel(serialNumber, deviceType, vCardProperty)
            }
        }
    }

    fun handlePresetByModel(
        deviceType: Int,
        serialNumber: String,
        vCardProperty: VCardProperty?,
        baseResponseBean: GetPresetResponse
    ) {
        // For doorbell models the preset hub id is checked against bound devices. An unbound hub
        // opens the doorbell guide without finishing this screen.
        if (DeviceManager.isWellKnownModel(deviceType)) {
            if (MyLockerDao.getInstance().isPresent(baseResponseBean.getHubid())) {
                showLockExistDialog()
            } else {
                handleDoorbellGuide(baseResponseBean, baseResponseBean, vCardProperty)
            }
            return
        }
        handlePresetWithDevice(baseResponseBean, deviceType, serialNumber, vCardProperty)
    }

    fun handleDoorbellGuide(
        response: GetPresetResponse,
        baseResponseBean: GetPresetResponse,
        vCardProperty: VCardProperty?
    ) {
        // When isA() is true, the VisionInfo also carries the preset's na and lock MAC. Otherwise
        // only the hub id and the vCard serial and activation code go through.
        val visionInfo = if (response.isA()) {
            VisionInfo(
                baseResponseBean.getHubid(),
                "123456",
                vCardProperty?.getSerialNumber(),
                vCardProperty?.getActivationCode(),
                baseResponseBean.na,
                baseResponseBean.getLockmac()
            )
        } else {
            VisionInfo(
                baseResponseBean.getHubid(),
                "123456",
                vCardProperty?.getSerialNumber(),
                vCardProperty?.getActivationCode()
            )
        }
        DoorbellGuideActivity.start(this, series, visionInfo)
    }

    fun handlePresetWithDevice(
        baseResponseBean: GetPresetResponse,
        deviceType: Int,
        serialNumber: String,
        vCardProperty: VCardProperty?
    ) {
        // When isA() is false, the preset is not used, and the flow connects with the scanned
        // serial and activation code only.
        if (baseResponseBean.isA()) {
            val presetBean = PresetBean(
                baseResponseBean.getID(),
                baseResponseBean.getHubid(),
                baseResponseBean.getRfid(),
                serialNumber,
                vCardProperty?.getActivationCode()
            )
            // A lock whose MAC and preset id are already stored locally is reported as existing,
            // before any navigation.
            if (MyLockerDao.getInstance()
                    .isLockExist(baseResponseBean.getLockmac(), baseResponseBean.getID())
            ) {
                showLockExistDialog()
                return
            }
            when {
                // The same missing-or-all-zero MAC rule as openConnectFlow applies. Here it falls
                // back to connecting without the preset bean.
                baseResponseBean.getLockmac().isNullOrEmpty() || baseResponseBean.getLockmac()
                    .lowercase(Locale.ROOT) == "00:00:00:00:00:00" -> {
                    navigateToConnect(serialNumber, deviceType, vCardProperty?.getActivationCode())
                }

                // Pay-or-not models get a Bluetooth bean built from the preset, with the MAC
                // upper-cased in a locale-independent way.
                DeviceManager.isSeries13Model(deviceType) -> {
                    PayOrNotActivity.start(
                        this,
                        7,
                        deviceType,
                        presetBean,
                        BluetoothBean(
                            baseResponseBean.getLockmac().uppercase(Locale.ROOT),
                            baseResponseBean.na,
                            baseResponseBean.getNa()
                        )
                    )
                }

                else -> {
                    HowConnectActivity.launchWithPresetBean(
                        this,
                        7,
                        deviceType,
                        presetBean,
                        BluetoothBean(
                            baseResponseBean.getLockmac().uppercase(Locale.ROOT),
                            baseResponseBean.na,
                            baseResponseBean.getNa()
                        )
                    )
                }
            }
        } else {
            // This is the fallback for a preset that fails the isA() check.
            navigateToConnect(serialNumber, deviceType, vCardProperty?.getActivationCode())
        }
    }

    fun handleBleDevice(
        bleName: String,
        serialNumber: String,
        deviceType: Int,
        vCardProperty: VCardProperty?
    ) {
        // The Bluetooth lookup runs in lifecycleScope, bracketed by showLoading() before and hideLoading() after, as
        // in handleDataResponse.
        lifecycleScope.launch {
            showLoading()
            val bleDevice = getBleDeviceAsync(bleName)
            LogUtils.logInfo("bleDevice: $bleDevice")
            hideLoading()
            // A found device gives a Bluetooth bean made from its getMac() and getName() values,
            // with getName() used for two fields. Not finding it falls back to connecting by serial
            // alone.
            if (bleDevice != null) {
                val presetBean =
                    PresetBean(
                        serialNumber,
                        vCardProperty?.getActivationCode()
                    )
                HowConnectActivity.launchWithPresetBean(
                    this@ScannerDeviceActivity,
                    7,
                    deviceType,
                    presetBean,
                    BluetoothBean(
                        bleDevice.getMac(),
                        bleDevice.getName(),
                        bleDevice.getName()
                    )
                )
            } else {
                navigateToConnect(
                    serialNumber,
                    deviceType,
                    vCardProperty?.getActivationCode()
                )
            }
        }
    }

    /**
     * FastBleClient.scanDevice runs on Dispatchers.IO so the lookup stays off the main thread, and
     * the caller resumes on its own dispatcher.
     */
    suspend fun getBleDeviceAsync(bleName: String): BleDevice? =
        withContext(Dispatchers.IO) {
            FastBleClient.scanDevice(bleName)
        }

    fun navigateToConnect(
        serialNum: String,
        deviceType: Int,
        initialCode: String?
    ) {
        // The activation code from a vCard, when there is one, is stored as the initial code on a
        // preset that holds only the serial.
        val presetBean = PresetBean(serialNum).apply {
            setInitialCode(initialCode)
        }
        // With no Bluetooth bean, the next screen has only the serial and initial code to work
        // with.
        if (DeviceManager.isSeries13Model(deviceType)) {
            PayOrNotActivity.start(
                this,
                7,
                deviceType,
                presetBean,
                null
            )
        } else {
            HowConnectActivity.launchWithPresetBean(
                this,
                7,
                deviceType,
                presetBean,
                null
            )
        }
    }

    /**
     * Binding keeps the scanner detached across pauses, for example while a bind dialog or another
     * screen is in front. The bind callbacks decide when to resume.
     */
    override fun onResume() {
        super.onResume()
        if (!bindingInProgress) {
            addBarcodeObserver()
        }
    }

    /**
     * Detaching on every pause balances the reattach in onResume.
     */
    override fun onPause() {
        super.onPause()
        removeBarcodeObserver()
    }

    /**
     * The abort event is sent after the default back handling. scanReported still stops it after a
     * success or invalid code.
     */
    override fun onBackPressed() {
        super.onBackPressed()
        reportScanAborted()
    }

    /**
     * Back, help and manual-entry clicks are wired to views passed to W1 in findViews, along with
     * the activity.
     */
    override fun onClick(view: View?) {
        when (view?.id) {
            R.id.iv_back -> {
                reportScanAborted()
                finish()
            }

            R.id.cannot_scan_text_view -> NotScanHelpActivity.start(this)
            // Manual entry follows the same split as isManualBindAllowed. The locksmith role scans
            // for the lock over Bluetooth. Everyone else gets a failure event and the device list,
            // and this screen closes.
            R.id.activity_scan_device_add_manual -> {
                if (AccountUserRole.isLocksmith() && requestCode != 3) {
                    ManualScanBleActivity.launch(this)
                } else {
                    reportScanFailed()
                    DeviceListActivity.start(this, PGApp.getInstance().getSelectedRoomId())
                    finish()
                }
            }
        }
    }

    /**
     * The vCard serial doubles as the Bluetooth name to look for. Without a vCard or serial there
     * is nothing to search for, so it connects by serial directly.
     */
    fun bindWithSerial(
        serialNumber: String,
        deviceType: Int,
        vCardProperty: VCardProperty?
    ) {
        vCardProperty?.getSerialNumber()?.let { bleName ->
            handleBleDevice(bleName, serialNumber, deviceType, vCardProperty)
        } ?: run {
            navigateToConnect(serialNumber, deviceType, vCardProperty?.getActivationCode())
        }
    }

    /**
     * The scanner is detached before the permission step, and neither callback reattaches it. The
     * first callback continues with the Bluetooth lookup, and the second connects without a
     * Bluetooth bean.
     */
    fun requestBlePermission(
        serialNumber: String,
        deviceType: Int,
        vCardProperty: VCardProperty?
    ) {
        removeBarcodeObserver()
        blePermissionObserver.checkBlePermission({
            bindWithSerial(serialNumber, deviceType, vCardProperty)
        }, {
            navigateToConnect(serialNumber, deviceType, vCardProperty?.getActivationCode())
        })
    }


    /**
     * Passed unchanged to the doorbell screens. It defaults to 1 unless the "extraSeries" extra
     * overrides it.
     */
    private var series: Int = 1

    /**
     * Built once and reused. Each call to showGuideToHomeDialog hands it a fresh listener, so the
     * latest serial is used.
     */
    private val guideToHomeDialog: ConfirmAndCancel6Dialog by lazy {
        ConfirmAndCancel6Dialog(this).apply {
            setTitle(R.string.guide_to_home_dialog_title)
            setContent(R.string.guide_to_home_dialog_content)
            setConfirmText(R.string.guide_to_home_dialog_positive_button)
            setCancelText(R.string.guide_to_home_dialog_negative_button)
        }
    }

    /**
     * The positive button continues the normal serial dispatch. The negative button logs a home-app
     * guide event and calls GooglePlayUtil.openPlayStore with this activity. Callers shown here
     * pass no vCard property, so the dispatch gets null.
     */
    fun showGuideToHomeDialog(serialNumber: String, vCardProperty: VCardProperty? = null) {
        guideToHomeDialog.setOnClickListener(object : ConfirmAndCancel6Dialog.OnClickListener {
            override fun onConfirm() {
                handleScannedSerial(serialNumber, vCardProperty)
            }

            override fun onCancel() {
                HomeAppGuideAnalyticsManager.logGuideToHomeCancelled()
                GooglePlayUtil.openPlayStore(this@ScannerDeviceActivity)
            }
        })
        // The dialog is not shown while finishing or while it is already visible, which avoids
        // stacking it on repeated scans.
        if (!this.isFinishing && !guideToHomeDialog.isShowing) {
            guideToHomeDialog.show()
        }
    }

    /**
     * Lazily built confirm dialog, shown by showScanHintDialog for the -9 bind failure.
     */
    private val lockExistDialog: ConfirmDialog by lazy {
        ConfirmDialog(this).apply {
            setTitle(R.string.order_detail_cancel_title)
            setConfirmText(R.string.confirm)
            setContent(R.string.order_lock_exist)
        }
    }

    /**
     * Has the same guards as the guide dialog, and only one copy is shown at a time.
     */
    fun showScanHintDialog() {
        if (!this.isFinishing && !lockExistDialog.isShowing) {
            lockExistDialog.show()
        }
    }

    /**
     * Each call creates a new LockExistDialog fragment. Its listener reattaches the scanner, which
     * is the only way scanning resumes after a duplicate device.
     */
    private fun showLockExistDialog() {
        if (!isFinishing) {
            LockExistDialog.newInstance().showDialog(supportFragmentManager, object : LockExistDialog.LockExistDialogListener {
                override fun onDismiss() {
                    addBarcodeObserver()
                }
            })
        }
    }

    /**
     * Step 1 leads to Wi-Fi setup when the locksmith Bluetooth bean supports it, and otherwise to
     * adding a hub. Every other step leads to the locksmith check. The scanner finishes in all
     * cases.
     */
    private fun handleNextStep(nextStep: Int) {
        if (nextStep == 1) {
            val bluetoothBean = LocksmithUtil.getLocksmithBean()?.bluetoothBean
            if (bluetoothBean != null && bluetoothBean.isSupportConfigWifi) {
                WiFiLowEnergyGuideActivity.start(this, 9, bluetoothBean)
            } else {
                LocksmithAddHubActivity.start(this)
            }
        } else {
            LocksmithCheckActivity.start(this)
        }
        finish()
    }

    /**
     * Starts the locksmith bind in lifecycleScope. Retries from the failure dialogs call this
     * again, so bindingInProgress is set once more for each attempt.
     */
    fun bindLock(property: VCardProperty? = null, serialNumber: String?) {
        bindingInProgress = true
        LocksmithUtil.bindLock(
            this.lifecycleScope,
            property,
            serialNumber,
            object : LocksmithUtil.BindLockCallback {

                // onStart shows the loading view, whose cancel action calls LocksmithUtil.cancelBindLock.
                override fun onStart() {
                    showLoading {
                        LocksmithUtil.cancelBindLock()
                    }
                }

                // The flag is cleared before navigating. If the bean supports the handle study and
                // LockerConfig.isStartHandle is false for its uuid, the next step waits for
                // StartHandleActivity's result in handleResultLauncher.
                override fun onSuccess(nextStep: Int) {
                    hideLoading()
                    bindingInProgress = false
                    LogUtils.i("bindTrace", "onSuccess:$nextStep")
                    val bluetoothBean = LocksmithUtil.getLocksmithBean()?.bluetoothBean
                    if (bluetoothBean != null && bluetoothBean.isSupportStudyHandle == true && !LockerConfig.isStartHandle(
                            bluetoothBean.uuid
                        )
                    ) {
                        val intent = StartHandleActivity.createIntent(baseContext, bluetoothBean, nextStep)
                        handleResultLauncher.launch(intent)
                    } else {
                        handleNextStep(nextStep)
                    }
                }

                // Each failure code has its own recovery. Some retry the same bind, some hand off
                // to another screen, and some wait for a dialog to be dismissed before reattaching
                // the scanner.
                override fun onFailure(e: LocksmithUtil.LocksmithException) {
                    LogUtils.i("bindTrace", "onFail:$e")
                    bindingInProgress = false
                    // For example, -4 opens the master-code dialog, whose button retries with the
                    // same property and serial, while its other callback reattaches the scanner.
                    when (e.code) {
                        -11 -> {
                            // -11 differs from -10 only by the CameraManager call and the extra
                            // true passed to the pairing guide.
                            hideLoading()
                            pendingProperty = property
                            pendingSerialNumber = serialNumber
                            CameraManager.getInstance().release()
                            val bean = LocksmithUtil.getBindingLock()
                            pairingResultLauncher.launch(
                                PairingVisionGuideActivity.createIntent(
                                    this@ScannerDeviceActivity,
                                    bean,
                                    true
                                )
                            )
                        }

                        -10 -> {
                            hideLoading()
                            pendingProperty = property
                            pendingSerialNumber = serialNumber
                            val bean = LocksmithUtil.getBindingLock()
                            pairingResultLauncher.launch(
                                PairingVisionGuideActivity.createIntent(
                                    this@ScannerDeviceActivity,
                                    bean
                                )
                            )
                        }

                        -9 -> showScanHintDialog()
                        -7, -5 -> {
                            // -7 and -5 both open initial-code entry with an empty code and close
                            // the scanner.
                            InputInitialCodeActivity.launch(this@ScannerDeviceActivity, "")
                            finish()
                        }

                        -4 -> {
                            hideLoading()
                            LocksmithUiUtil.showMasterCodeDialog(
                                this@ScannerDeviceActivity,
                                InputMasterCodeDialog.OnButtonClickListener {
                                    bindLock(property, serialNumber)
                                }
                            ) {
                                addBarcodeObserver()
                            }
                        }

                        -3 -> {
                            // -3 offers only a retry. No callback here reattaches the scanner.
                            hideLoading()
                            LocksmithUiUtil.showRetryDialog(this@ScannerDeviceActivity, {
                                bindLock(property, serialNumber)
                            })
                        }

                        -1 -> {
                            // This serial comes from LocksmithUtil.getCurrentLockInfo(), not from
                            // this call's parameters, and DeviceManager.buildLockSerial turns it
                            // into the Bluetooth name to search for.
                            val serialNumber = LocksmithUtil.getCurrentLockInfo().serialNumber
                            val lockName = DeviceManager.buildLockSerial(serialNumber)
                            val bluetoothBean = BluetoothBean()
                            bluetoothBean.bleName = lockName
                            // Result 0 stores the found MAC and name on
                            // LocksmithUtil.getCurrentLockInfo() and retries with null arguments,
                            // so the retry relies on that stored state. Any other result opens the
                            // manual Bluetooth screen with the stored initial code and closes this
                            // one.
                            scanAndConnectUtil.scanAndConnect(
                                bluetoothBean,
                                false,
                                true
                            ) { result, _ ->
                                if (result == 0) {
                                    LocksmithUtil.getCurrentLockInfo().macAddress = bluetoothBean.mac
                                    LocksmithUtil.getCurrentLockInfo().lockName = lockName
                                    bindLock(null, null)
                                } else {
                                    ManualScanBleActivity.launch(
                                        this@ScannerDeviceActivity,
                                        LocksmithUtil.getCurrentLockInfo().initialCode
                                    )
                                    finish()
                                }
                            }
                        }

                        else -> {
                            // Any unlisted code gets a generic dialog. One callback retries the
                            // bind and the other resumes scanning.
                            hideLoading()
                            LocksmithUiUtil.showRetryDialog(this@ScannerDeviceActivity, {
                                bindLock(property, serialNumber)
                            }) {
                                addBarcodeObserver()
                            }
                        }
                    }
                }
            })
    }

    /**
     * Only request code 1 is handled here. RESULT_OK starts scanning, and any other result closes
     * the scanner.
     */
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        if (requestCode == 1) {
            if (resultCode == Activity.RESULT_OK) {
                startScanning()
            } else {
                finish()
            }
        }
    }

    /**
     * The dismissal callback reattaches the scanner so the user can try another code.
     */
    private fun showScannerTips() {
        ScannerTipsDialog.create().show(supportFragmentManager) {
            addBarcodeObserver()
        }
    }

    companion object {

        @JvmOverloads
        fun start(context: Context, series: Int, requestCode: Int = 0) {
            val intent = Intent()
            // Starting an activity from a non-Activity context requires FLAG_ACTIVITY_NEW_TASK.
            // From an activity, CLEAR_TOP is used instead, which reuses an existing scanner in the
            // task.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            } else {
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            // These keys must match those read in readIntentExtras and startScanning.
            intent.putExtra("extraSeries", series)
            intent.putExtra("request_code", requestCode)
            intent.setClass(context, ScannerDeviceActivity::class.java)
            context.startActivity(intent)
        }
    }
}
