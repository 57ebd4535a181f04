/*
 * Makes the current user admin of a lock from an invitation. Once scanning yields the lock's MAC,
 * it hands that MAC, plus the invite and temporary key from the launch intent, to the view model
 * and observes the Resource stream it returns. Loading shows a spinner and an error shows a toast.
 * Success updates a stored setting, broadcasts finish and refresh actions, and opens the main
 * screen.
 */
package com.pg.smartlocker.ui.activity.lock

import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.Invite
import com.pg.smartlocker.data.bean.Resource
import com.pg.smartlocker.data.bean.TempKey
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.activity.MainActivity
import com.pg.smartlocker.ui.activity.bind.ScanAndConnectActivity
import com.pg.smartlocker.ui.viewmodels.ActivateAdminViewModel
import com.pg.smartlocker.utils.UIUtil
import com.pg.smartlocker.utils.WorkSpaceUtil
import org.koin.androidx.viewmodel.ext.android.viewModel

class ActivateAdminActivity : ScanAndConnectActivity() {
    private val viewModel by viewModel<ActivateAdminViewModel>()
    override fun onMacReady(mac: String) {
        super.onMacReady(mac)
        observeActivation(mac)
    }

    private fun observeActivation(mac: String) {
        // Both extras are required; if either is missing, the method returns silently and no
        // activation starts.
        val invite = intent?.getParcelableExtra<Invite>("invite") ?: return
        val tempKey = intent?.getSerializableExtra("tempKey") as TempKey? ?: return
        viewModel.activateAdmin(mac, invite, tempKey).observe(this) {
            when (it) {
                is Resource.Loading -> showLoading()
                is Resource.Success -> {
                    hideLoading()
                    // Which stored setting changes depends on the workspace: with one selected,
                    // adding eKeys is turned on; otherwise the last-chosen-host flag is cleared.
                    if (WorkSpaceUtil.isWorkSpaceSelected()) {
                        LockerConfig.setAddEkeyEnabled(true)
                    } else {
                        LockerConfig.setLastChooseHost(false)
                    }
                    IntentConfig.sendBroadcast("action_finish_begin_activity")
                    // This activity registers for this same action in initData, so it receives
                    // this broadcast too.
                    IntentConfig.sendBroadcast("action_finish_Guest_GuideActivity")
                    IntentConfig.sendBroadcast("action_refresh_main_activity")
                    MainActivity.startMainActivity(this)
                }
                is Resource.Error -> {
                    hideLoading()
                    UIUtil.showToast(it.throwable?.message)
                }
            }
        }
    }

    override fun initData(context: Context) {
        // Without an invite extra, this returns before super.initData and before the receiver
        // registration, so neither runs. When the invite is present, the display name is set from
        // its lock name first.
        val invite = intent?.getParcelableExtra<Invite>("invite") ?: return
        setDisplayName(invite.lockName)
        super.initData(context)
        registerFinishReceiver("action_finish_Guest_GuideActivity")
    }

    companion object {
        @JvmStatic
        fun start(context: Context, invite: Invite, tempKey: TempKey) {
            val intent = Intent(context, ActivateAdminActivity::class.java)
            intent.putExtra("invite", invite)
            intent.putExtra("tempKey", tempKey)
            context.startActivity(intent)
        }
    }
}
