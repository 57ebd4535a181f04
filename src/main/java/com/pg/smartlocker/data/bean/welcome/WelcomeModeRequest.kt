/*
 * A welcome-mode time slot to save or change on a lock: the lock stays open from begin to end on
 * the days of the week mask (WeekBean layout). syncFlag 1 marks a slot the lock must take over,
 * enable 1 a slot that is switched on.
 */
package com.pg.smartlocker.data.bean.welcome

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.obm.OrderWelcomeModeConfigModel
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import java.util.Calendar

data class WelcomeModeRequest(
    val deviceId: String,
    val syncFlag: Int,
    val enable: Int,
    val beginHour: Int,
    val beginMinute: Int,
    val endHour: Int,
    val endMinute: Int,
    val week: Int
) {
    fun toTimeSegment(): TimeSegment = TimeSegment(week, beginHour, beginMinute, endHour, endMinute)

    companion object {
        const val SYNC = 1

        /** The slot an installation order asks for; its times are instants whose local time of day counts. */
        @JvmStatic
        fun fromOrderWelcomeModeConfigModel(
            bluetoothBean: BluetoothBean,
            config: OrderWelcomeModeConfigModel
        ): WelcomeModeRequest {
            val begin = Calendar.getInstance().apply { timeInMillis = config.fromTime }
            val end = Calendar.getInstance().apply { timeInMillis = config.toTime }
            return WelcomeModeRequest(
                bluetoothBean.uuid,
                SYNC,
                if (config.welcomeModeFlag) 1 else 0,
                begin.get(Calendar.HOUR_OF_DAY),
                begin.get(Calendar.MINUTE),
                end.get(Calendar.HOUR_OF_DAY),
                end.get(Calendar.MINUTE),
                config.period
            )
        }
    }
}
