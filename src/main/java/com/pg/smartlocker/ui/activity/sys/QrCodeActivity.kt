/*
 * Shows a lock's scan-unlock QR code in one of several visual styles, and lets the user save or
 * share it or go on to the shipping-address and link screens. The screen opens on a tips page. The
 * generate button calls startTapCom, which asks TapComUtil whether a serial is bound.
 * chooseNextAction turns that answer into mode, and createQrCode reads the stored code from the
 * database, or fetches it from the server, before showQr draws it and swaps the visible
 * containers. The shared mode field picks the colours, the container shown and the view that
 * getQrBitmap captures, so it must be set before rendering. Back returns to the tips page until
 * mode is -1, and only then closes the screen.
 */
package com.pg.smartlocker.ui.activity.sys

import android.Manifest
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.PorterDuff
import android.net.Uri
import android.os.Build
import android.view.View
import android.widget.FrameLayout
import android.widget.LinearLayout
import android.widget.TextView
import androidx.activity.result.contract.ActivityResultContracts
import androidx.appcompat.widget.AppCompatImageView
import androidx.core.content.FileProvider
import androidx.core.widget.NestedScrollView
import androidx.lifecycle.lifecycleScope
import com.google.gson.Gson
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.quarinor.smartlock.pro.R
import com.pg.common.util.Config
import com.pg.common.util.Constants
import com.pg.common.util.LogUtils
import com.pg.common.util.SizeUtils
import com.pg.eventstream.util.AlbumUtil
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.dbExecutor
import com.pg.smartlocker.getParcelableExtraCompat
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetDeliveryAddressResponse
import com.pg.smartlocker.data.api.network.response.GetSnAndQrResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DeliveryAddress
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.permissiongen.PermissionGen
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.BitmapUtil
import com.pg.smartlocker.utils.RuntimeCheckUtils
import com.pg.smartlocker.utils.ScanUnlockUtil
import com.pg.smartlocker.utils.TapComUtil
import com.pg.smartlocker.utils.UIUtil
import java.io.File
import java.nio.charset.StandardCharsets
import java.util.Hashtable
import kotlin.coroutines.resume
import kotlin.coroutines.suspendCoroutine
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

/**
 * launch and isActive are called on the activity itself, which ScopeBaseActivity makes a coroutine
 * scope; work started this way is tied to that scope.
 */
class QrCodeActivity : ScopeBaseActivity() {

    /**
     * Every view below is looked up lazily on first access, so none of them may be read before the
     * layout from getLayoutId is set as the content view.
     */
    private val tipScroll: NestedScrollView by lazy { findViewById<NestedScrollView>(R.id.activity_qr_code_tip_ns) }

    private val layout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.activity_qr_code_layout) }

    private val qrImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_qr_code_qr) }

    private val qrNewImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_qr_code_qr_new) }

    private val qrLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_qr_code_qr_layout) }

    private val qrImageLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.activity_qr_code_qr_layout_image) }

    private val thirdLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_qr_code_qr_layout_third) }

    private val normalLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_qr_code_qr_layout_normal) }

    private val qr7aLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.activity_qr_code_qr_layout_7a_image) }

    private val qr7aImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_qr_code_qr_new_7a) }

    private val thirdImageLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.activity_qr_code_qr_layout_image_3) }

    private val thirdImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_qr_code_qr_new_3) }

    private val tapcomLayout: FrameLayout by lazy { findViewById<FrameLayout>(R.id.activity_qr_code_qr_layout_tapcom_image) }

    private val tapcomImage: AppCompatImageView by lazy { findViewById<AppCompatImageView>(R.id.activity_qr_code_qr_new_tapcom) }

    private val shareButton: TextView by lazy { findViewById<TextView>(R.id.activity_qr_code_share) }

    private val saveButton: TextView by lazy { findViewById<TextView>(R.id.activity_qr_code_save) }

    private val applyButton: TextView by lazy { findViewById<TextView>(R.id.activity_qr_code_apply) }

    /**
     * Left public because WhiteListQrSubscriber makes it visible from outside this class.
     */
    val linkText: TextView by lazy { findViewById<TextView>(R.id.activity_qr_code_link) }

    private val scanUnlockLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_qr_code_scan_unlock) }

    private val keypadLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_qr_code_keypad) }

    private val intercomLayout: LinearLayout by lazy { findViewById<LinearLayout>(R.id.activity_qr_code_intercom) }

    /**
     * Raw generated code image; getQrBitmap returns it directly only for modes other than 2 to 5,
     * and it stays null until showQr succeeds.
     */
    private var qrBitmap: Bitmap? = null

    /**
     * Content string of the last code that rendered successfully; it is written together with
     * qrBitmap in showQr.
     */
    private var qrCodeText = ""

    /**
     * Null when no lock was passed to start. startTapCom then does nothing, and file names become
     * "null_qr.png" through the string template.
     */
    var bluetoothBean: BluetoothBean? = null

    // -1 - tips page
    // 1 - default QR code
    // 2 - no screen
    // 3 - test lab
    // 4 - third generation
    // 5 - tapcom
    private var mode = -1

    /**
     * Leaves bluetoothBean untouched when the extra is absent, so a missing lock shows up as null
     * rather than as an error.
     */
    private fun readIntentExtras() {
        intent.apply {
            if (hasExtra(BluetoothBean.EXTRA_BLUETOOTH)) {
                bluetoothBean = getParcelableExtraCompat(this, BluetoothBean.EXTRA_BLUETOOTH, BluetoothBean::class.java)
            }
        }
    }

    /**
     * The three generate buttons are only needed here for registration; every click is routed to
     * onClick by view id.
     */
    override fun findViews(v: View?) {
        val scanUnlockGenerateButton: TextView = findViewById(R.id.activity_qr_code_scan_unlock_generate)
        val intercomGenerateButton: TextView = findViewById(R.id.activity_qr_code_intercom_generate)
        val keypadGenerateButton: TextView = findViewById(R.id.activity_qr_code_keypad_generate)
        setClickListeners(this, shareButton, saveButton, applyButton, linkText, scanUnlockGenerateButton, intercomGenerateButton, keypadGenerateButton)
    }

    /**
     * Reads the lock before resetting to the tips page, and logs the "into" event once per
     * creation.
     */
    override fun initViews(context: Context) {
        initTitleBar(true, 1)
        setToolbarTitleRes(R.string.settings_qr_code)
        readIntentExtras()
        initViews()
        AnalyticsManager.getInstance().logEvent("scan_unlock_qr", "into")
    }

    override fun onClick(view: View?) {
        when (view?.id) {

            // From a QR page, the first press returns to the tips page; mode is reset to -1
            // afterwards, so the next press closes the screen.
            R.id.iv_back -> {
                if (mode == -1) {
                    finish()
                } else {
                    initViews()
                    mode = -1
                }
            }

            // When permission is missing, checkStoragePermission starts the request and sharing
            // stops; the user has to tap share again after granting.
            R.id.activity_qr_code_share -> {
                if (checkStoragePermission()) {
                    shareQrCode()
                }
            }

            // Saves whatever getQrBitmap captures for the current mode; a null result, as on the
            // tips page in default mode, makes the tap do nothing.
            R.id.activity_qr_code_save -> {
                getQrBitmap()?.let {
                    val fileName = "${bluetoothBean?.lockName}_qr.png"
                    AlbumUtil.saveBitmapToAlbum(this, it, fileName) { errorCode, s ->
                        onSaveResult(errorCode, s)
                    }
                }
            }

            R.id.activity_qr_code_apply -> {
                //查看是否已经申请过
                if(mode == 3){
                    // In mode 3 the apply button opens a web page in an external viewer instead of
                    // the address flow.
                    startActivity(Intent(Intent.ACTION_VIEW,  Uri.parse("https://vendor.example/pages/test-lab")))
                }else{
                    val email = LockerConfig.getUserEmail()
                    // Cached addresses are keyed by lock uuid and user email; a missing uuid uses
                    // an empty key.
                    val deliveryAddressJson = LockerConfig.getDeliveryAddress(bluetoothBean?.uuid ?: "", email)

                    //根据qr已经存了地址的话，直接跳转页面编辑地址，否则去请求接口
                    val da: DeliveryAddress? = Gson().fromJson(deliveryAddressJson, DeliveryAddress::class.java)
                    // A cached address is trusted only if it belongs to this exact lock; otherwise
                    // the server is asked and the result is cached for the next tap.
                    if (da != null && da.deviceId == bluetoothBean?.uuid) {
                        ShippingAddressActivity.lanuch(this, bluetoothBean)
                    } else {
                        requestDeliveryAddress(email!!)
                    }
                }
            }

            R.id.activity_qr_code_link -> {
                bluetoothBean?.let {
                    LinkQrCodeActivity.launchActivity(this, it)
                }
            }

            R.id.activity_qr_code_scan_unlock_generate -> {
                startTapCom()
            }
        }
    }

    /**
     * Mirrors the title-bar back handling so that hardware back and the on-screen arrow behave the
     * same.
     */
    override fun onBackPressed() {
        if (mode != -1) {
            initViews()
            mode = -1
        } else {
            super.onBackPressed()
        }
    }

    /**
     * Restores the tips page by showing the tip scroller and scan-unlock section and hiding every
     * QR container and action button, whatever mode was active.
     */
    private fun initViews() {
        setToolbarTitleRes(R.string.settings_qr_code)
        tipScroll.visibility = View.VISIBLE
        layout.visibility = View.GONE
        qrLayout.visibility = View.GONE
        qr7aLayout.visibility = View.GONE
        shareButton.visibility = View.GONE
        saveButton.visibility = View.GONE
        applyButton.visibility = View.GONE
        linkText.visibility = View.GONE
        scanUnlockLayout.visibility = View.VISIBLE
        thirdLayout.visibility = View.GONE
        qrLayout.visibility = View.GONE
        normalLayout.visibility = View.GONE
        launch {
            keypadLayout.visibility = View.GONE
            intercomLayout.visibility = View.GONE
        }

    }

    /**
     * 192 dp converted to pixels and used as both width and height of the generated code.
     */
    private val qrSize: Int by lazy { SizeUtils.dp2px(192) }

    /**
     * Colour constants for createQrBitmap; each is fully opaque (alpha 255), which matters because
     * the bitmap format has no alpha channel.
     */
    private val grayColor: Int by lazy { Color.argb(255, 167, 172, 172) }

    private val blueColor: Int by lazy { Color.argb(255, 0, 140, 199) }

    private val darkBlueColor: Int by lazy { Color.argb(255, 18, 114, 156) }

    private val lightGrayColor: Int by lazy { Color.argb(255, 243, 244, 248) }

    private val blackColor: Int by lazy { Color.argb(255, 0, 0, 0) }

    private val whiteColor: Int by lazy { -1 }

    /**
     * Builds the code image on the IO dispatcher, with colours picked by mode. Set matrix modules
     * get lightBackColor and clear ones get darkFrontColor, so mode 2 gives white modules on blue
     * (a darker blue for stickers) and other modes give black on gray. Any exception, for example
     * content too long for the chosen error level, yields null instead of propagating.
     */
    private suspend fun createQrBitmap(content: String, width: Int, height: Int): Bitmap? {
        val bitmap:Bitmap? = withContext(Dispatchers.IO) {
            return@withContext try {
                val lightBackColor: Int
                val darkFrontColor: Int

                when (mode) {
                    2 -> {
                        darkFrontColor = if (bluetoothBean?.isSticker == true) darkBlueColor else blueColor
                        lightBackColor = whiteColor
                    }
                    3 -> {
                        darkFrontColor = grayColor
                        lightBackColor = blackColor
                    }
                    else -> {
                        darkFrontColor = lightGrayColor
                        lightBackColor = blackColor
                    }
                }

                // UTF-8 lets non-ASCII content encode correctly. Level Q recovers about a quarter
                // of damaged codewords, and a margin of 1 module keeps the quiet zone narrow
                // inside the fixed pixel size.
                val hints = Hashtable<EncodeHintType, Any>()
                hints[EncodeHintType.CHARACTER_SET] = StandardCharsets.UTF_8.name()
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q
                hints[EncodeHintType.MARGIN] = 1

                val bitMatrix = QRCodeWriter().encode(content, BarcodeFormat.QR_CODE, width, height, hints)
                val pixels = IntArray(width * height)
                // Row-major fill: for width 504, pixel (x=3, y=2) lands at index 2*504+3 = 1011.
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = lightBackColor
                        } else {
                            pixels[y * width + x] = darkFrontColor
                        }
                    }
                }
                // RGB_565 uses half the memory of ARGB_8888; nothing is lost because every colour
                // used is opaque.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                return@withContext bitmap
            } catch (e: Exception) {
                return@withContext null;
            }
        }
        return bitmap;
    }

    /**
     * Starts from mode 1. Only when the bind check passes does it choose a special style:
     * requestTime wins and gives 5, then a third-generation lock gives 4, then a no-screen lock
     * gives 2. The inner isBindSn shadows the parameter and is recomputed from the stored serial,
     * which must be non-empty and must not start with "VK_" (case ignored). Example:
     * isBindSn=true, requestTime=false, third-generation lock, stored serial "VK_9" gives mode 1.
     */
    private fun chooseNextAction(it: BluetoothBean, isBindSn:Boolean, requestTime:Boolean){
        var nextMode = 1
        if (isBindSn) {
            val sn = LockerConfig.getBindSn(it.uuid)
            val isBindSn = sn.isNotEmpty() && !sn.startsWith("VK_", true)
            if(requestTime){
                nextMode = 5
            }else if (it.isThirdGenerationLock && isBindSn) {
                nextMode = 4
            } else if (it.isNoScreen && isBindSn) {
                nextMode = 2
            }
        }
        // mode is assigned before the coroutine starts, so createQrBitmap and showQr read the new
        // value.
        mode = nextMode

        launch(Dispatchers.Default) {
            createQrCode(it)
        }
    }

    /**
     * Reads the stored code on the database executor and goes to the server only when it is null
     * or empty, or when a virtual-keyboard lock holds an "S01:" code. If the fetch also gives
     * nothing, it logs the error text (or "onError"), clears loading, shows a retry toast and
     * leaves the tips page in place.
     */
    private suspend fun createQrCode(bluetoothBean: BluetoothBean) {
        AnalyticsManager.getInstance().logEvent("scan_unlock_qr", "createQr")
        withContext(Dispatchers.Default) {
            var qrCode = withContext(Dispatchers.dbExecutor()) { QueryDeviceDao.getQrCode(bluetoothBean.uuid) }
            //virtual keypad 的 S01: 二维码需要重新获取
            if (qrCode == null || qrCode.isEmpty() || (bluetoothBean.isVirtualKeyboard && qrCode.startsWith("S01:",true))) {
                val sncodeAndQrCode = fetchSnAndQr(bluetoothBean.uuid)
                qrCode = sncodeAndQrCode?.qrCode
                if (qrCode == null || qrCode.isEmpty()) {
                    val error = sncodeAndQrCode?.errorInfo ?: "onError"
                    withContext(Dispatchers.Main) {
                        AnalyticsManager.getInstance().logEvent("scan_unlock_qr", "createFail", error)
                        hideLoading()
                        UIUtil.showToast(R.string.try_again)
                    }
                    return@withContext
                }
            }
            showQr(qrCode)
        }
    }

    /**
     * Renders off the main thread, then changes views on Main. Each mode shows exactly one image
     * container and hides the tip scroller. A null image leaves the views untouched, but
     * "createSuccess" is still logged and loading is dismissed in either case.
     */
    private suspend fun showQr(qrCode:String) {
        withContext(Dispatchers.IO) {
            val image = createQrBitmap(qrCode, qrSize, qrSize)

            withContext(Dispatchers.Main) {
                if (image != null) {
                    qrBitmap = image
                    qrCodeText = qrCode
                    layout.visibility = View.VISIBLE
                    when (mode) {
                        2 -> {
                            thirdImageLayout.visibility = View.GONE
                            qr7aLayout.visibility = View.VISIBLE
                            tapcomLayout.visibility = View.GONE
                            qr7aImage.setImageBitmap(image)
                            thirdLayout.visibility = View.VISIBLE
                            qrLayout.visibility = View.GONE
                            normalLayout.visibility = View.GONE
                        }
                        3 -> {
                            qrNewImage.setImageBitmap(image)
                            thirdLayout.visibility = View.GONE
                            qrLayout.visibility = View.VISIBLE
                            normalLayout.visibility = View.GONE
                        }
                        4 -> {
                            thirdImageLayout.visibility = View.VISIBLE
                            qr7aLayout.visibility = View.GONE
                            tapcomLayout.visibility = View.GONE
                            thirdImage.setImageBitmap(image)
                            thirdLayout.visibility = View.VISIBLE
                            qrLayout.visibility = View.GONE
                            normalLayout.visibility = View.GONE
                        }
                        5 -> {
                            thirdImageLayout.visibility = View.GONE
                            qr7aLayout.visibility = View.GONE
                            tapcomLayout.visibility = View.VISIBLE
                            tapcomImage.setImageBitmap(image)
                            thirdLayout.visibility = View.VISIBLE
                            qrLayout.visibility = View.GONE
                            normalLayout.visibility = View.GONE
                        }
                        else -> {
                            qrImage.setImageBitmap(image)
                            thirdLayout.visibility = View.GONE
                            qrLayout.visibility = View.GONE
                            normalLayout.visibility = View.VISIBLE
                        }
                    }

                    tipScroll.visibility = View.GONE
                    shareButton.visibility = View.VISIBLE
                    saveButton.visibility = View.VISIBLE
                    applyButton.visibility = View.VISIBLE
                }
                AnalyticsManager.getInstance().logEvent("scan_unlock_qr", "createSuccess")
                hideLoading()
            }
        }
    }

    /**
     * Result handler for the first save attempt. A -1 error whose message contains "Permission
     * Denial" starts the runtime permission request, and other -1 errors show a retry toast; codes
     * other than -1 and 0 are ignored.
     */
    private fun onSaveResult(errorCode:Int, message:String?) {
        when (errorCode) {
            -1 -> {
                if (message != null && message.contains("Permission Denial")) {
                    permissionLauncher.launch(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                } else {
                    UIUtil.showToast(R.string.try_again)
                }
            }
            0 -> {
                UIUtil.showToast(R.string.success)
            }
            else -> {
            }
        }
    }

    /**
     * Handler for the retry after permission is granted; it only reports success, so a second
     * failure cannot trigger another permission request.
     */
    private fun onSaveComplete(errorCode:Int, message:String?) {
        when (errorCode) {
            0 -> {
                UIUtil.showToast(R.string.success)
            }
            else -> {
            }
        }
    }

    /**
     * Registered in a property initializer because the Activity Result API requires registration
     * before the activity is started.
     */
    private val permissionLauncher =
        registerForActivityResult(ActivityResultContracts.RequestPermission()) { isGranted ->
            onPermissionResult(isGranted)
        }

    /**
     * Retries the save once permission is granted; a denial ends the flow with no message.
     */
    private fun onPermissionResult(isGranted: Boolean) {
        if (isGranted) {
            getQrBitmap()?.let {
                val fileName = "${bluetoothBean?.lockName}_qr.png"
                AlbumUtil.saveBitmapToAlbum(this, it, fileName) { errorCode, s ->
                    onSaveComplete(errorCode, s)
                }
            }
        }
    }

    /**
     * In modes 2 to 5 it captures the framed container at its current laid-out size, so
     * decorations around the code are included and areas the view leaves undrawn stay transparent.
     * The container must already be laid out, because Bitmap.createBitmap rejects a zero width or
     * height. Other modes return the raw qrBitmap.
     */
    fun getQrBitmap(): Bitmap? {
        when(mode){
            2 -> {
                val view = qr7aLayout
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                view.draw(canvas)
                return bitmap
            }
            3 -> {
                val view = qrImageLayout
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                view.draw(canvas)
                return bitmap
            }
            4 -> {
                val view = thirdImageLayout
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                view.draw(canvas)
                return bitmap
            }
            5 -> {
                val view = tapcomLayout
                val bitmap = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
                val canvas = Canvas(bitmap)
                canvas.drawColor(Color.TRANSPARENT, PorterDuff.Mode.CLEAR)
                view.draw(canvas)
                return bitmap
            }
            else -> return qrBitmap
        }
    }

    /**
     * Above API 23 it uses a FileProvider content URI whose authority is the package name plus
     * ".fileprovider", and that provider must cover the file's path. Older versions use a plain
     * file URI. Any exception gives null, and sharing then silently does nothing.
     */
    fun getShareUri(image: File): Uri? {
        var photoURI: Uri?
        try {
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {
                photoURI = FileProvider.getUriForFile(this, "$packageName.fileprovider", image)
            } else {
                photoURI = Uri.fromFile(image)
            }
        } catch (e: Exception) {
            photoURI = null
        }
        return photoURI
    }

    /**
     * Returns true right away below Android M, or when permission is already held. Otherwise it
     * starts a PermissionGen request with code 1 and returns false so the caller stops.
     */
    private fun checkStoragePermission():Boolean  {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && !RuntimeCheckUtils.hasStoragePermission()) {
            PermissionGen.with(this)
                .addRequestCode(1)
                .permissions(*Constants.STORAGE_PERMISSIONS)
                .request()
            return false
        }
        return true
    }

    /**
     * Writes the current capture to a per-lock file under Config.SHARE_PATH, replacing any earlier
     * file with the same name, then hands its URI to a system chooser. A failed write shows the
     * retry toast.
     */
    fun shareQrCode() {
        AnalyticsManager.getInstance().logEvent("scan_unlock_qr", "shareQr")
        val fileName = "${bluetoothBean?.lockName}_qr.png"
        val image = File(Config.SHARE_PATH, fileName)
        // Creates missing parent directories before the empty file so that createNewFile does not
        // fail on a fresh install.
        if (!image.exists()) {
            val parent = image.parentFile
            if ((parent != null) && !parent.exists()) {
               parent.mkdirs()
            }
            image.createNewFile()
        }

        val savedImage = BitmapUtil.saveBitmapToFile(getQrBitmap(), image)
        if (savedImage) {

            getShareUri(image)?.let{
                val shareIntent = Intent()
                shareIntent.action = Intent.ACTION_SEND
                shareIntent.type = "image/*"

                shareIntent.putExtra(Intent.EXTRA_STREAM, it)
                shareIntent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
                shareIntent.flags = Intent.FLAG_GRANT_READ_URI_PERMISSION

                startActivity(Intent.createChooser(shareIntent, "QR Code"))
            }
        } else {
            UIUtil.showToast(R.string.try_again)
        }
    }

    /**
     * Turns the subscriber callbacks into a suspend call. A null or empty id returns null without
     * any network request. On success with a non-empty device id, the serial and code are stored
     * through ScanUnlockUtil. The response is returned even when isSucess is false, leaving
     * createQrCode to check qrCode, and the coroutine is resumed only while the activity scope is
     * active.
     */
    private suspend fun fetchSnAndQr(deviceId: String?): GetSnAndQrResponse? {
        return suspendCoroutine { continuation ->

            if (deviceId == null || deviceId.isEmpty()) {
                continuation.resume(null)
                return@suspendCoroutine
            }

            PGNetManager.getInstance().getSnAndQr(deviceId).subscribe(object : BaseSubscriber<GetSnAndQrResponse>() {
                override fun onNext(response: GetSnAndQrResponse) {
                    super.onNext(response)
                    if (response.isSucess) {
                        response.deviceId.takeIf { it.isNotEmpty() }?.let {deviceId->
                            ScanUnlockUtil.saveScanUnlockInfo(deviceId, response.serialNumber, response.qrCode)
                        }
                    }
                    if (this@QrCodeActivity.isActive) {
                        continuation.resume(response)
                    }
                }

                override fun onError(e: Throwable) {
                    super.onError(e)
                    if(this@QrCodeActivity.isActive){
                        continuation.resume(null)
                    }
                }
            })
        }
    }

    /**
     * Opens the shipping-address screen on any successful reply that has an address. The address
     * is cached as JSON under this lock and email only when its device id is non-empty, which is
     * what lets the check in onClick skip the network next time.
     */
    fun requestDeliveryAddress(email:String) {
        PGNetManager.getInstance().getDeliveryAddress(email, bluetoothBean?.uuid ?: "")
                .subscribe(object : BaseSubscriber<GetDeliveryAddressResponse>() {
                    override fun onNext(response: GetDeliveryAddressResponse) {
                        super.onNext(response)

                        val da = response.deliveryAddr
                        if (response.isSucess && da != null) {
                            if(da.deviceId.isNotEmpty()){
                                DeliveryAddress(da.address, da.city, da.country, da.createdDate, da.district, da.firstName, da.lastName, da.mobileNum, da.postalCode, da.province, da.zone, da.deviceId).let{ address->
                                    val daStr = Gson().toJson(address)
                                    LogUtils.i("qrcode", "daStr:$daStr")
                                    LockerConfig.saveDeliveryAddress(bluetoothBean?.uuid ?: "", email, daStr)
                                }
                            }
                            ShippingAddressActivity.lanuch(this@QrCodeActivity, bluetoothBean)
                        } else {
                            UIUtil.showToast(R.string.try_again)
                        }
                    }

                    override fun onError(e: Throwable) {
                        super.onError(e)
                        e.printStackTrace()
                        UIUtil.showToast(R.string.try_again)
                    }
                })
    }

    /**
     * Does nothing without a lock. Loading is shown up front and again from TapComUtil's first
     * callback, and it is dismissed later by showQr or by the failure branch in createQrCode.
     */
    private fun startTapCom(){
        val bluetoothBean = bluetoothBean ?: return
        showLoading()
        TapComUtil.isBindSn(lifecycleScope, bluetoothBean.uuid, {
            showLoading()
        }){isBindSn,requestTime->
            chooseNextAction(bluetoothBean, isBindSn, requestTime)
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_qr_code
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, QrCodeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (bluetoothBean != null) {
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }
            context.startActivity(intent)
        }
    }
}
