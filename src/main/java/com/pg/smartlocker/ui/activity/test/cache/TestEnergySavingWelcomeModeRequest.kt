/*
 * Holds one test time segment for energy-saving or welcome-light mode, with its sync flag and
 * enable state, and converts it to and from TimeSegment. Configurations read from the device are
 * unpacked through fromConfigurator into these rows, containsSchedule checks a list for a matching
 * window, and CmdPreferences persists lists of them as JSON.
 */
package com.pg.smartlocker.ui.activity.test.cache

import android.os.Parcelable
import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import kotlinx.parcelize.Parcelize

/**
 * **********************************************************************
 * 文字描述 : 测试节电或者欢迎灯模式
 * **********************************************************************
 */
@Parcelize
data class TestEnergySavingWelcomeModeRequest(
    val deviceId: String,
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int,
    var isChecked: Boolean = false,
) : Parcelable {
    companion object {
        /**
         * isChecked is not passed, so rows built here start unchecked; timeSegment.period becomes
         * the week field.
         */
        fun fromTimeSegment(
            deviceId: String,
            syncFlag: Int,
            enable: Int,
            timeSegment: TimeSegment,
        ): TestEnergySavingWelcomeModeRequest =
            TestEnergySavingWelcomeModeRequest(
                deviceId,
                syncFlag,
                enable,
                timeSegment.startHours,
                timeSegment.startMinutes,
                timeSegment.endHours,
                timeSegment.endMinutes,
                timeSegment.period,
            )

        /**
         * Matching uses hasSameSchedule, not equals, so a row that differs only in sync flag,
         * enable state or checked state still counts as contained.
         */
        fun List<TestEnergySavingWelcomeModeRequest>.containsSchedule(
            target: TestEnergySavingWelcomeModeRequest,
        ): Boolean {
            if (this.isEmpty()) return false
            for (item in this) {
                if (item.hasSameSchedule(target)) return true
            }
            return false
        }

        fun EnergySavingWelcomeModeConfigurator.fromConfigurator(
            deviceId: String,
        ): List<TestEnergySavingWelcomeModeRequest> {
            // Invalid segments are dropped but keep their slot index: if segment 0 is invalid and
            // segment 1 valid, segment 1 reads bit 1.
            val segments = timeSegmentList.withIndex().filter { it.value.isValid() }.toList()
            // Each valid segment takes its sync flag and toggle state from bit i of the masks for
            // slot i, as SyncToggleState builds them.
            return segments.map { (index, segment) ->
                fromTimeSegment(
                    deviceId,
                    (syncFlag shr index) and 1,
                    (toggleState shr index) and 1,
                    segment,
                )
            }
        }
    }

    /**
     * Compares only the week value and the start and end times; deviceId, syncFlag, enable and
     * isChecked are ignored.
     */
    fun hasSameSchedule(other: TestEnergySavingWelcomeModeRequest): Boolean =
        week == other.week &&
            beginHour == other.beginHour &&
            beginMinute == other.beginMinute &&
            endHour == other.endHour &&
            endMinute == other.endMinute

    /**
     * deviceId, syncFlag, enable and isChecked are dropped; only the week and time window go into
     * the TimeSegment.
     */
    fun toTimeSegment(): TimeSegment =
        TimeSegment(week, beginHour, beginMinute, endHour, endMinute)
}
