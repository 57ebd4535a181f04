/*
 * Shows a screen in the light flow with two buttons, each passing on the inherited mBluetoothBean:
 * reconnect goes back to PreparePairingVisionLightActivity, and next step opens
 * BindOrUnBindLightActivity.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View

import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityOnVisionLightBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class OnVisionLightActivity : BaseBluetoothActivity() {

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        binding = ActivityOnVisionLightBinding.inflate(layoutInflater)
        setContentView(binding.root)

    }

    /**
     * Returns 0; the content view is instead set from the view binding in initContentView.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(view: View?) {
        // Registers the same action string as the other two pairing screens in this package.
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, binding.reconnectTextView, binding.nextStepTextView)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        when (view?.id) {
            R.id.reconnect_text_view -> {
                PreparePairingVisionLightActivity.start(this, mBluetoothBean)
            }
            R.id.next_step_text_view -> {
                BindOrUnBindLightActivity.start(this, mBluetoothBean)
            }
        }
    }

    lateinit var binding: ActivityOnVisionLightBinding

    companion object {
        /**
         * Builds an explicit intent that carries the bean under BluetoothBean.EXTRA_BLUETOOTH; no
         * FLAG_ACTIVITY_NEW_TASK is added, so the context passed in should be an Activity.
         */
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, OnVisionLightActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

}
