/*
 * Start and end of an access period as two tappable texts in a lock's time zone; a tap opens a
 * picker with the wheels chosen in initPicker (year, month, day, hour, minute, second) and the
 * picked value replaces that end of the range.
 */
package com.pg.smartlocker.view

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.pg.common.util.TimeUtils
import com.pg.smartlocker.utils.TimeZoneUtil
import com.pg.smartlocker.view.pickview.OnTimeSelectListener
import com.pg.smartlocker.view.pickview.TimePickerBuilder
import com.quarinor.smartlock.pro.R
import java.util.Calendar
import java.util.TimeZone

/**
 * The two ends are kept as epoch milliseconds; the zone and the wheel flags only decide how they
 * are shown and picked.
 */
class DateRangePickerView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null,
    defStyleAttr: Int = 0
) : LinearLayout(context, attrs, defStyleAttr) {

    private var zone: TimeZone = TimeZone.getDefault()
    /**
     * Six flags for the year, month, day, hour, minute and second wheels. The default leaves out
     * seconds.
     */
    private var type = booleanArrayOf(true, true, true, true, true, false)

    /**
     * Both ends start at the construction time, until a pick or setPickDate changes them.
     */
    var startTime: Long = System.currentTimeMillis()
        private set
    var endTime: Long = startTime
        private set

    /**
     * These initialisers run before the init block below, which adds and labels the views, and
     * after zone and type, which updateTexts needs.
     */
    private val startView = rangeText()
    private val endView = rangeText()

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER_VERTICAL
        addView(startView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        addView(TextView(context).apply {
            text = "-"
            setTextColor(ContextCompat.getColor(context, R.color.text_color))
        })
        addView(endView, LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        startView.setOnClickListener { pick(true) }
        endView.setOnClickListener { pick(false) }
        updateTexts()
    }

    private fun rangeText() = TextView(context).apply {
        setTextSize(TypedValue.COMPLEX_UNIT_SP, 15f)
        setTextColor(ContextCompat.getColor(context, R.color.text_color))
        gravity = Gravity.CENTER
        val pad = (12 * resources.displayMetrics.density).toInt()
        setPadding(pad, pad, pad, pad)
    }

    private fun pattern(): String {
        // Example: the default flags give "yyyy-MM-dd HH:mm". Hour alone gives "HH:00", with
        // minutes shown as a literal 00. Date flags alone give "yyyy-MM-dd". With no date or time
        // flag the result is the bare time pattern.
        val date = type[0] || type[1] || type[2]
        val time = type[3] || type[4]
        val timePattern = if (type[5]) "HH:mm:ss" else if (type[4]) "HH:mm" else "HH:00"
        return when {
            date && time -> "yyyy-MM-dd $timePattern"
            date -> "yyyy-MM-dd"
            else -> timePattern
        }
    }

    private fun updateTexts() {
        startView.text = TimeUtils.millis2String(startTime, pattern(), zone)
        endView.text = TimeUtils.millis2String(endTime, pattern(), zone)
    }

    private fun pick(isStart: Boolean) {
        val picker = TimePickerBuilder(context, OnTimeSelectListener { date, _ ->
            if (isStart) startTime = date.time else endTime = date.time
            updateTexts()
        }).setType(type).setTimeZone(zone).isDialog(true).setDefaultStyle().build()
        // The picker opens on that end's current value as seen in the view's zone.
        picker.setDate(Calendar.getInstance(zone).apply { timeInMillis = if (isStart) startTime else endTime })
        picker.show(if (isStart) startView else endView)
    }

    /** Zone and wheels of the pickers this view opens. */
    fun initPicker(timeZone: String?, type: BooleanArray = booleanArrayOf(true, true, true, true, true, false)) {
        // An array of any length but 6 is ignored and the previous flags stay. A valid one is
        // copied, so later edits by the caller do not reach it.
        if (type.size == 6) this.type = type.copyOf()
        // Also redraws both texts with the pattern of the new flags.
        setTimeZone(timeZone)
    }

    fun setTimeZone(timeZone: String?) {
        // Only how the ends are shown and picked changes; the stored instants stay the same.
        zone = TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone)
        updateTexts()
    }

    /**
     * Sets the zone and both ends together, so the view redraws once.
     */
    fun setPickDate(timeZone: String?, start: Long, end: Long) {
        zone = TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone)
        startTime = start
        endTime = end
        updateTexts()
    }
}
