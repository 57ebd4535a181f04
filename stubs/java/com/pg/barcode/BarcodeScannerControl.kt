/*
 * Stand-in for the maker's barcode module (com.pg.barcode), which is not available. While the
 * lifecycle it is observed by is resumed, it shows the back camera in previewView
 * (android.hardware.Camera, as CameraX is not served here) and hands the preview frames to ML Kit
 * barcode scanning. The first code with a value goes to the listener once; scanning then stops
 * until the control is resumed again (the screens detach it while they handle a code and attach
 * it again to scan on). The camera is also closed whenever lifecycleOwner pauses. formats limits
 * the barcode formats (Barcode.FORMAT_*); null scans all.
 */
package com.pg.barcode

import android.app.Activity
import android.graphics.SurfaceTexture
import android.hardware.Camera
import android.util.Log
import android.view.Surface
import android.view.TextureView
import android.view.View
import androidx.lifecycle.DefaultLifecycleObserver
import androidx.lifecycle.LifecycleOwner
import com.google.mlkit.vision.barcode.BarcodeScannerOptions
import com.google.mlkit.vision.barcode.BarcodeScanning
import com.google.mlkit.vision.barcode.common.Barcode
import com.google.mlkit.vision.common.InputImage
import com.pg.barcode.callbacks.BarcodeScannerResultListener

@Suppress("DEPRECATION")
class BarcodeScannerControl(
    private val activity: Activity,
    lifecycleOwner: LifecycleOwner,
    private val previewView: TextureView,
    private val controlsView: View?,
    formats: IntArray? = null,
    private val scannerResultListener: BarcodeScannerResultListener
) : DefaultLifecycleObserver {

    private val scanner = BarcodeScanning.getClient(
        BarcodeScannerOptions.Builder().apply {
            if (formats != null && formats.isNotEmpty()) {
                setBarcodeFormats(formats[0], *formats.copyOfRange(1, formats.size))
            } else {
                setBarcodeFormats(Barcode.FORMAT_ALL_FORMATS)
            }
        }.build()
    )
    private var camera: Camera? = null
    private var rotation = 0
    private var scanning = false
    private var decoding = false

    init {
        // Closes the camera with the screen, whether or not the control is attached then.
        lifecycleOwner.lifecycle.addObserver(object : DefaultLifecycleObserver {
            override fun onPause(owner: LifecycleOwner) = stop()
            override fun onDestroy(owner: LifecycleOwner) = scanner.close()
        })
    }

    override fun onResume(owner: LifecycleOwner) {
        scanning = true
        controlsView?.visibility = View.VISIBLE
        if (previewView.isAvailable) {
            previewView.surfaceTexture?.let(::openCamera)
        } else {
            previewView.surfaceTextureListener = object : TextureView.SurfaceTextureListener {
                override fun onSurfaceTextureAvailable(surface: SurfaceTexture, width: Int, height: Int) {
                    if (scanning) openCamera(surface)
                }

                override fun onSurfaceTextureSizeChanged(surface: SurfaceTexture, width: Int, height: Int) {}

                override fun onSurfaceTextureDestroyed(surface: SurfaceTexture): Boolean {
                    stop()
                    return true
                }

                override fun onSurfaceTextureUpdated(surface: SurfaceTexture) {}
            }
        }
    }

    override fun onPause(owner: LifecycleOwner) = stop()

    private fun openCamera(surface: SurfaceTexture) {
        if (camera != null) return
        try {
            val info = Camera.CameraInfo()
            val id = (0 until Camera.getNumberOfCameras()).firstOrNull {
                Camera.getCameraInfo(it, info)
                info.facing == Camera.CameraInfo.CAMERA_FACING_BACK
            } ?: 0
            Camera.getCameraInfo(id, info)
            val degrees = when (activity.windowManager.defaultDisplay.rotation) {
                Surface.ROTATION_90 -> 90
                Surface.ROTATION_180 -> 180
                Surface.ROTATION_270 -> 270
                else -> 0
            }
            rotation = (info.orientation - degrees + 360) % 360
            camera = Camera.open(id).apply {
                setDisplayOrientation(rotation)
                parameters = parameters.apply {
                    if (supportedFocusModes?.contains(Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE) == true) {
                        focusMode = Camera.Parameters.FOCUS_MODE_CONTINUOUS_PICTURE
                    }
                }
                setPreviewTexture(surface)
                setPreviewCallback { data, cam -> decode(data, cam) }
                startPreview()
            }
        } catch (e: Exception) {
            // No camera, or no camera permission: the screen stays without a preview.
            Log.w(TAG, "Cannot open the camera", e)
            stop()
        }
    }

    private fun decode(data: ByteArray?, cam: Camera) {
        if (!scanning || decoding || data == null) return
        val size = cam.parameters.previewSize
        decoding = true
        val image = InputImage.fromByteArray(data, size.width, size.height, rotation, InputImage.IMAGE_FORMAT_NV21)
        scanner.process(image)
            .addOnSuccessListener(activity) { barcodes ->
                val barcode = barcodes.firstOrNull { !it.rawValue.isNullOrEmpty() }
                if (barcode != null && scanning) {
                    stop()
                    scannerResultListener.onBarcodeScanned(barcode)
                }
            }
            .addOnFailureListener(activity) { e -> Log.w(TAG, "Barcode decoding failed", e) }
            .addOnCompleteListener(activity) { decoding = false }
    }

    private fun stop() {
        scanning = false
        camera?.let {
            it.setPreviewCallback(null)
            it.stopPreview()
            it.release()
        }
        camera = null
    }

    private companion object {
        const val TAG = "BarcodeScanner"
    }
}
