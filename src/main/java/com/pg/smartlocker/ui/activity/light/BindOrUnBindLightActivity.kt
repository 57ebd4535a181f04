/*
 * Offers a choice between pairing and unpairing a vision light for one lock. The lock's
 * BluetoothBean comes in through the start intent and is handed on unchanged to
 * PairingVisionLightActivity or PrepareUnBindLightActivity, depending on which card is tapped.
 * onPrepareContent builds the view binding that findViews then reads, so it must run first.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityBindOrUnBindLightBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class BindOrUnBindLightActivity : BaseBluetoothActivity() {

    private lateinit var binding: ActivityBindOrUnBindLightBinding

    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent()
            intent.setClass(context, BindOrUnBindLightActivity::class.java)
            // Puts the bean under BluetoothBean.EXTRA_BLUETOOTH, the same key every start helper
            // in this package uses.
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityBindOrUnBindLightBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, binding.bindCardView, binding.unbindCardView)
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        // A null view ends the handler, and ids other than the two cards do nothing.
        when (v?.id ?: return) {
            R.id.bind_card_view -> {
                PairingVisionLightActivity.start(this, mBluetoothBean)
            }
            R.id.unbind_card_view -> {
                PrepareUnBindLightActivity.start(this, mBluetoothBean)
            }
        }
    }
}
