/*
 * Tester screen (TestActivity): the lock's schedule as TestEnergySavingScheduleModeActivity reads
 * it, kept under the welcome-mode key of CmdPreferences.
 */
package com.pg.smartlocker.ui.activity.test

import android.content.Context
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.ui.activity.test.cache.CmdPreferences
import com.pg.smartlocker.ui.activity.test.cache.TestEnergySavingWelcomeModeRequest
import com.quarinor.smartlock.pro.R

/**
 * Query, display and saving all come from the parent. Only the title and the CmdPreferences key
 * differ, so each lock keeps separate energy-saving and welcome-mode lists.
 */
class TestWelcomeModeActivity : TestEnergySavingScheduleModeActivity() {

    /**
     * The parent's initData reads this value for the toolbar title.
     */
    override val screenTitleRes: Int = R.string.test_welcome_mode_title

    /**
     * The list has the same row type as the parent's, loaded from the welcome-mode key.
     */
    override fun loadSaved(deviceId: String): List<TestEnergySavingWelcomeModeRequest> =
        CmdPreferences.getWelcomeModeList(deviceId)

    /**
     * Called by the parent after a successful query, in place of the energy-saving save.
     */
    override fun save(deviceId: String, list: List<TestEnergySavingWelcomeModeRequest>) =
        CmdPreferences.saveWelcomeModeList(deviceId, list)

    companion object {
        @JvmStatic
        fun start(context: Context, bluetoothBean: BluetoothBean?) =
            TestEnergySavingScheduleModeActivity.startWithBean(context, TestWelcomeModeActivity::class.java, bluetoothBean)
    }
}
