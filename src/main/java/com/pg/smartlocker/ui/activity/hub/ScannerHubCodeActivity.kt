/*
 * Scans the QR code on a hub so that it can be paired with the lock of the ScannerHubCodeRequest
 * the screen was started with. A code that names a hub (an id starting with "PGH") goes on to
 * AddHubActivity, which shows that hub's pairing steps; any other code is refused with a toast and
 * scanning resumes shortly after. The camera permission is asked for first; refusing it closes
 * the screen.
 */
package com.pg.smartlocker.ui.activity.hub

import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.common.BarcodeObserver
import com.pg.smartlocker.common.DeviceManager
import com.pg.smartlocker.common.cameraScanStart
import com.pg.smartlocker.data.bean.extra.ScannerHubCodeRequest
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class ScannerHubCodeActivity : BaseBindLockActivity() {

    private val scanner by lazy {
        BarcodeObserver(this, this, findViewById(R.id.camera_preview), findViewById(R.id.view_finder_overlay), ::onCodeScanned)
    }

    private val startWithCamera = cameraScanStart { startScanning() }

    override fun getLayoutId(): Int = R.layout.activity_scanner_hub_code

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.add_smart_lock_hub)
        registerFinishReceiver("action_finish_activity_add_hub")
        startWithCamera()
    }

    private fun startScanning() = lifecycle.addObserver(scanner)

    private fun onCodeScanned(value: String) {
        lifecycle.removeObserver(scanner)
        val code = value.trim()
        if (!with(DeviceManager) { code.isPghHub() }) {
            UIUtil.showToast(R.string.invalid_code)
            window.decorView.postDelayed({ if (!isFinishing) startScanning() }, RESCAN_DELAY_MS)
            return
        }
        val request = intent.getSerializableExtra(ScannerHubCodeRequest.EXTRA) as? ScannerHubCodeRequest
        AddHubActivity.startWithPreset(this, request?.bluetoothBean, code, null, requestCode = intent.getIntExtra(EXTRA_REQUEST_CODE, 0))
        finish()
    }

    companion object {
        private const val EXTRA_REQUEST_CODE = "extra_request_code"
        private const val RESCAN_DELAY_MS = 2000L

        /** Without a request the hub is scanned for no particular lock. */
        @JvmStatic
        @JvmOverloads
        fun start(context: Context, request: ScannerHubCodeRequest?, requestCode: Int = 0) {
            val intent = Intent(context, ScannerHubCodeActivity::class.java)
            intent.putExtra(ScannerHubCodeRequest.EXTRA, request)
            intent.putExtra(EXTRA_REQUEST_CODE, requestCode)
            context.startActivity(intent)
        }
    }
}
