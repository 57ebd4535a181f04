/*
 * Shows a success screen after a house is set up, and every click it handles leaves the screen.
 * The new-lock button first logs an analytics event and opens either the scanner or the device
 * list. Then every handled click broadcasts "action_finish_activity" and finishes. The room id
 * comes in as an intent extra, written by start() and read in initData, and is used only on the
 * device-list path.
 */
package com.pg.smartlocker.ui.activity.house

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import com.quarinor.smartlock.pro.R
import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.config.IntentConfig
import com.pg.smartlocker.data.config.isScanAllowedByRate
import com.pg.smartlocker.databinding.ActivitySettingHouseSuccessBinding
import com.pg.smartlocker.ui.activity.bind.DeviceListActivity
import com.pg.smartlocker.ui.activity.bind.ScannerDeviceActivity
import com.pg.smartlocker.ui.base.BaseActivity
import com.pg.smartlocker.utils.UIUtil

class SettingHouseSuccessActivity : BaseActivity() {
    private lateinit var binding: ActivitySettingHouseSuccessBinding

    /**
     * Stays 0 when the intent lacks "room_id", so the device list then receives 0.
     */
    private var roomId: Long = 0

    override fun onPrepareContent() {
        super.onPrepareContent()
        applyStatusBarStyle(false, UIUtil.getColor(R.color.color_white), 1)
        binding = ActivitySettingHouseSuccessBinding.inflate(layoutInflater)
        setContentView(binding.root)
    }

    /**
     * Returns 0 because the content view is set from the view binding in onPrepareContent.
     */
    override fun getLayoutId(): Int {
        return 0
    }

    private fun readRoomId() {
        val intent = getIntent()
        if (intent != null) {
            if (intent.hasExtra("room_id")) {
                roomId = intent.getLongExtra("room_id", 0)
            }
        }
    }

    /**
     * binding must already be inflated here, so onPrepareContent has to run before findViews.
     */
    override fun findViews(view: View?) {
        setClickListeners(this, binding.backToHomePage, binding.newLock)
    }

    override fun onClick(view: View?) {
        super.onClick(view)
        if (view?.id == R.id.settingHouseSuccessNewLockTextView) {
            AnalyticsManager.getInstance().logEvent("Property", "Set_Add_lock", "X")
            // When this returns true the scanner opens with 1; otherwise the device list opens for
            // roomId.
            if (isScanAllowedByRate()) {
                ScannerDeviceActivity.start(this, 1)
            } else {
                DeviceListActivity.start(this, roomId)
            }
        }
        // Runs for both buttons, after any new-lock navigation has started; SettingRoomActivity
        // and TransferHouseActivity register for this same action string.
        IntentConfig.sendBroadcast("action_finish_activity")
        finish()
    }

    override fun initData(context: Context) {
        readRoomId()
    }

    companion object {
        fun start(context: Context, roomId: Long) {
            Intent(context, SettingHouseSuccessActivity::class.java).also {
                // Android requires FLAG_ACTIVITY_NEW_TASK to start an activity from a context that
                // is not an Activity.
                if (context !is Activity) {
                    it.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                }
                it.putExtra("room_id", roomId)
                context.startActivity(it)
            }
        }
    }
}
