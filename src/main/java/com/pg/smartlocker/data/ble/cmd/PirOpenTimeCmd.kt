/*
 * Queries or sets the weekly window in which a camera lock's motion detection is on. Request,
 * command BD (AES): mode byte (0 query, 1 set), then one window (see TimeSegment): weekday mask,
 * begin hour and minute, end hour and minute, taken from epoch milliseconds in the lock's zone.
 * Reply 0ABD: status, the lock's window (getTimeSegment).
 */
package com.pg.smartlocker.data.ble.cmd

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.data.ble.BleData
import com.pg.smartlocker.data.ble.cmd.bean.TimeSegment
import com.pg.smartlocker.utils.TimeZoneUtil
import java.util.Calendar

open class PirOpenTimeCmd : Cmd() {
    var timeSegment: TimeSegment? = null
        private set

    protected open val cmdId = "BD"

    fun getQueryData(bean: BluetoothBean): BleData = aesRequest(bean, cmdId, hex1(0))

    fun getSetData(bean: BluetoothBean, weekBean: WeekBean, startTime: Long, endTime: Long): BleData =
        aesRequest(bean, cmdId, hex1(1), segment(bean, weekBean, startTime, endTime).toHexString())

    protected fun segment(bean: BluetoothBean, weekBean: WeekBean?, startTime: Long, endTime: Long): TimeSegment {
        val zone = TimeZoneUtil.getInstance().getTimeZoneFromString(bean.timeZone)
        val start = Calendar.getInstance(zone).apply { timeInMillis = startTime }
        val end = Calendar.getInstance(zone).apply { timeInMillis = endTime }
        return TimeSegment(
            weekBean?.weekData ?: 0,
            start.get(Calendar.HOUR_OF_DAY), start.get(Calendar.MINUTE),
            end.get(Calendar.HOUR_OF_DAY), end.get(Calendar.MINUTE)
        )
    }

    override fun isCommandRight(): Boolean = isReplyOf(cmdId)

    override fun parseCmd(cmdData: String?) {
        val data = parseStatus()
        if (sucess) {
            parseSegments(data)
        }
    }

    protected open fun parseSegments(data: String) {
        if (data.length >= 10) {
            timeSegment = TimeSegment.fromHex(data, 0)
        }
    }
}
