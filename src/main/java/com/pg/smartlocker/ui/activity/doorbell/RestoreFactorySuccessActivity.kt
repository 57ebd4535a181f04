/*
 * End of restoring a vision lock to factory settings: the lock's stored data is already cleared
 * (RestoreFactoryVisionActivity does that first). Shows the lock's name and the serial number it
 * was reset with; Done closes the reset flow.
 */
package com.pg.smartlocker.ui.activity.doorbell

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.VisionInfo
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.Util
import com.quarinor.smartlock.pro.R

/**
 * Closes the factory-reset flow. The lock comes from the inherited bluetoothBean, and the camera
 * details come from the "vision_info" extra that start writes. Either one may be null, and the
 * screen still opens with blank labels.
 */
class RestoreFactorySuccessActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_restore_factory_success

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.restore_factory_success_done))
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.restore_factory_vision_title)
        findViewById<TextView>(R.id.restore_factory_success_name).text = bluetoothBean?.lockName ?: ""
        // The serial number from VisionInfo wins, and the lock's serialNum is used only when that
        // is null. For example, with no "vision_info" extra the lock's serialNum is shown.
        val serialNumber = (intent.getSerializableExtra("vision_info") as VisionInfo?)?.serialNumber
            ?: bluetoothBean?.serialNum
        // A null or empty serial leaves the label blank, so the format string is never filled with
        // nothing.
        findViewById<TextView>(R.id.restore_factory_success_sn).text =
            if (serialNumber.isNullOrEmpty()) "" else Util.getString(R.string.restore_factory_success_sn, serialNumber)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.restore_factory_success_done) {
            closeFlow()
        }
    }

    /**
     * The back button also closes the whole flow, the same as Done, not just this screen.
     */
    override fun onBackClicked() {
        super.onBackClicked()
        closeFlow()
    }

    private fun closeFlow() {
        // Screens that listen for "action_finish_activity" close on this broadcast. This screen
        // then finishes itself.
        IntentConfig.sendBroadcast("action_finish_activity")
        finish()
    }

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean?, visionInfo: VisionInfo?) {
            val intent = Intent(context, RestoreFactorySuccessActivity::class.java)
            // Android requires FLAG_ACTIVITY_NEW_TASK when an activity is started from a context
            // that is not an Activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("vision_info", visionInfo)
            context.startActivity(intent)
        }
    }
}
