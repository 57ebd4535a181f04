/*
 * Shows a QR code for the lock passed in through the intent and lets the user unbind that lock.
 * loadData reads the BluetoothBean and sets deviceType from its flags. createQr then looks for a
 * code in the local database and falls back to a network fetch through fetchSnAndQr. The code goes
 * to showQr, which renders it with generateQrBitmap and chooses the view by deviceType. The unbind
 * button opens a confirmation dialog, and its confirm step calls the server and removes the local
 * record.
 */
package com.pg.smartlocker.ui.activity.intercom

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.graphics.Bitmap
import android.graphics.Color
import android.view.View
import android.widget.FrameLayout
import android.widget.TextView
import androidx.appcompat.widget.AppCompatImageView
import androidx.lifecycle.lifecycleScope
import com.google.zxing.BarcodeFormat
import com.google.zxing.EncodeHintType
import com.google.zxing.common.BitMatrix
import com.google.zxing.qrcode.QRCodeWriter
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel
import com.quarinor.smartlock.pro.R
import com.pg.common.util.SizeUtils
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.dbExecutor
import com.pg.smartlocker.getParcelableCompat
import com.pg.smartlocker.data.api.network.BaseSubscriber
import com.pg.smartlocker.data.api.network.PGNetManager
import com.pg.smartlocker.data.api.network.response.GetSnAndQrResponse
import com.pg.smartlocker.data.api.network.response.UnbindResponse
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.QueryDeviceDao
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.view.dialog.ConfirmAndCancel5Dialog
import java.nio.charset.StandardCharsets
import java.util.Hashtable
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.withContext
import kotlin.coroutines.resume

class TapcomSettingUnbindActivity : BaseBluetoothActivity() {

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, TapcomSettingUnbindActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            if (bluetoothBean != null) {
                intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            }

            context.startActivity(intent)
        }
    }

    /**
     * Side length in pixels of the square QR bitmap, converted from 64 dp.
     */
    private val iconSize: Int by lazy {
        SizeUtils.dp2px(64f)
    }

    /**
     * generateQrBitmap picks two of these colors by deviceType, one for set QR modules and one for
     * unset ones. Lazy fields are computed once, on first use.
     */
    private val primaryColor: Int by lazy {
        Color.argb(0xff, 0x00, 0x8c, 0xc7)
    }

    private val primaryDarkColor: Int by lazy {
        Color.argb(0xff, 0x12, 0x72, 0x9c)
    }

    private val lightGrayColor: Int by lazy {
        Color.argb(0xff, 0xf4, 0xf4, 0xf4)
    }

    private val backgroundColor: Int by lazy {
        Color.argb(0xff, 0xf3, 0xf4, 0xf8) //f3f4f8
    }

    private val whiteColor: Int by lazy {
        Color.WHITE
    }

    private val darkTextColor: Int by lazy {
        Color.argb(0xff, 0x14, 0x16, 0x19)
    }

    private val blackColor: Int by lazy {
        Color.argb(0xff, 0x00, 0x00, 0x00)
    }

    private val grayColor: Int by lazy {
        Color.argb(0xff, 0xa7, 0xac, 0xac)
    }

    /**
     * Runs off the main thread and prefers a stored code over a network request. When the network
     * also yields nothing, it logs a failure with the server's error text, or "onError" when there
     * was no response at all. It then hides loading and shows a retry toast on Main.
     */
    private suspend fun createQr(bleBean: BluetoothBean) {
        withContext(Dispatchers.Default) {
            val qrCodeLocal = withContext(Dispatchers.dbExecutor()) {
                QueryDeviceDao.queryQrCode(bleBean.uuid)
            }
            // A stored code is used unless a virtual keyboard holds an "S01:" code
            if (qrCodeLocal !== null && qrCodeLocal.isNotEmpty() && !(bleBean.isVirtualKeyboard && qrCodeLocal.startsWith("S01:", ignoreCase = true))) {
                showQr(qrCodeLocal)
                return@withContext
            }
            // Reached when the local code is null, empty or a skipped S01 code. A null result
            // means the request failed or the uuid was null or empty.
            val netResult = fetchSnAndQr(bleBean.uuid)

            val qrCodeNet = netResult?.qrCode
            val errorInfo = netResult?.errorInfo ?: "onError"
            if (qrCodeNet !== null && qrCodeNet.isNotEmpty()) {
                showQr(qrCodeNet)
            } else {
                withContext(Dispatchers.Main) {
                    AnalyticsManager.getInstance().logEvent(
                        "scan_unlock_qr",
                        "createFail",
                        errorInfo,
                    )
                    hideLoading()
                    UIUtil.showToast(R.string.try_again)
                }
            }
        }
    }

    /**
     * Maps each cell of the encoded matrix to one pixel: set cells get onColor and unset cells get
     * offColor. Any exception from encoding or bitmap creation is caught, and null is returned, so
     * showQr updates no image.
     */
    private suspend fun generateQrBitmap(qrCode: String, width: Int, height: Int): Bitmap? {
        return withContext(Dispatchers.IO) {
            try {
                var onColor: Int
                var offColor: Int
                // Only 2, 3 and 5 have their own colors, and 2 also checks for sticker beans. Any
                // other value, including 1, 4 and the initial -1, uses the default pair.
                if (deviceType == 2) {
                    // 7A
                    if (mBluetoothBean?.isSticker == true) {
                        onColor = whiteColor
                        offColor = primaryDarkColor
                    } else {
                        onColor = whiteColor
                        offColor = primaryColor
                    }

                } else if (deviceType == 3) {
                    onColor = blackColor
                    offColor = grayColor
                } else if (deviceType == 5) {
                    onColor = darkTextColor
                    offColor = lightGrayColor
                } else {
                    onColor = blackColor
                    offColor = backgroundColor
                }

                // ZXing scales the matrix to fill the requested width and height, so get(x, y) is
                // valid for every pixel read below. MARGIN 1 keeps a quiet zone one module wide.
                val hints = Hashtable<EncodeHintType, Any>()
                hints[EncodeHintType.CHARACTER_SET] = StandardCharsets.UTF_8.name()
                hints[EncodeHintType.ERROR_CORRECTION] = ErrorCorrectionLevel.Q //容错率
                hints[EncodeHintType.MARGIN] = 1 //边框距
                val qrCodeWriter = QRCodeWriter()
                val bitMatrix: BitMatrix = qrCodeWriter.encode(
                    qrCode,
                    BarcodeFormat.QR_CODE,
                    width,
                    height,
                    hints
                )
                // Pixels are laid out row by row. With a width of 192, the pixel at x = 3, y = 2
                // goes to index 2 * 192 + 3 = 387, which matches the stride passed to setPixels.
                val pixels = IntArray(width * height)
                for (y in 0 until height) {
                    for (x in 0 until width) {
                        if (bitMatrix.get(x, y)) {
                            pixels[y * width + x] = onColor
                        } else {
                            pixels[y * width + x] = offColor
                        }
                    }
                }
                // RGB_565 has no alpha channel, and the colors used here are all fully opaque.
                val bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.RGB_565)
                bitmap.setPixels(pixels, 0, width, 0, 0, width, height)
                bitmap

            } catch (e: java.lang.Exception) {
                null
            }

        }
    }

    /**
     * Suspends until SnAndQrSubscriber resumes with the response or null. A null or empty device
     * id resumes null at once without any request, and createQr treats that as a failed fetch.
     */
    private suspend fun fetchSnAndQr(deviceId : String?) = suspendCancellableCoroutine<GetSnAndQrResponse?> {
        if (deviceId!==null && deviceId.isNotEmpty()){
            PGNetManager.getInstance().getSnAndQr(deviceId).subscribe(SnAndQrSubscriber(it))
        }else{
            it.resume(null)
        }

    }

    /**
     * Builds the bitmap off the main thread and changes views only on Main. deviceType 2 shows the
     * 7A frame and hides the third frame; every other type does the reverse. hideLoading runs
     * whether or not a bitmap was produced.
     */
    private suspend fun showQr(qrCode: String) {
        withContext(Dispatchers.IO) {
            val bitmap = generateQrBitmap(qrCode, iconSize, iconSize)
            withContext(Dispatchers.Main) {
                if (bitmap !== null) {
                    if (deviceType == 2) {
                        // 7A
                        qrCodeThirdView.visibility = View.GONE
                        qrCode7AView.visibility = View.VISIBLE
                        qrCode7AImage.setImageBitmap(bitmap)
                    } else {
                        qrCodeThirdView.visibility = View.VISIBLE
                        qrCode7AView.visibility = View.GONE
                        qrCodeThirdImage.setImageBitmap(bitmap)
                    }
                }
                AnalyticsManager.getInstance()
                    .logEvent("scan_unlock_qr", "createSuccess")
                hideLoading()
            }
        }
    }

    /**
     * Set in loadData before createQr starts, and read afterwards by generateQrBitmap and
     * showQr. It stays -1 when the intent has no bean.
     */
    private var deviceType = -1

    /**
     * Read once from the intent extra written by start.
     */
    private val bluetoothBean4: BluetoothBean? by lazy {
        intent.getParcelableCompat(BluetoothBean.EXTRA_BLUETOOTH, BluetoothBean::class.java)
    }

    private val qrCodeThirdView : FrameLayout by lazy {
        findViewById(R.id.activity_tapcom_setting_unbind_layout_image_3)
    }
    private val qrCodeThirdImage : AppCompatImageView by lazy {
        findViewById(R.id.activity_tapcom_setting_unbind_new_3)
    }
    private val qrCode7AView : FrameLayout by lazy {
        findViewById(R.id.activity_tapcom_setting_unbind_layout_7a_image)
    }
    private val qrCode7AImage : AppCompatImageView by lazy {
        findViewById(R.id.activity_tapcom_setting_unbind_new_7a)
    }

    override fun findViews(root: View?) {
        setStatusBarStyle(true, 1)
        registerFinishReceiver("com.pg.smartlocker.action_finish_link_qr_code_success")
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_tapcom_setting_unbind
    }

    override fun loadData(context: Context?) {
        setClickListeners(
            this,
            findViewById<TextView>(R.id.activity_tapcom_setting_unbind_unbind)
        )
        showLoading()
        // Starts on Dispatchers.Default. createQr and its helpers switch to the database, IO and
        // Main dispatchers as they need.
        lifecycleScope.launch(Dispatchers.Default){
            getBluetoothBean()?.let {
                // Third generation is checked first, so a bean that is also no-screen still gets
                // 4. No-screen alone gets 2 and the 7A layout, and everything else gets 1.
                deviceType = if (it.isThirdGenerationLock) {
                    4
                } else if (it.isNoScreen) {
                    2
                } else {
                    1
                }
                createQr(it)
            } ?: withContext(Dispatchers.Main) {
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }
        }
    }

    private fun getBluetoothBean() = this.bluetoothBean4

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id) {
            R.id.activity_tapcom_setting_unbind_unbind -> {
                getBluetoothBean()?.let {
                    showUnbindDialog(it)
                }
            }
        }
    }

    /**
     * onCancel is empty, so the unbind starts only from onConfirm.
     */
    private fun showUnbindDialog(bleBean: BluetoothBean) {
        val dialog = ConfirmAndCancel5Dialog(this)
        dialog.setDismissible(false)
        dialog.setTitle(R.string.setting_unbind_title)
        dialog.setContent(R.string.setting_unbind_content)
        dialog.setCancelText(R.string.tapcom_unbinding_cancel)
        dialog.setConfirmText(R.string.tapcom_unbinding_confirm)
        dialog.setOnClickListener(object : ConfirmAndCancel5Dialog.OnClickListener {
            override fun onCancel() {

            }

            override fun onConfirm() {
                unbindDevice(bleBean)
            }
        })
        dialog.show()
    }

    /**
     * Sends the uuid with the sn that LockerConfig stores for it. On success the local device
     * record is removed and the activity finishes. A failed response or an error leaves the screen
     * open with a retry toast, and loading is hidden in every case.
     */
    private fun unbindDevice(bleBean: BluetoothBean) {
        showLoading()
        val userSn = LockerConfig.getBindSn(bleBean.uuid)
        PGNetManager.getInstance().unbind(bleBean.uuid, userSn).subscribe(object : BaseSubscriber<UnbindResponse>() {
            override fun onNext(unbindResponse: UnbindResponse) {
                super.onNext(unbindResponse)
                if (unbindResponse.isSucess) {
                    QueryDeviceDao.unbindDevice(bleBean.uuid)
                    finish()
                    UIUtil.showToast(R.string.success)
                } else {
                    UIUtil.showToast(R.string.try_again)
                }
                hideLoading()
            }

            override fun onError(e: Throwable) {
                super.onError(e)
                hideLoading()
                UIUtil.showToast(R.string.try_again)
            }
        })
    }
}
