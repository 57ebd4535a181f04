/*
 * Once a day per lock, the state the lock reported on its status query (battery, voltage, the
 * screen self-check errors) goes to analytics as the lock's daily report, and the report is handed
 * back to the screen (which shows fingerprint tips when the report says recognition is low).
 */
package com.pg.smartlocker.utils

import com.pg.firebase.AnalyticsManager
import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.DailyReportInfo
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

class DailyReportUtil private constructor() {

    fun interface Callback {
        fun onReport(info: DailyReportInfo)
    }

    fun report(
        bean: BluetoothBean, lockType: String?, power: Int, voltage: Int, firstTimeCheckScreenError: String?,
        lastTimeCheckScreenError: String?, timesCheckScreenError: Int, callback: Callback?
    ) {
        val today = SimpleDateFormat("yyyyMMdd", Locale.ROOT).format(Date())
        if (SpUtils.getString(FILE, bean.uuid, "") == today) return
        SpUtils.putString(FILE, bean.uuid, today)
        val info = DailyReportInfo().apply {
            bluetoothBean = bean
            this.lockType = lockType
            battery = power
            beginBattery = voltage
            setFirstTimeCheckScreen(firstTimeCheckScreenError)
            setLastTimeCheckScreen(lastTimeCheckScreenError)
            setTimesCheckScreen(timesCheckScreenError)
        }
        AnalyticsManager.getInstance().logEvent(
            EVENT, mapOf(
                "lockType" to (lockType ?: ""), "power" to power, "voltage" to voltage,
                "firstScreenError" to info.firstTimeCheckScreen, "lastScreenError" to info.lastTimeCheckScreen,
                "screenErrors" to info.timesCheckScreen
            )
        )
        callback?.onReport(info)
    }

    companion object {
        private const val FILE = "daily_report_date"
        private const val EVENT = "lock_daily_report"
        private val INSTANCE = DailyReportUtil()

        @JvmStatic
        fun getInstance(): DailyReportUtil = INSTANCE
    }
}
