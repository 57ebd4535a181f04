/*
 * Door-sensor step for a lock whose hub is a PGH260 (Matter) hub: such a sensor pairs with the hub,
 * not with the lock, so the user types the sensor's RF id (printed on the sensor) and the id is
 * registered for the lock on its hub (bindRfDoorSensor). When that is done the door-sensor success
 * screen ends the set-up.
 */
package com.pg.smartlocker.ui.activity.matter

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.EditText
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.hub.DoorSensorSuccessActivity
import com.pg.smartlocker.ui.base.BaseBindDoorSensorActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

class BindMatterSensorActivity : BaseBindDoorSensorActivity() {

    override fun getLayoutId(): Int = R.layout.activity_bind_matter_sensor

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.bind_matter_sensor_bind))
    }

    override fun initData(context: Context?) {
        setToolbarTitleRes(R.string.bind_matter_sensor_title)
        registerFinishReceiver("action_finish_activity")
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        if (v?.id == R.id.bind_matter_sensor_bind) {
            val rfid = findViewById<EditText>(R.id.bind_matter_sensor_input).text.toString().trim()
            if (rfid.isEmpty()) {
                UIUtil.showToast(R.string.bind_matter_sensor_empty)
                return
            }
            bindRfDoorSensor(rfid)
        }
    }

    override fun onCompleted() {
        DoorSensorSuccessActivity.start(this, bluetoothBean, null, null)
        finish()
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bean: BluetoothBean) {
            val intent = Intent(context, BindMatterSensorActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)
            context.startActivity(intent)
        }
    }
}
