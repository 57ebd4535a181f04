/*
 * Shows a two-line guide before a two-way door sensor is added to the lock in mBean, then hands
 * off to AddDoorSensorActivity. onAttachContext registers the shared finish broadcast, reads the
 * optional preset and pair extras and wires the next button. A tap saves the locker and refreshes
 * it in MQTTService unless the bean is a remote control. It then opens the sensor screen with both
 * extras forwarded.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.service.MQTTService
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity

class AddTwoWayDoorSensorGuideActivity : BaseBindLockActivity() {

    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null

    /**
     * Both views are looked up on first use, which has to come after the layout is in place.
     */
    private val tipTopView by lazy {
        findViewById<TextView>(R.id.activity_add_door_sensor_guide1_tip_top)
    }
    private val tipBottomView by lazy {
        findViewById<TextView>(R.id.activity_add_door_sensor_guide1_tip_bottom)
    }

    /**
     * Uses the same keys as AddDoorSensorGuideActivity. A key present with a null value sets its
     * field to null.
     */
    private fun loadIntentExtras() {
        intent?.let {
            if (it.hasExtra("extra_preset_hub")) {
                presetBean = it.getParcelableExtra("extra_preset_hub")
            }
            if (it.hasExtra("pairBean")) {
                pairBean = it.getParcelableExtra("pairBean")
            }
        }
    }

    override fun getLayoutId(): Int = R.layout.activity_add_door_sensor_guide1

    override fun findViews(view: View?) {
        tipTopView.setText(R.string.door_sensor_guide_tips_top)
        tipBottomView.text = ""
    }

    override fun onAttachContext(context: Context?) {
        super.onAttachContext(context)
        registerFinishReceiver("action_finish_activity")
        initBackOperation(customBackOperation = false, mOperationType = 1)
        loadIntentExtras()
        // onClick routes only taps whose id matches activity_add_door_sensor_guide1_next.
        setClickListeners(this, findViewById<View>(R.id.activity_add_door_sensor_guide1_next))
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.activity_add_door_sensor_guide1_next -> {
                // A tap does nothing when mBean is null.
                mBean?.let {
                    if (!it.isRemoteControl()) {
                        // Remote-control beans skip both the save and the MQTT refresh, but still
                        // reach openNextStep.
                        LockerManager.getInstance().updateLocker(it)
                        BleManager.getInstance().disconnectAllDevice()
                        notifyMqttService()
                    }
                    openNextStep()
                }
            }
        }
    }

    private fun openNextStep() {
        // There is no Matter branch and the preset and pair beans go along, so this screen always
        // leads to AddDoorSensorActivity.
        AddDoorSensorActivity.start(this, mBean, presetBean, pairBean)
    }

    private fun notifyMqttService() {
        MQTTService.refreshLocker(mBean)
    }

    companion object {

        /**
         * presetBean has no default value here, so callers must pass it even when it is null.
         * FLAG_ACTIVITY_NEW_TASK is added for non-activity contexts.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, presetBean: PresetBean?, pairBean: PairBean? = null) {
            val starter = Intent(context, AddTwoWayDoorSensorGuideActivity::class.java)
            if (context !is Activity) {
                starter.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            starter.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            starter.putExtra("extra_preset_hub", presetBean)
            starter.putExtra("pairBean", pairBean)
            context.startActivity(starter)
        }
    }
}
