/*
 * Opened by the scan-bind flow when the lock's camera (vision) does not answer (-10), or answers
 * but must be paired again (-11, retry): tells the user to press the camera's pairing button and
 * connects to the camera with the lock's camera id and password through the camera SDK. A
 * connected camera returns RESULT_OK; one that cannot be reached is reported and may be retried.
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
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.CoreActivity
import com.quarinor.smartlock.pro.R

class PairingVisionGuideActivity : CoreActivity() {

    private var bluetoothBean: BluetoothBean? = null

    override fun getLayoutId(): Int = R.layout.activity_pairing_vision_guide

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.pairing_vision_guide_connect))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.pairing_vision_guide_title)
        bluetoothBean = intent.getSerializableExtra(BluetoothBean.EXTRA_BLUETOOTH) as BluetoothBean?
        findViewById<TextView>(R.id.pairing_vision_guide_tip).setText(
            if (intent.getBooleanExtra(EXTRA_RETRY, false)) R.string.pairing_vision_guide_retry
            else R.string.pairing_vision_guide_tip
        )
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.pairing_vision_guide_connect) {
            connect()
        }
    }

    private fun connect() {
        val state = findViewById<TextView>(R.id.pairing_vision_guide_state)
        val bean = bluetoothBean
        if (bean == null || bean.aipnDid.isNullOrEmpty()) {
            state.setText(R.string.pairing_vision_guide_not_found)
            return
        }
        state.setText(R.string.doorbell_guide_connecting)
        showLoading()
        CameraManager.getInstance().setDeviceInfo(bean.aipnDid, bean.aipnPassword, bean.lockName, null)
        CameraManager.getInstance().connect(this, object : ConnectListener {
            override fun onStatusChanged(status: Int) {
            }

            override fun onConnected(hostDevBean: HostDevBean?) {
                hideLoading()
                setResult(Activity.RESULT_OK)
                finish()
            }

            override fun onFailure(exception: CameraException) {
                hideLoading()
                state.setText(R.string.pairing_vision_guide_not_found)
            }
        })
    }

    companion object {
        private const val EXTRA_RETRY = "extra_retry"

        @JvmStatic
        @JvmOverloads
        fun createIntent(context: Context, bean: BluetoothBean?, retry: Boolean = false): Intent {
            val intent = Intent(context, PairingVisionGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)
            intent.putExtra(EXTRA_RETRY, retry)
            return intent
        }
    }
}
