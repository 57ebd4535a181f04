/*
 * PirOpenTimeCmd for locks that keep up to four weekly windows. Request, command BE (AES): mode
 * byte (0 query, 1 set), then the four windows (see TimeSegment; an unset one is 00 FF FF FF FF).
 * Reply 0ABE: status, window count, the windows (getTimeSegments).
 */
package com.pg.smartlocker.data.ble.cmd

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MultipleWeekBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment

class PirOpenTimeMultipleCmd : PirOpenTimeCmd() {
    override val cmdId = "BE"

    var timeSegments: List<TimeSegment> = emptyList()
        private set

    fun getSetData(bean: BluetoothBean, week: MultipleWeekBean): BleData {
        val slots = listOf(
            Triple(week.weekBean1, week.startTime1, week.endTime1),
            Triple(week.weekBean2, week.startTime2, week.endTime2),
            Triple(week.weekBean3, week.startTime3, week.endTime3),
            Triple(week.weekBean4, week.startTime4, week.endTime4),
        )
        val hex = slots.joinToString("") { (weekBean, start, end) ->
            if (weekBean == null) "00FFFFFFFF" else segment(bean, weekBean, start, end).toHexString()
        }
        return aesRequest(bean, cmdId, hex1(1), hex)
    }

    override fun parseSegments(data: String) {
        val count = intAt(data, 0, 2)
        timeSegments = (0 until count).filter { data.length >= 2 + (it + 1) * 10 }
            .map { TimeSegment.fromHex(data, 2 + it * 10) }
    }
}
