/*
 * A lock's always-open (welcome) window: the weekdays, the daily start and end times in
 * milliseconds and their stored text form, and the lock's time zone.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;
import java.util.TimeZone;

public class AlwaysOpenModeBean implements Serializable {

    private WeekBean week;
    private long startTime;
    private long endTime;
    private String startTimeStr;
    private String endTimeStr;
    private TimeZone timeZone;

    public static AlwaysOpenModeBean create(WeekBean week, long startTime, long endTime) {
        AlwaysOpenModeBean bean = new AlwaysOpenModeBean();
        bean.setWeek(week);
        bean.setStartTime(startTime);
        bean.setEndTime(endTime);
        return bean;
    }

    public WeekBean getWeek() {
        return week;
    }

    public void setWeek(WeekBean week) {
        this.week = week;
    }

    /** The weekdays as the WeekBean bit mask. */
    public void setWeek(int weekData) {
        this.week = new WeekBean(weekData);
    }

    public long getStartTime() {
        return startTime;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public String getStartTimeStr() {
        return startTimeStr;
    }

    public void setStartTimeStr(String startTimeStr) {
        this.startTimeStr = startTimeStr;
    }

    public String getEndTimeStr() {
        return endTimeStr;
    }

    public void setEndTimeStr(String endTimeStr) {
        this.endTimeStr = endTimeStr;
    }

    public TimeZone getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(TimeZone timeZone) {
        this.timeZone = timeZone;
    }
}
