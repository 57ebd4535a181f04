/*
 * Collects a lock's daily report data: battery readings, attached beans, screen-check error
 * statistics and a fingerprint recognition check. The screen-check fields are stored as nullable
 * values but exposed through getters that fall back to an empty string or zero.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.config.LockerConfig

class DailyReportInfo {
    var battery: Int = 0
    var bluetoothBean: BluetoothBean? = null
    private var firstTimeCheckScreenError: String? = ""
    private var lastTimeCheckScreenError: String? = ""
    private var timesCheckScreenError: Int? = 0
    var otherQueryBean: OtherQueryBean? = null
    var lightTrackingBean: LightTrackingBean? = null
    var beginBattery: Int = 0
    var lockType: String? = null
    val firstTimeCheckScreen: String
        get() = firstTimeCheckScreenError ?: ""

    val lastTimeCheckScreen: String
        get() = lastTimeCheckScreenError ?: ""

    val timesCheckScreen: Int
        get() = timesCheckScreenError ?: 0

    fun setFirstTimeCheckScreen(firstTimeCheckScreen: String?) {
        this.firstTimeCheckScreenError = firstTimeCheckScreen
    }
    fun setLastTimeCheckScreen(lastTimeCheckScreen: String?) {
        this.lastTimeCheckScreenError = lastTimeCheckScreen
    }
    fun setTimesCheckScreen(timesCheckScreen: Int?) {
        this.timesCheckScreenError = timesCheckScreen
    }
    /**
     * The success rate is success / (success + fail). For example, 8 successes and 2 failures give
     * 0.8, which is flagged low only if it is below LockerConfig's threshold. Zero successes or a
     * missing otherQueryBean return false, which also avoids dividing by zero.
     */
    fun isLowFingerprintRecognition(): Boolean {
        this.otherQueryBean?.let {
            val finger_success = it.finger_success
            val finger_fail = it.finger_fail
            if (finger_success == 0) {
                return false
            }
            val rate = finger_success.toDouble() / (finger_success + finger_fail)
            return rate < LockerConfig.getFpRecogRateThreshold()
        }
        return false
    }
}
