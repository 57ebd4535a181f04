/*
 * The shared date and time pickers of the access screens (admin type, access time): a date picker
 * with year/month/day wheels and a time picker with hour/minute wheels, both shown as dialogs in
 * the app look. configurePicker sets the lock's time zone, the wheels and the callback once the
 * lock is known.
 */
package com.pg.smartlocker.common

import android.content.Context
import android.view.View
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.view.pickview.TimePickerBuilder
import com.pg.smartlocker.view.pickview.TimePickerView
import java.util.Date

fun Context.buildDatePicker(): TimePickerBuilder = TimePickerBuilder(this, null)
    .setType(booleanArrayOf(true, true, true, false, false, false)).isDialog(true).setDefaultStyle()

fun Context.buildTimePicker(): TimePickerBuilder = TimePickerBuilder(this, null)
    .setType(booleanArrayOf(false, false, false, true, true, false)).isDialog(true).setDefaultStyle()

fun TimePickerView.configurePicker(timeZone: String?, type: BooleanArray, onSelected: (Date?, View?) -> Unit) {
    setTimeZone(TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone))
    setType(type)
    setOnTimeSelectListener { date, view -> onSelected(date, view) }
}
