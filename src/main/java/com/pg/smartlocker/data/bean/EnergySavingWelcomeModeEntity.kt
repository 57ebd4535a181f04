/*
 * One time segment of a lock's energy-saving welcome mode, with its bit of the configurator's sync
 * flag and on/off state.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.data.ble.cmd.bean.EnergySavingWelcomeModeConfigurator

data class EnergySavingWelcomeModeEntity(
    val uuid: String,
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int
) {
    companion object {
        @JvmStatic
        fun toEnergySavingWelcomeModeEntityList(
            configurator: EnergySavingWelcomeModeConfigurator,
            uuid: String
        ): List<EnergySavingWelcomeModeEntity> = configurator.timeSegmentList.mapIndexed { index, it ->
            // The flags hold one bit per segment, segment i in bit i.
            EnergySavingWelcomeModeEntity(
                uuid, (configurator.syncFlag shr index) and 1, (configurator.toggleState shr index) and 1,
                it.beginHour, it.beginMinute, it.endHour, it.endMinute, it.week
            )
        }
    }
}
