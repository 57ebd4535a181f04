/*
 * Scans codes with the camera while its lifecycle is resumed (add it to the screen's lifecycle):
 * the preview shows in preview, overlay marks the scan square, and each decoded value goes to
 * onBarcode. Scanning pauses after each value until resumeScan.
 */
package com.pg.smartlocker.common

import android.Manifest
import android.app.Activity
import android.content.pm.PackageManager
import android.view.TextureView
import android.view.View
import androidx.activity.ComponentActivity
import androidx.activity.result.contract.ActivityResultContracts
import androidx.core.content.ContextCompat
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.common.Barcode
import com.pg.barcode.BarcodeScannerControl
import com.pg.barcode.callbacks.BarcodeScannerResultListener

class BarcodeObserver(
    activity: Activity,
    private val lifecycleOwner: LifecycleOwner,
    preview: TextureView,
    overlay: View?,
    private val onBarcode: (String) -> Unit
) : DefaultLifecycleObserver {

    private val control = BarcodeScannerControl(
        activity = activity,
        lifecycleOwner = lifecycleOwner,
        previewView = preview,
        controlsView = overlay,
        scannerResultListener = object : BarcodeScannerResultListener {
            override fun onBarcodeScanned(barcode: Barcode) {
                barcode.rawValue?.let(onBarcode)
            }
        }
    )

    override fun onResume(owner: LifecycleOwner) = control.onResume(owner)

    override fun onPause(owner: LifecycleOwner) = control.onPause(owner)

    /** Scans on for the next code (the camera only runs while the screen is resumed). */
    fun resumeScan() {
        if (lifecycleOwner.lifecycle.currentState.isAtLeast(Lifecycle.State.RESUMED)) {
            control.onResume(lifecycleOwner)
        }
    }
}

/**
 * The start of a scanning screen: the returned call runs scan at once when the camera permission
 * is held, else asks for it first; a refusal closes the screen. Make it while the screen is
 * constructed (a property), as the permission answer must be registered before the screen starts.
 */
fun ComponentActivity.cameraScanStart(scan: () -> Unit): () -> Unit {
    val request = registerForActivityResult(ActivityResultContracts.RequestPermission()) { granted ->
        if (granted) scan() else finish()
    }
    return {
        if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
            scan()
        } else {
            request.launch(Manifest.permission.CAMERA)
        }
    }
}
