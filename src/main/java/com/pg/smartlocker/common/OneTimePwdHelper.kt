/*
 * Builds a one-time passcode of this lock from the creation screen's input: the lock's identity
 * and time zone as TempListResponse.mapEntityToOneTime copies them, the window in epoch ms (as
 * text, the bean's form) and whether it is the lock's current one-time code.
 */
package com.pg.smartlocker.common

import com.pg.smartlocker.data.bean.BluetoothBean
import com.pg.smartlocker.data.bean.OneTimePwdBean

fun BluetoothBean.toOneTimePwd(
    startTime: Long,
    endTime: Long,
    name: String,
    passcode: CharSequence?,
    isCurrent: Boolean
): OneTimePwdBean = OneTimePwdBean().also {
    it.beginDate = startTime.toString()
    it.endDate = endTime.toString()
    it.name = name
    it.password = passcode?.toString().orEmpty()
    it.uuid = uuid
    it.macAddrss = mac
    it.masterCode = masterCode
    it.lockName = lockName
    it.timeZone = timeZone
    it.isCurrent = isCurrent
}
