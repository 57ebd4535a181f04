/*
 * Changes an existing welcome-mode slot of a lock: the creation form, filled with the slot's
 * times and days. Save replaces the stored slot (same id, number and owner) through
 * WelcomeModeRepository, keeping its on/off switch, and returns RESULT_OK.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.bean.welcome.WelcomeMode
import com.pg.smartlocker.data.bean.welcome.WelcomeModeRequest
import com.google.gson.Gson
import com.quarinor.smartlock.pro.R

class WelcomeModeEditActivity : WelcomeModeCreationActivity() {

    private var welcomeMode: WelcomeMode? = null

    override fun titleRes(): Int = R.string.welcome_mode_edit_title

    override fun initData(context: Context) {
        super.initData(context)
        welcomeMode = intent.getStringExtra(EXTRA_WELCOME_MODE)?.let { Gson().fromJson(it, WelcomeMode::class.java) }
        welcomeMode?.let {
            beginPicker.hour = it.beginHour
            beginPicker.minute = it.beginMinute
            endPicker.hour = it.endHour
            endPicker.minute = it.endMinute
            setWeek(it.week)
        } ?: finish()
    }

    override suspend fun submit(bean: BluetoothBean, request: WelcomeModeRequest): Result<*> {
        val mode = welcomeMode ?: return Result.Failure()
        return repository.updateWelcomeMode(bean, mode.id, mode.number, mode.userId, request.copy(enable = mode.enable))
    }

    companion object {
        private const val EXTRA_WELCOME_MODE = "extra_welcome_mode"

        /** Null when there is no lock to edit the slot on. */
        @JvmStatic
        fun createIntent(context: Context, bluetoothBean: BluetoothBean?, welcomeMode: WelcomeMode): Intent? {
            bluetoothBean ?: return null
            val intent = Intent(context, WelcomeModeEditActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            intent.putExtra(EXTRA_WELCOME_MODE, Gson().toJson(welcomeMode))
            return intent
        }
    }
}
