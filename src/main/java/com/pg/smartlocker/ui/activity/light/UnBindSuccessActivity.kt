/*
 * Shows the result after a light is unbound; its OK button broadcasts the action that
 * UnBindLightActivity registered for, then closes this screen.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityUnBindSuccessBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class UnBindSuccessActivity : BaseBluetoothActivity() {

    lateinit var binding: ActivityUnBindSuccessBinding
     override fun findViews(v: View?) {
        setClickListeners(this, binding.okTextView)
    }

     override fun onClick(view: View?) {
        super.onClick(view)
        // Super handles the click first. Only the OK button sends the broadcast, so the unbind
        // screen beneath, which registered for this action, is notified as well.
        if (view?.id == R.id.ok_text_view) {
            IntentConfig.sendBroadcast("action_finish_activity")
            finish()
        }
    }

    override fun getLayoutId(): Int = 0

    override fun initContentView() {
        super.initContentView()
        initTitleBar()
        // binding is lateinit and findViews reads it, so it must be set here before findViews
        // runs.
        binding = ActivityUnBindSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, UnBindSuccessActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
