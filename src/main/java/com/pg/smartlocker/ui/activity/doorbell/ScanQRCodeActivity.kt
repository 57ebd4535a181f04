/*
 * Finishes the camera (vision) set-up of a lock whose camera id is not stored yet: scans the QR
 * code on the camera, whose value is the camera's device id (DID), and connects to the camera with
 * it through the camera SDK. A camera that answers is stored with the lock; one that cannot be
 * reached is reported and scanning resumes. The camera permission is asked for first; refusing it
 * closes the screen.
 */
package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.smartlocker.common.BarcodeObserver
import com.pg.smartlocker.common.cameraScanStart
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class ScanQRCodeActivity : CoreActivity() {

    private var bluetoothBean: BluetoothBean? = null

    private val scanner by lazy {
        BarcodeObserver(this, this, findViewById(R.id.camera_preview), findViewById(R.id.view_finder_overlay), ::onCodeScanned)
    }

    private val startWithCamera = cameraScanStart { startScanning() }

    override fun getLayoutId(): Int = R.layout.activity_scan_qr_code

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.scan_vision_code_title)
        bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
        startWithCamera()
    }

    private fun startScanning() = lifecycle.addObserver(scanner)

    private fun rescanLater() {
        window.decorView.postDelayed({ if (!isFinishing) startScanning() }, RESCAN_DELAY_MS)
    }

    private fun onCodeScanned(code: String) {
        lifecycle.removeObserver(scanner)
        val did = code.trim()
        val bean = bluetoothBean
        if (did.isEmpty() || bean == null) {
            UIUtil.showToast(R.string.invalid_code)
            rescanLater()
            return
        }
        showLoading()
        CameraManager.getInstance().setDeviceInfo(did, DEFAULT_PASSWORD, bean.lockName, null)
        CameraManager.getInstance().connect(this, object : ConnectListener {
            override fun onStatusChanged(status: Int) {
            }

            override fun onConnected(hostDevBean: HostDevBean?) {
                hideLoading()
                bean.aipnDid = did
                bean.aipnPassword = DEFAULT_PASSWORD
                LockerManager.getInstance().saveLocker(bean)
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(exception: CameraException) {
                hideLoading()
                UIUtil.showToast(R.string.pairing_vision_guide_not_found)
                rescanLater()
            }
        })
    }

    companion object {
        /** The password of a camera that has not been given one, as the bind flow uses it. */
        private const val DEFAULT_PASSWORD = "123456"
        private const val RESCAN_DELAY_MS = 2000L

        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, ScanQRCodeActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
