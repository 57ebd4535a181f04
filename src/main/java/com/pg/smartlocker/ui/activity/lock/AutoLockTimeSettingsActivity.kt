/*
 * Chooses the delay after which the lock locks itself again, from the choices the lock model
 * offers (LockerConfig.getAutoLockTimeList; the current one is marked). A fixed delay is sent to
 * the lock at once and the screen closes with RESULT_OK, so the settings page refreshes; the
 * custom choice hands over to CustomAutoLockTimeActivity.
 */
package com.pg.smartlocker.ui.activity.lock

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.ArrayAdapter
import android.widget.ListView
import com.pg.smartlocker.data.bean.AutoLockBean
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.config.LockerConfig
import com.pg.smartlocker.ui.base.BaseBluetoothActivity
import com.quarinor.smartlock.pro.R

class AutoLockTimeSettingsActivity : BaseBluetoothActivity() {

    private val listView: ListView by lazy { findViewById(R.id.auto_lock_time_list) }

    override fun getLayoutId(): Int = R.layout.activity_auto_lock_time_settings

    override fun findViews(rootView: View?) {
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(R.string.auto_lock_time_title)
        val bean = bluetoothBean ?: return
        @Suppress("UNCHECKED_CAST")
        val times = LockerConfig.getAutoLockTimeList(bean) as List<AutoLockBean>
        // The lists with a custom time end with it and hold no off entry; off is offered here.
        val options = if (times.any { it.isClose }) times else times + AutoLockBean.createCloseAutoLockBean()
        listView.choiceMode = ListView.CHOICE_MODE_SINGLE
        listView.adapter = ArrayAdapter(this, android.R.layout.simple_list_item_single_choice, options.map { it.formatTime })
        options.indexOfFirst { it.isChecked }.takeIf { it >= 0 }?.let { listView.setItemChecked(it, true) }
        listView.setOnItemClickListener { _, _, position, _ ->
            val option = options[position]
            if (option.isCustom) {
                CustomAutoLockTimeActivity.LAUNCHER.launch(this, bean)
                finish()
            } else {
                sendAutoLockTime(bean, option.time.toInt()) {
                    setResult(Activity.RESULT_OK)
                    finish()
                }
            }
        }
    }

    companion object {
        fun createIntent(context: Context, bluetoothBean: BluetoothBean?): Intent =
            Intent(context, AutoLockTimeSettingsActivity::class.java)
                .putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
    }
}
