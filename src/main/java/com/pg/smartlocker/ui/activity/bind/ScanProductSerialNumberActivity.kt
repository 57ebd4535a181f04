/*
 * Scans the serial-number barcode of a product with the camera and returns it to the caller as
 * the "barCodeContent" extra with RESULT_OK; the caller only fills its input field with it.
 */
package com.pg.smartlocker.ui.activity.bind

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.google.mlkit.vision.barcode.common.Barcode
import com.pg.barcode.BarcodeScannerControl
import com.pg.barcode.BarcodeScannerView
import com.pg.barcode.callbacks.BarcodeScannerResultListener
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

/**
 * Camera screen whose only output is the trimmed barcode text, set as the activity result; it sets
 * no result until a read gives a non-blank code.
 */
class ScanProductSerialNumberActivity : BaseBindLockActivity(), BarcodeScannerResultListener {

    /**
     * Looked up lazily on first use in initData, after the layout is set, so findViews has nothing
     * to find.
     */
    private val scannerView: BarcodeScannerView by lazy { findViewById(R.id.scan_product_serial_number_scanner) }

    override fun getLayoutId(): Int = R.layout.activity_scan_product_serial_number

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.scan_serial_number_title)
        // Registering the scanner control as a lifecycle observer ties it to this screen's
        // lifecycle; it passes each read code to onBarcodeScanned through this listener.
        lifecycle.addObserver(
            BarcodeScannerControl(
                activity = this,
                lifecycleOwner = this,
                previewView = scannerView.cameraPreview,
                controlsView = scannerView.viewFinderOverlay,
                scannerResultListener = this
            )
        )
    }

    override fun onBarcodeScanned(barcode: Barcode) {
        val value = barcode.rawValue?.trim()
        // A code with no raw value, or only whitespace, is ignored and the screen stays open. For
        // example, "  " trims to "" and returns here with no result set.
        if (value.isNullOrEmpty()) return
        setResult(Activity.RESULT_OK, Intent().putExtra("barCodeContent", value))
        finish()
    }

    companion object {
        @JvmStatic
        fun newIntent(context: Context): Intent = Intent(context, ScanProductSerialNumberActivity::class.java)
    }
}
