/*
 * Shows a guide of five door-sensor tips before a door sensor is added to the lock held in mBean.
 * onAttachContext reads the optional preset and pair extras, wires the button and hides the fifth
 * tip for remote-control beans. A tap on the button saves the locker and refreshes it in
 * MQTTService unless the bean is a remote control. It then opens either the Matter sensor binding
 * screen or AddDoorSensorActivity. The activity also listens for the "action_finish_activity"
 * broadcast, so a later step can close it.
 */
package com.pg.smartlocker.ui.activity.hub

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.clj.fastble.BleManager
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.common.lazyFindView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.PairBean
import com.pg.smartlocker.data.bean.PresetBean
import com.pg.smartlocker.data.cache.dao.LockerManager
import com.pg.smartlocker.service.MQTTService
import com.pg.smartlocker.ui.activity.matter.BindMatterSensorActivity
import com.pg.smartlocker.ui.base.floating.BaseBindLockActivity
import com.pg.smartlocker.utils.TextViewUtils

class AddDoorSensorGuideActivity : BaseBindLockActivity() {

    private var presetBean: PresetBean? = null
    private var pairBean: PairBean? = null

    private val tipView1 by lazyFindView<TextView>(R.id.tv_tips1)
    private val tipView2 by lazyFindView<TextView>(R.id.tv_tips2)
    private val tipView3 by lazyFindView<TextView>(R.id.tv_tips3)
    private val tipView4 by lazyFindView<TextView>(R.id.tv_tips4)
    private val tipView5 by lazyFindView<TextView>(R.id.tv_tips5)
    private val knowButton by lazyFindView<TextView>(R.id.activity_add_door_sensor_guide_know)

    /**
     * Each extra is read only when its key is present, so a missing key leaves the field at null.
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

    override fun getLayoutId(): Int = R.layout.activity_add_door_sensor_guide

    /**
     * Fills the five tip labels from their own string resources through
     * TextViewUtils.fromStringRes.
     */
    override fun findViews(view: View?) {
        tipView1.text = TextViewUtils.fromStringRes(R.string.door_sensor_note_tips1)
        tipView2.text = TextViewUtils.fromStringRes(R.string.door_sensor_note_tips2)
        tipView3.text = TextViewUtils.fromStringRes(R.string.door_sensor_note_tips3)
        tipView4.text = TextViewUtils.fromStringRes(R.string.door_sensor_note_tips4)
        tipView5.text = TextViewUtils.fromStringRes(R.string.door_sensor_note_tips5)
    }

    override fun onAttachContext(context: Context?) {
        super.onAttachContext(context)
        // AddTwoWayDoorSensorGuideActivity registers the same action, so one broadcast can close
        // either guide.
        registerFinishReceiver("action_finish_activity")
        initBackOperation(customBackOperation = false, mOperationType = 1)
        loadIntentExtras()
        setClickListeners(this, knowButton)

        // The fifth tip is shown only for beans that are not remote controls. With a null mBean
        // its visibility stays as the layout sets it.
        mBean?.let {
            if(it.isRemoteControl()) {
                tipView5.visibility = View.GONE
            } else {
                tipView5.visibility =  View.VISIBLE
            }
        }
    }

    override fun onClick(view: View) {
        super.onClick(view)
        when (view.id) {
            R.id.activity_add_door_sensor_guide_know -> {
                // A tap does nothing when mBean is null, so the flow never advances without a
                // bean.
                mBean?.let {
                    // A remote-control bean is neither saved through LockerManager nor sent to
                    // MQTTService. It goes straight to the next step.
                    if (!it.isRemoteControl()) {
                        LockerManager.getInstance()
                            .updateLocker(mBean)
                        BleManager.getInstance().disconnectAllDevice()
                        notifyMqttService()
                    }
                    openNextStep()
                }
            }
        }
    }

    private fun openNextStep() {
        // The null check is repeated here because mBean is a mutable property, and the !! uses
        // below depend on it.
        mBean ?: return

        // A bean reporting isMatterHub() goes to BindMatterSensorActivity, and the method returns
        // before the generic sensor intent is built.
        if (mBean!!.isMatterHub()) {
            BindMatterSensorActivity.start(context = this@AddDoorSensorGuideActivity, bean = mBean!!)
            return
        }
        // Otherwise AddDoorSensorActivity receives the bean, under
        // BluetoothBean.EXTRA_BLUETOOTH, along with the preset and pair extras.
        val intent = Intent(this, AddDoorSensorActivity::class.java)
        intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, mBean)
        intent.putExtra("extra_preset_hub", presetBean)
        intent.putExtra("pairBean", pairBean)
        startActivity(intent)
    }

    private fun notifyMqttService() {
        MQTTService.refreshLocker(mBean)
    }

    companion object {

        /**
         * FLAG_ACTIVITY_NEW_TASK is added when the caller is not an Activity, because a
         * non-activity context needs a task to start one. Null presetBean or pairBean are still
         * put as extras, so hasExtra is true on arrival and the fields are set to null.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean, presetBean: PresetBean? = null, pairBean: PairBean? = null) {
            val starter = Intent(context, AddDoorSensorGuideActivity::class.java)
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
