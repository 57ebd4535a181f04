/*
 * One time segment of a lock's energy-saving welcome mode, with the configurator's sync flag and
 * on/off state.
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
        ): List<EnergySavingWelcomeModeEntity> = configurator.timeSegmentList.map {
            EnergySavingWelcomeModeEntity(
                uuid, configurator.syncFlag, configurator.toggleState,
                it.beginHour, it.beginMinute, it.endHour, it.endMinute, it.week
            )
        }
    }
}
