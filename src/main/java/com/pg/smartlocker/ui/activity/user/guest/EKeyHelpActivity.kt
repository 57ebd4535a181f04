/*
 * Help screen for e-keys that, on first use, forwards the lock to EKeyCreationActivity and then
 * closes. The BluetoothBean arrives through start and is exposed by the base class. The temp-user
 * first-use flag in LockerConfig decides whether to forward.
 */
package com.pg.smartlocker.ui.activity.user.guest

import android.content.Context
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityEkeyHelpBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil

class EKeyHelpActivity : BaseBluetoothActivity() {
    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            context.startActivity(Intent(context, EKeyHelpActivity::class.java).apply {
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            })
        }

    }

    private val binding: ActivityEkeyHelpBinding by lazy {
        ActivityEkeyHelpBinding.inflate(layoutInflater)
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context) {
        super.initData(context)
        // Uses the same action string as the other add-flow screens.
        registerFinishReceiver("action_finish_activity_for_add")
        bindListeners()
    }

    private fun bindListeners() {
        binding.titleBar.setTitle(R.string.e_key)
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
        binding.btnOk.setOnClickListener {
            // Without a lock the screen stays open
            bluetoothBean?.let {
                // The flag is cleared before the launch, so only the first confirmed visit opens
                // the creation screen. IntroductionTempUserActivity also clears this flag on its
                // OK.
                if (LockerConfig.first_use_temp_user()) {
                    LockerConfig.setFirstUseTempUser(false)
                    EKeyCreationActivity.launch(this, it)
                }
                finish()
            }
        }
    }

}
