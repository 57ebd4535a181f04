/*
 * PirOpenTimeCmd for locks that keep up to four weekly windows. Request, command BE (AES): mode
 * byte (0 query, 1 set), then the four windows (see TimeSegment; an unset one is 00 FF FF FF FF;
 * window 1 may be given as epoch ms, startTime1/endTime1, read in the lock's zone).
 * Reply 0ABE: status, window count, the windows (getTimeSegments).
 */
package com.pg.smartlocker.data.ble.cmd

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.MultipleWeekBean
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment

class PirOpenTimeMultipleCmd : PirOpenTimeCmd() {
    override val cmdId = "BE"

    var timeSegments: List<TimeSegment> = emptyList()
        private set

    fun getSetData(bean: BluetoothBean, week: MultipleWeekBean): BleData {
        val hex = listOf(
            week.startTime1?.let { start -> week.endTime1?.let { end ->
                if (week.weekBean1 == null) null else segment(bean, week.weekBean1, start, end).toHexString()
            } } ?: slot(week.weekBean1, week.startH1, week.startM1, week.endH1, week.endM1),
            slot(week.weekBean2, week.startH2, week.startM2, week.endH2, week.endM2),
            slot(week.weekBean3, week.startH3, week.startM3, week.endH3, week.endM3),
            slot(week.weekBean4, week.startH4, week.startM4, week.endH4, week.endM4),
        ).joinToString("")
        return aesRequest(bean, cmdId, hex1(1), hex)
    }

    private fun slot(weekBean: WeekBean?, startH: Any?, startM: Any?, endH: Any?, endM: Any?): String =
        if (weekBean == null) "00FFFFFFFF"
        else TimeSegment(weekBean.weekData, number(startH), number(startM), number(endH), number(endM)).toHexString()

    private fun number(value: Any?): Int = when (value) {
        is Number -> value.toInt()
        is String -> value.toIntOrNull() ?: 0
        else -> 0
    }

    override fun parseSegments(data: String) {
        val count = intAt(data, 0, 2)
        timeSegments = (0 until count).filter { data.length >= 2 + (it + 1) * 10 }
            .map { TimeSegment.fromHex(data, 2 + it * 10) }
    }
}
