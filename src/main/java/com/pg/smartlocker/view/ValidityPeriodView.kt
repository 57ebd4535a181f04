/*
 * Access time of a guest key: either a validity period (a start and end date and time, shown by
 * a DateRangePickerView) or a weekly recurring window (days and times of day, a CycleTimeView),
 * chosen by setTimeType. startTime / endTime / weekBen read the shown part; validityText describes
 * it in words for the summary line.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.widget.LinearLayout
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.data.access.AccessTime
import com.pg.smartlocker.data.bean.WeekBean
import com.pg.smartlocker.utils.TimeZoneUtil
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale

class ValidityPeriodView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private val dateRangeView = DateRangePickerView(context)
    private val cycleTimeView = CycleTimeView(context)
    private var timeType = AccessTime.TimeType.VALIDITY_PERIOD
    private var timeZone: String? = null

    init {
        orientation = VERTICAL
        addView(dateRangeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        addView(cycleTimeView, LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT))
        showTimeType()
    }

    private fun showTimeType() {
        showDateView(!isRecurring())
        showWeekView(isRecurring())
    }

    fun setTimeType(type: AccessTime.TimeType) {
        timeType = type
        showTimeType()
    }

    fun isRecurring(): Boolean = timeType == AccessTime.TimeType.RECURRING

    fun setTimeZone(timeZone: String?) {
        this.timeZone = timeZone
        dateRangeView.setTimeZone(timeZone)
        cycleTimeView.setTimeZone(timeZone)
    }

    /** Sets the zone and starts the validity period at the current hour, lasting one day. */
    fun initTimeZone(timeZone: String?) {
        setTimeZone(timeZone)
        val start = Calendar.getInstance(TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone)).apply {
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }.timeInMillis
        dateRangeView.setPickDate(timeZone, start, start + 24 * 60 * 60 * 1000L)
    }

    /**
     * The window from startTime to endTime: the validity period's dates and the recurring window's
     * times of day, with its days (a WeekBean mask).
     */
    fun setWeekTime(startTime: Long, endTime: Long, weekData: Int = weekBen.weekData, timeZone: String?) {
        setTimeZone(timeZone)
        dateRangeView.setPickDate(timeZone, startTime, endTime)
        cycleTimeView.setWeekDate(weekData)
        cycleTimeView.setFromTimeText(startTime, timeZone)
        cycleTimeView.setToTimeText(endTime, timeZone)
    }

    /** Validity period from begin to end. */
    fun setDateTimePickerView(begin: Long, end: Long, timeZone: String?) {
        this.timeZone = timeZone
        dateRangeView.setPickDate(timeZone, begin, end)
    }

    fun showWeekView(show: Boolean) {
        cycleTimeView.visibility = if (show) View.VISIBLE else View.GONE
    }

    fun showDateView(show: Boolean) {
        dateRangeView.visibility = if (show) View.VISIBLE else View.GONE
    }

    val startTime: Long
        get() = if (isRecurring()) cycleTimeView.startTime else dateRangeView.startTime

    val endTime: Long
        get() = if (isRecurring()) cycleTimeView.endTime else dateRangeView.endTime

    val weekBen: WeekBean
        get() = cycleTimeView.weekDate

    /** "yyyy-MM-dd HH:mm - yyyy-MM-dd HH:mm", or the days and "HH:mm - HH:mm" when recurring. */
    val validityText: String
        get() {
            val zone = TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone)
            if (!isRecurring()) {
                val pattern = TimeUtils.getHourFormat()
                return TimeUtils.millis2String(startTime, pattern, zone) + " - " +
                    TimeUtils.millis2String(endTime, pattern, zone)
            }
            val names = DateFormatSymbols(Locale.getDefault()).shortWeekdays
            val days = (0 until 7).filter { weekBen.weekData and (1 shl it) != 0 }
                .joinToString(" ") { names[(it + 1) % 7 + Calendar.SUNDAY] }
            val time = TimeUtils.millis2String(startTime, DateTimePickerView.TIME_PATTERN, zone) + " - " +
                TimeUtils.millis2String(endTime, DateTimePickerView.TIME_PATTERN, zone)
            return if (days.isEmpty()) time else "$days $time"
        }
}
