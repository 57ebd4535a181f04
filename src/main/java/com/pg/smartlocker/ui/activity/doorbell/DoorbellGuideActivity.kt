/*
 * Pairing guide of a video doorbell (vision) being bound: tells the user to power the doorbell and
 * hold it near the phone, then connects to it through the camera SDK with the doorbell's id and
 * password. A connected doorbell ends the bind flow (the flow's screens are closed); a doorbell
 * that cannot be reached is reported on the screen and may be tried again.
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
import com.pg.smartlocker.data.bean.VisionInfo
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.base.CoreActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class DoorbellGuideActivity : CoreActivity() {

    private var visionInfo: VisionInfo? = null

    override fun getLayoutId(): Int = R.layout.activity_doorbell_guide

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.doorbell_guide_connect))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.doorbell_guide_title)
        registerFinishReceiver("action_finish_activity")
        visionInfo = intent.getSerializableExtra(EXTRA_VISION_INFO) as VisionInfo?
        findViewById<TextView>(R.id.doorbell_guide_did).text =
            getString(R.string.doorbell_guide_did, visionInfo?.did ?: "")
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.doorbell_guide_connect) {
            connect()
        }
    }

    private fun connect() {
        val info = visionInfo ?: return
        val state = findViewById<TextView>(R.id.doorbell_guide_state)
        state.setText(R.string.doorbell_guide_connecting)
        showLoading()
        CameraManager.getInstance().setDeviceInfo(info.did, info.password, info.name, null)
        CameraManager.getInstance().connect(this, object : ConnectListener {
            override fun onStatusChanged(status: Int) {
            }

            override fun onConnected(hostDevBean: HostDevBean?) {
                hideLoading()
                UIUtil.showToast(R.string.doorbell_guide_connected)
                setResult(Activity.RESULT_OK)
                IntentConfig.sendBroadcast("action_finish_activity")
                finish()
            }

            override fun onFailure(exception: CameraException) {
                hideLoading()
                state.setText(R.string.doorbell_guide_not_found)
            }
        })
    }

    override fun onDestroy() {
        CameraManager.getInstance().disconnect()
        super.onDestroy()
    }

    companion object {
        private const val EXTRA_SERIES = "extra_series"
        private const val EXTRA_VISION_INFO = "extra_vision_info"

        @JvmStatic
        fun start(context: Context, series: Int, visionInfo: VisionInfo) {
            val intent = Intent(context, DoorbellGuideActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(EXTRA_SERIES, series)
            intent.putExtra(EXTRA_VISION_INFO, visionInfo)
            context.startActivity(intent)
        }
    }
}
