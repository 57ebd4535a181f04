/*
 * Shows the closing screen of the upgrade flow. Its Done button sends the shared finish action and
 * then closes this screen.
 */
package com.pg.smartlocker.ui.activity.ota

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.databinding.ActivityFakeOtaLockSuccessBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity

class FakeOtaLockSuccessActivity : BaseBluetoothActivity() {
    val binding: ActivityFakeOtaLockSuccessBinding by lazy {
        ActivityFakeOtaLockSuccessBinding.inflate(
            layoutInflater
        )
    }

    companion object {
        /**
         * Adds FLAG_ACTIVITY_NEW_TASK when ctx is not an Activity. The bean is stored under
         * BluetoothBean.EXTRA_BLUETOOTH.
         */
        fun start(ctx: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(ctx, FakeOtaLockSuccessActivity::class.java)
            if (ctx !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            ctx.startActivity(intent)
        }
    }

    override fun findViews(v: View?) {
        binding.btnDone.setOnClickListener {
            // Sends the same action string that DoubleOtaActivity and FakeOtaLockActivity pass to
            // registerFinishReceiver in findViews.
            IntentConfig.sendBroadcast("action_finish_activity_ota")
            finish()
        }
    }

    override fun getLayoutResId(): Int {
        // The layout is set from binding in initContentView rather than by resource id.
        return 0
    }

    override fun initContentView() {
        super.initContentView()
        setStatusBarStyle(false, 1)
        setContentView(binding.root)
    }
}
