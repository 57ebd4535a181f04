/*
 * Shows help for adding family members and, the first time it is ever confirmed, forwards to
 * AddFamilyMembersActivity. start passes the lock's BluetoothBean as an extra, which the base
 * class exposes as bluetoothBean. initData swaps the tip text for locks flagged isNoScreen. The
 * family first-use flag in LockerConfig is cleared before forwarding, so later visits just close
 * the screen.
 */
package com.pg.smartlocker.ui.activity.user.family

import android.content.Context
import android.content.Intent
import com.quarinor.smartlock.pro.R
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.databinding.ActivityFamilyHelpBinding
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil

class FamilyHelpActivity : BaseBluetoothActivity() {
    companion object {
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            context.startActivity(Intent(context, FamilyHelpActivity::class.java).apply {
                putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            })
        }

    }

    private val binding: ActivityFamilyHelpBinding by lazy {
        ActivityFamilyHelpBinding.inflate(layoutInflater)
    }
    override fun onPrepareContent() {
        super.onPrepareContent()
        setContentView(binding.root)
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
    }

    override fun initData(context: Context) {
        super.initData(context)
        registerFinishReceiver("action_finish_activity_for_add")
        bindListeners()
        // Only the tip text changes for screenless locks, and a null bean keeps the layout's
        // default text.
        bluetoothBean?.takeIf { it.isNoScreen }?.let {
            binding.tvTips.text = UIUtil.getString(R.string.family_help_no_screen)
        }
    }

    private fun bindListeners() {
        binding.titleBar.setOnBackButtonClickListener {
            finish()
        }
        binding.btnOk.setOnClickListener {
            // finish runs on both branches, so OK always closes this screen, whether or not it
            // forwarded.
            if (LockerConfig.first_use_family()) {
                LockerConfig.setFirstUseFamily(false)
                AddFamilyMembersActivity.start(this, bluetoothBean)
            }
            finish()
        }
    }

}
