/*
 * The weekdays of a recurring code as text: the phone's short day names from Monday on, joined by
 * commas; for share links the English names, and the weekday mask as a number.
 */
package com.pg.smartlocker.utils;

import android.content.Context;

import com.pg.smartlocker.data.bean.WeekBean;

import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Locale;

public class PeriodicUtil {

    private static final PeriodicUtil INSTANCE = new PeriodicUtil();

    public static PeriodicUtil getInstance() {
        return INSTANCE;
    }

    private static String join(WeekBean week, Locale locale) {
        if (week == null) {
            return "";
        }
        String[] names = DateFormatSymbols.getInstance(locale).getShortWeekdays();
        boolean[] days = {week.isMonday(), week.isTuesday(), week.isWednesday(), week.isThursday(),
                week.isFriday(), week.isSaturday(), week.isSunday()};
        int[] fields = {Calendar.MONDAY, Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY,
                Calendar.FRIDAY, Calendar.SATURDAY, Calendar.SUNDAY};
        StringBuilder sb = new StringBuilder();
        for (int i = 0; i < days.length; i++) {
            if (days[i]) {
                if (sb.length() > 0) {
                    sb.append(", ");
                }
                sb.append(names[fields[i]]);
            }
        }
        return sb.toString();
    }

    private static Locale locale(Context context) {
        return context.getResources().getConfiguration().locale;
    }

    public String getWeekText(Context context, WeekBean week) {
        return join(week, locale(context));
    }

    public String getWeekDisplayText(Context context, WeekBean week) {
        return getWeekText(context, week);
    }

    public String getPeriodText(Context context, WeekBean week) {
        return getWeekText(context, week);
    }

    public String getPeriodicText(Context context, WeekBean week) {
        return getWeekText(context, week);
    }

    public String getWeekShareText(Context context, WeekBean week) {
        return join(week, Locale.US);
    }

    /** The weekday mask of the link, as a decimal number. */
    public String getPeriodParam(Context context, WeekBean week) {
        return week == null ? "0" : String.valueOf(week.getWeekData());
    }
}
