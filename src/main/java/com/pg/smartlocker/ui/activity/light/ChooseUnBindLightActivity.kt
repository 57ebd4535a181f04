/*
 * Lets the user pick between UnBindLightActivity and the PrepareUnBindLightActivity path for
 * unbinding a vision light. The start helper packs the lock's BluetoothBean and an optional
 * requestCode into the intent. initData reads requestCode back, and onClick forwards both values
 * to whichever screen is chosen. findViews depends on the binding created in onPrepareContent.
 */
package com.pg.smartlocker.ui.activity.light

import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.databinding.ActivityChooseUnBindLightBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class ChooseUnBindLightActivity : BaseBluetoothActivity() {

    private lateinit var binding: ActivityChooseUnBindLightBinding
    /**
     * Stays 0 when start is called without a requestCode or when the extra is missing from the
     * intent.
     */
    private var requestCode: Int = 0

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean, requestCode: Int = 0) {
            val intent = Intent()
            intent.setClass(context, ChooseUnBindLightActivity::class.java)
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra("requestCode", requestCode)
            context.startActivity(intent)
        }
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setLightStatusBar()
        binding = ActivityChooseUnBindLightBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    override fun getLayoutId(): Int {
        return 0
    }

    override fun findViews(v: View?) {
        registerFinishReceiver("action_finish_activity")
        setClickListeners(this, binding.manualUnbindCardView, binding.unbindCardView)
    }

    override fun initData(context: Context) {
        super.initData(context)
        val intent = intent
        requestCode = intent?.getIntExtra("requestCode", 0) as Int
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        when (v?.id ?: return) {
            R.id.manual_unbind_card_view -> {
                // Both branches skip navigation when mBluetoothBean is null.
                if (mBluetoothBean != null) {
                    UnBindLightActivity.start(this, mBluetoothBean, requestCode)
                }
            }

            R.id.unbind_card_view -> {
                if (mBluetoothBean != null) {
                    PrepareUnBindLightActivity.start(this, mBluetoothBean, requestCode)
                }
            }
        }
    }

}
