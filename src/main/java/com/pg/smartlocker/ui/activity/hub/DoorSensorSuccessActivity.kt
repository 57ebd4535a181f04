/*
 * Last step of the door-sensor setup: tells the user the sensor is paired with the lock. OK ends
 * the setup the way the hub screen's "paired" answer does: it broadcasts "action_finish_activity"
 * (the screens of the flow close and the screen that started it goes on), opens the product
 * address screen when the lock came with a preset, and finishes.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.ui.activity.bind.ProductAddressActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.quarinor.smartlock.pro.R

class DoorSensorSuccessActivity : BaseBindLockActivity() {

    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null

    override fun getLayoutId(): Int = R.layout.activity_door_sensor_success

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.door_sensor_success_ok))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.door_sensor_success_title)
        initBackOperation(true, OPERATION_CLOSE)
        presetBean = intent.getParcelableExtra<PresetBean>(EXTRA_PRESET)
        pairBean = intent.getSerializableExtra(EXTRA_PAIR) as? PairBean
    }

    override fun onBackClicked() {
        complete()
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.door_sensor_success_ok) {
            complete()
        }
    }

    private fun complete() {
        IntentConfig.sendBroadcast("action_finish_activity")
        if (PresetBean.isPreset(presetBean)) {
            ProductAddressActivity.start(this, bluetoothBean, 1, presetBean, false, pairBean)
        }
        finish()
    }

    companion object {
        private const val EXTRA_PRESET = "extra_preset_hub"
        private const val EXTRA_PAIR = "pairBean"

        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?, presetBean: PresetBean?, pairBean: PairBean?) {
            val intent = Intent(context, DoorSensorSuccessActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            presetBean?.let { intent.putExtra(EXTRA_PRESET, it) }
            pairBean?.let { intent.putExtra(EXTRA_PAIR, it) }
            context.startActivity(intent)
        }
    }
}
