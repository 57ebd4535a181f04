/*
 * Tester screen (TestActivity): reads the lock's energy-saving / welcome mode schedule over BLE
 * (LockWelcomeModeDataSource), lists its valid time segments with their sync flag and enable bit,
 * and keeps them in CmdPreferences under this screen's key. The list saved before is shown on
 * opening. TestWelcomeModeActivity is the same screen under the welcome-mode key.
 */
package com.pg.smartlocker.ui.activity.test

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.TextView
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.Result
import com.pg.smartlocker.data.source.LockWelcomeModeDataSource
import com.pg.smartlocker.ui.activity.test.cache.CmdPreferences
import com.pg.smartlocker.ui.activity.test.cache.TestEnergySavingWelcomeModeRequest
import com.pg.smartlocker.ui.activity.test.cache.TestEnergySavingWelcomeModeRequest.Companion.fromConfigurator
import com.pg.smartlocker.ui.base.ScopeBaseActivity
import com.quarinor.smartlock.pro.R
import kotlinx.coroutines.launch

/**
 * Open so that TestWelcomeModeActivity can reuse this screen. The subclass overrides only the
 * title and the two storage calls, so the query, the saving and the list display stay shared.
 */
open class TestEnergySavingScheduleModeActivity : ScopeBaseActivity() {

    private lateinit var listText: TextView

    /**
     * Read by initData when it sets the toolbar title. A subclass overrides it to give its own
     * title.
     */
    open val screenTitleRes: Int = R.string.test_energy_saving_schedule_title

    /**
     * Reads the list that save last stored for this lock. initData wraps this call in runCatching,
     * so a read that throws shows an empty list.
     */
    open fun loadSaved(deviceId: String): List<TestEnergySavingWelcomeModeRequest> =
        CmdPreferences.getEnergySavingScheduleList(deviceId)

    open fun save(deviceId: String, list: List<TestEnergySavingWelcomeModeRequest>) =
        CmdPreferences.saveEnergySavingScheduleList(deviceId, list)

    override fun getLayoutId(): Int = R.layout.activity_test_energy_saving_schedule_mode

    override fun findViews(rootView: View?) {
        listText = findViewById(R.id.test_mode_list_text)
        setClickListeners(this, findViewById(R.id.test_mode_query_text))
    }

    override fun initData(context: Context) {
        initTitleBar(false, 1)
        setToolbarTitleRes(screenTitleRes)
        // Without the lock's uuid there is no key to load from, so the list stays blank.
        val deviceId = bluetoothBean?.uuid ?: return
        // Nothing saved yet for this lock and account: loadModeList has no list to read.
        show(runCatching { loadSaved(deviceId) }.getOrDefault(emptyList()))
    }

    override fun onClick(v: View?) {
        super.onClick(v)
        val bean = bluetoothBean ?: return
        // super.onClick has already run, so the base class still handles the other views. Only the
        // query text starts a BLE read.
        if (v?.id != R.id.test_mode_query_text) return
        showConnectingDialog()
        // Runs in the activity's own coroutine scope, because launch is called with no receiver.
        launch {
            val result = LockWelcomeModeDataSource().queryConfigurator(bean)
            // The dialog is dismissed before the branch, so both success and failure close it.
            dismissBleDialog()
            when (result) {
                is Result.Success -> {
                    // The rows are saved before they are shown, so the same list reappears the
                    // next time the screen opens. On failure the saved list is left as it was, and
                    // the error replaces the displayed text, with a null message shown as empty.
                    val rows = result.data.fromConfigurator(bean.uuid)
                    save(bean.uuid, rows)
                    show(rows)
                }
                is Result.Failure -> listText.text = getString(R.string.test_mode_query_failed, result.code, result.message ?: "")
            }
        }
    }

    private fun show(rows: List<TestEnergySavingWelcomeModeRequest>) {
        listText.text = rows.joinToString("\n") {
            // Each row becomes one line. For example, begin 8:05, end 17:30, week 3, sync 1 and
            // enable 0 give "08:05-17:30 week=3 sync=1 enable=0".
            String.format("%02d:%02d-%02d:%02d week=%d sync=%d enable=%d",
                it.beginHour, it.beginMinute, it.endHour, it.endMinute, it.week, it.syncFlag, it.enable)
        }
    }

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) =
            startWithBean(context, TestEnergySavingScheduleModeActivity::class.java, bluetoothBean)

        /**
         * Shared with the subclass, which passes its own class. FLAG_ACTIVITY_NEW_TASK is added
         * only when the context is not an Activity, because Android needs that flag to start an
         * activity from a non-activity context.
         */
        fun startWithBean(context: Context, cls: Class<*>, bluetoothBean: BluetoothBean?) {
            val intent = Intent(context, cls)
            if (context !is Activity) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
            }
            // The lock travels under BluetoothBean.EXTRA_BLUETOOTH. A null bean is put as-is, and
            // then the screen loads nothing.
            intent.putExtra(BluetoothBean.EXTRA_BLUETOOTH, bluetoothBean)
            context.startActivity(intent)
        }
    }
}
