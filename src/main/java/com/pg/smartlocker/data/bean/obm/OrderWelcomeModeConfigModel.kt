/*
 * The welcome-mode setting an installation order asks for: whether it is on, its weekday mask
 * (WeekBean layout) and the daily window in milliseconds.
 */
package com.pg.smartlocker.data.bean.obm

import android.os.Parcelable
import kotlinx.parcelize.Parcelize

@Parcelize
data class OrderWelcomeModeConfigModel(
    val welcomeModeFlag: Boolean = false,
    val period: Int = 0,
    val fromTime: Long = 0,
    val toTime: Long = 0
) : Parcelable
