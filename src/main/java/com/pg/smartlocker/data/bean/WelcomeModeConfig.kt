/*
 * Holds a welcome-mode schedule; fromTime and toTime reparse the start and end strings through
 * DateTimeUtils on every read.
 */
package com.pg.smartlocker.data.bean

import com.pg.smartlocker.common.DateTimeUtils

data class WelcomeModeConfig(
    val period: Int,
    val status: Boolean,
    val startTime: String,
    val endTime: String
){
     val fromTime: Long
        get() = DateTimeUtils.parseHHmmToMillis(startTime)

     val toTime: Long
        get() = DateTimeUtils.parseHHmmToMillis(endTime)
}
