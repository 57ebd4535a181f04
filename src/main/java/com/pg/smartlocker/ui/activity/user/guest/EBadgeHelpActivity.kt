/*
 * Help screen for e-badges that, on first use, forwards to EBadgeCreationActivity with the lock
 * and a type string taken from the launching intent. The type arrives as the extra_type extra and
 * is only passed on, never inspected here. The app-key first-use flag in LockerConfig gates the
 * forward and is cleared before it.
 */
package com.pg.smartlocker.ui.activity.user.guest

import android.content.Context
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityEbadgeHelpBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil

class EBadgeHelpActivity : BaseBluetoothActivity() {
    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean, type: String) {
            context.startActivity(Intent(context, EBadgeHelpActivity::class.java).apply {
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
                putExtra("extra_type", type)
            })
        }
    }

    /**
     * Read lazily from the intent, and a missing extra becomes an empty string, so the creation
     * screen always gets a non-null type.
     */
    private val type: String by lazy {
        intent.getStringExtra("extra_type") ?: ""
    }
    private val binding: ActivityEbadgeHelpBinding by lazy {
        ActivityEbadgeHelpBinding.inflate(layoutInflater)
    }

    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context) {
        super.initData(context)
        // Uses the same action string as every other add-flow screen here.
        registerFinishReceiver("action_finish_activity_for_add")
        bindListeners()
    }

    private fun bindListeners() {
        binding.titleBar.setTitle(R.string.access_type_e_badge)
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
        binding.btnOk.setOnClickListener {
            // Without a lock the screen stays open
            bluetoothBean?.let {
                // Once the flag is false only finish runs, so OK just closes the screen.
                if (LockerConfig.isFirstUseAppKey()) {
                    LockerConfig.setFirstUseAppKey(false)
                    EBadgeCreationActivity.start(this, it, type)
                }
                finish()
            }
        }
    }

}
