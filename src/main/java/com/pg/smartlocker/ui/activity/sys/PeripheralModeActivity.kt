/*
 * Picks how the lock talks to its external peripheral (keypad or reader): wired, encrypted or
 * Wiegand (modes 0, 1, 2, as the lock settings show them). The lock's config is loaded from the
 * cloud with the current mode checked; a choice is saved into the config (ConfigUtil) and, once
 * saved, returned under "peripheralMode" with RESULT_OK.
 */
package com.pg.smartlocker.ui.activity.sys

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.LockConfigBean
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.pg.smartlocker.utils.ConfigUtil
import com.pg.smartlocker.utils.UIUtil
import com.quarinor.smartlock.pro.R

/**
 * Row position and stored peripheralMode are the same number, so reordering modeNames would make a
 * tap save a different mode than the row the user picked.
 */
class PeripheralModeActivity : ScopeBaseActivity() {

    private lateinit var listView: ListView
    /**
     * Stays null until loadConfig calls back, and stays null for good when the inherited
     * bluetoothBean has no uuid; save refuses to run while it is null.
     */
    private var config: LockConfigBean? = null
    private val modeNames = intArrayOf(R.string.peripheral_wired, R.string.peripheral_encryption, R.string.peripheral_wiegand)

    override fun getLayoutResId(): Int = R.layout.activity_peripheral_mode

    override fun findViews(rootView: View?) {
        setLightStatusBar()
        setToolbarTitleRes(R.string.peripheral_mode_title)
        listView = findViewById(R.id.peripheral_mode_list)
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, modeNames.map { getString(it) })
        // In single-choice mode the tap has already checked the new row before save runs, which is
        // why onFailure has to check the old row again.
        listView.setOnItemClickListener { _, _, position, _ -> save(position) }
    }

    override fun initData(context: Context) {
        val uuid = bluetoothBean?.uuid ?: return
        ConfigUtil.loadConfig(uuid) {
            config = it
            // An unset mode shows as the first row, and out-of-range values are clamped: a stored
            // 5 becomes 5.coerceIn(0, 2) = 2, so the third row is checked.
            listView.setItemChecked((it.peripheralMode ?: 0).coerceIn(0, modeNames.size - 1), true)
        }
    }

    private fun save(mode: Int) {
        val current = config ?: run {
            UIUtil.showToast(R.string.try_again)
            return
        }
        showConnectingDialog()
        // The new mode is written into the loaded config object before saving, so the old value is
        // kept here to put back if the save fails.
        val previous = current.peripheralMode
        current.peripheralMode = mode
        ConfigUtil.saveConfig(current, object : ConfigUtil.SaveConfigListener {
            override fun onSuccess() {
                dismissBleDialog()
                // mode is the tapped row position, which is also the stored mode value.
                setResult(Activity.RESULT_OK, Intent().putExtra(EXTRA_PERIPHERAL_MODE, mode))
                finish()
            }

            override fun onFailure(e: Exception) {
                dismissBleDialog()
                current.peripheralMode = previous
                // A null previous checks the first row, the same row initData shows for an unset
                // mode.
                listView.setItemChecked(previous ?: 0, true)
                UIUtil.showToast(R.string.try_again)
            }
        })
    }

    companion object {
        const val EXTRA_PERIPHERAL_MODE = "peripheralMode"

        @JvmStatic
        fun createIntent(context: Context, bean: BluetoothBean?): Intent {
            val intent = Intent(context, PeripheralModeActivity::class.java)
            // Starting an activity from a non-Activity context, such as the application, needs
            // FLAG_ACTIVITY_NEW_TASK.
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bean)
            return intent
        }
    }
}
