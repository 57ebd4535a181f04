/*
 * Camera settings of a camera (vision) lock, from the lock settings: connects to the lock's camera
 * and shows what it reports about itself (camera model, chip model, the camera firmware version
 * the lock list carries, and the SD card's total and free space). A failed connection shows the
 * error with a retry.
 */
package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.camera.sdk.CameraManager
import com.pg.camera.sdk.bean.HostDevBean
import com.pg.camera.sdk.exception.CameraException
import com.pg.camera.sdk.listener.ConnectListener
import com.pg.camera.sdk.listener.SDCardStorageListener
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

class CameraSettingActivity : BaseBluetoothActivity() {

    /**
     * Shows the camera and chip models with the firmware version, or the connection error.
     */
    private lateinit var infoTextView: TextView

    /**
     * Shows the SD card sizes, or the unknown-storage text when they cannot be read.
     */
    private lateinit var storageTextView: TextView

    private lateinit var retryView: View

    override fun getLayoutId(): Int = R.layout.activity_camera_setting

    override fun findViews(rootView: View?) {
        infoTextView = findViewById(R.id.camera_setting_info)
        storageTextView = findViewById(R.id.camera_setting_storage)
        retryView = findViewById(R.id.camera_setting_retry)
        setClickListeners(this, retryView)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.camera_settings)
        connectCamera()
    }

    private fun connectCamera() {
        // Each attempt hides Retry again; only a failed connection shows it.
        retryView.visibility = View.GONE
        // An existing camera connection is reused, with no dialog and no new connect.
        if (CameraManager.getInstance().isConnected) {
            showCameraInfo()
            return
        }
        showConnectingDialog()
        CameraManager.getInstance().connect(this, object : ConnectListener {
            // Intermediate status changes are ignored; only the final connected or failed callback
            // changes the screen.
            override fun onStatusChanged(status: Int) {
            }

            override fun onConnected(hostDevBean: HostDevBean?) {
                dismissBleDialog()
                showCameraInfo()
            }

            override fun onFailure(exception: CameraException?) {
                dismissBleDialog()
                // The info line shows the exception's message, or the try-again text when there is
                // none. The storage line keeps whatever it showed before.
                infoTextView.text = exception?.message ?: getString(R.string.try_again)
                retryView.visibility = View.VISIBLE
            }
        })
    }

    private fun showCameraInfo() {
        val camera = CameraManager.getInstance()
        // Models the camera does not report become empty strings. The firmware version comes from
        // the lock bean passed in, not from the camera.
        infoTextView.text = Util.getString(
            R.string.camera_setting_info,
            camera.cameraModel ?: "",
            camera.chipModel ?: "",
            bluetoothBean?.cameraVersion ?: ""
        )
        // Storage is read only after the info is shown, and on its own. If that read fails, only
        // the storage line changes, and the info stays.
        camera.getSDCardStorage(object : SDCardStorageListener {
            override fun onSuccess(totalSize: Int, freeSize: Int) {
                // The two sizes are shown exactly as the camera reports them, with no conversion.
                storageTextView.text = Util.getString(R.string.camera_setting_storage, totalSize, freeSize)
            }

            override fun onFailure(exception: CameraException?) {
                storageTextView.setText(R.string.camera_setting_storage_unknown)
            }
        })
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.camera_setting_retry) {
            connectCamera()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, CameraSettingActivity::class.java)
            // A context that is not an activity needs FLAG_ACTIVITY_NEW_TASK to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
