/*
 * Stand-in for the maker's calendar module (com.pg.calendar.CalendarPopupWindow), which is not
 * available. A popup with a month calendar (android.widget.CalendarView, built in code) for
 * picking a date range: the first tap picks one end, the second tap the other, and the range,
 * earlier day first, goes to the CalendarInterface. Days are counted in the zone given with
 * setSelectedRange (the device zone until then). Days before the minimum time or outside the
 * selectable range cannot be picked.
 */
package com.pg.calendar;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.ViewGroup;
import android.widget.CalendarView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;

import com.pg.calendar.view.CalendarInterface;

import java.util.Calendar;
import java.util.TimeZone;

public class CalendarPopupWindow extends PopupWindow {

    private final CalendarView calendarView;
    /** The calendar's own latest date, used while no selectable range is set. */
    private final long defaultMaxDate;
    private CalendarInterface calendarInterface;
    private TimeZone timeZone = TimeZone.getDefault();
    private long minTime;
    private long rangeStart;
    private long rangeEnd = Long.MAX_VALUE;
    /** Start of the day picked first, or -1 while no day is picked. */
    private long firstPick = -1;

    public CalendarPopupWindow(Context context) {
        super(context);
        calendarView = new CalendarView(context);
        defaultMaxDate = calendarView.getMaxDate();
        LinearLayout content = new LinearLayout(context);
        content.setOrientation(LinearLayout.VERTICAL);
        content.setBackgroundColor(Color.WHITE);
        content.addView(calendarView, new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        setContentView(content);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        setFocusable(true);
        setOutsideTouchable(true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        calendarView.setOnDateChangeListener((view, year, month, dayOfMonth) -> onDayPicked(year, month, dayOfMonth));
    }

    public void setCalendarInterface(CalendarInterface calendarInterface) {
        this.calendarInterface = calendarInterface;
    }

    /** No day before this time can be picked. */
    public void setMinTime(long minTime) {
        this.minTime = minTime;
        applyLimits();
    }

    public void setSelectableRange(long start, long end) {
        rangeStart = start;
        rangeEnd = end;
        applyLimits();
    }

    /** Shows the range currently in use, counted in the given zone; a new pick starts over. */
    public void setSelectedRange(long start, long end, TimeZone zone) {
        timeZone = zone == null ? TimeZone.getDefault() : zone;
        firstPick = -1;
        long shown = Math.min(Math.max(end, calendarView.getMinDate()), calendarView.getMaxDate());
        calendarView.setDate(shown, false, true);
    }

    private void applyLimits() {
        long min = Math.max(minTime, rangeStart);
        long max = Math.max(min, Math.min(rangeEnd, defaultMaxDate));
        // CalendarView refuses a minimum above the current maximum, so widen before narrowing.
        calendarView.setMaxDate(Math.max(defaultMaxDate, max));
        calendarView.setMinDate(min);
        calendarView.setMaxDate(max);
    }

    private void onDayPicked(int year, int month, int dayOfMonth) {
        Calendar day = Calendar.getInstance(timeZone);
        day.clear();
        day.set(year, month, dayOfMonth);
        long picked = day.getTimeInMillis();
        if (firstPick < 0) {
            firstPick = picked;
            return;
        }
        long first = Math.min(firstPick, picked);
        long last = Math.max(firstPick, picked);
        firstPick = -1;
        if (calendarInterface != null) {
            calendarInterface.onDateSelected(first, last);
        }
    }
}
