/*
 * The lock's power mode (normal, energy saving, welcome), chosen with one radio button each. On
 * open the mode is read from the lock; a choice the user makes is written to the lock and then
 * to the server (PowerSavingModeRepository). A failed read or write shows a toast, and a failed
 * write puts the previous choice back.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RadioButton
import android.widget.RadioGroup
import androidx.lifecycle.lifecycleScope
import com.pg.smartlocker.data.ResponseThrowable
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeMode
import com.pg.smartlocker.domain.repositories.PowerSavingModeRepository
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.launch
import org.koin.android.ext.android.inject

class BatteryModeSettingsActivity : BaseBluetoothActivity(), RadioGroup.OnCheckedChangeListener {

    private val powerSavingModeRepository: PowerSavingModeRepository by inject()

    private lateinit var modeGroup: RadioGroup

    /** The mode the lock last reported or accepted; null until the first read succeeds. */
    private var currentMode: EnergySavingWelcomeMode? = null

    override fun getLayoutId(): Int = R.layout.activity_battery_mode_settings

    override fun findViews(rootView: View?) {
        modeGroup = findViewById(R.id.battery_mode_group)
    }

    override fun initData(context: Context) {
        setToolbarTitleRes(R.string.battery_mode_settings_title)
        // Only the host and sub-admins may change the mode; others see it.
        val bean = bluetoothBean ?: return
        val canEdit = bean.isHost || bean.userIsSubAdmin()
        for (i in 0 until modeGroup.childCount) {
            modeGroup.getChildAt(i).isEnabled = canEdit
        }
        modeGroup.setOnCheckedChangeListener(this)
        queryMode(bean)
    }

    private fun queryMode(bean: BluetoothBean) {
        showLoading()
        lifecycleScope.launch {
            // The lock-state refresh before the command throws when the lock does not answer.
            val result = try {
                powerSavingModeRepository.queryPowerSavingMode(bean)
            } catch (e: ResponseThrowable) {
                Result.Failure(message = e.errorMsg)
            }
            hideLoading()
            when (result) {
                is Result.Success -> showMode(EnergySavingWelcomeMode.values().firstOrNull { it.value == result.data })
                is Result.Failure -> UIUtil.showToast(result.message ?: getString(R.string.try_again))
            }
        }
    }

    override fun onCheckedChanged(group: RadioGroup, checkedId: Int) {
        val bean = bluetoothBean ?: return
        // Only a choice the user presses is sent; showMode checks buttons without pressing them.
        val button = group.findViewById<RadioButton>(checkedId) ?: return
        if (!button.isPressed) return
        val mode = modeOf(checkedId) ?: return
        if (mode == currentMode) return
        showLoading()
        lifecycleScope.launch {
            val result = try {
                powerSavingModeRepository.setPowerSavingMode(bean, mode)
            } catch (e: ResponseThrowable) {
                Result.Failure(message = e.errorMsg)
            }
            hideLoading()
            when (result) {
                is Result.Success -> currentMode = mode
                is Result.Failure -> {
                    UIUtil.showToast(result.message ?: getString(R.string.try_again))
                    showMode(currentMode)
                }
            }
        }
    }

    private fun modeOf(checkedId: Int): EnergySavingWelcomeMode? = when (checkedId) {
        R.id.battery_mode_normal -> EnergySavingWelcomeMode.NORMAL
        R.id.battery_mode_energy_saving -> EnergySavingWelcomeMode.ENERGY_SAVING
        R.id.battery_mode_welcome -> EnergySavingWelcomeMode.WELCOME
        else -> null
    }

    private fun showMode(mode: EnergySavingWelcomeMode?) {
        currentMode = mode
        when (mode) {
            EnergySavingWelcomeMode.NORMAL -> modeGroup.check(R.id.battery_mode_normal)
            EnergySavingWelcomeMode.ENERGY_SAVING -> modeGroup.check(R.id.battery_mode_energy_saving)
            EnergySavingWelcomeMode.WELCOME -> modeGroup.check(R.id.battery_mode_welcome)
            null -> modeGroup.clearCheck()
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean) {
            val intent = Intent(context, BatteryModeSettingsActivity::class.java)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
