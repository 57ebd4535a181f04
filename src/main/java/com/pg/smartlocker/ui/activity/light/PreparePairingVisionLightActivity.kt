/*
 * Light pairing, step before pairing: asks the user to put the Vision light into pairing mode and
 * keep the phone close, then opens PairingVisionLightActivity for the lock.
 */
package com.pg.smartlocker.ui.activity.light

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class PreparePairingVisionLightActivity : BaseBluetoothActivity() {

    override fun getLayoutId(): Int = R.layout.activity_prepare_pairing_vision_light

    override fun findViews(rootView: View?) {
        setClickListeners(this, findViewById(R.id.prepare_light_next))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.prepare_pairing_light_title)
    }

    override fun onClick(view: View) {
        super.onClick(view)
        if (view.id == R.id.prepare_light_next) {
            // When bluetoothBean is null no pairing screen opens, but the screen still finishes
            // and the user returns to the previous step.
            bluetoothBean?.let { PairingVisionLightActivity.start(this, it) }
            // Finishing takes this step off the back stack, so Back from the pairing screen skips
            // it.
            finish()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, PreparePairingVisionLightActivity::class.java)
            // A non-Activity context needs a new task to start an activity.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // A null bean is passed on as is, and the next tap then only closes the screen.
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
