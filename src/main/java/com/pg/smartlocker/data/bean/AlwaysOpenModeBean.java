/*
 * A lock's always-open (welcome) window: the weekdays, the daily start and end times in
 * milliseconds and their stored text form, and the lock's time zone.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;
import java.util.TimeZone;

public class AlwaysOpenModeBean implements Serializable {

    private WeekBean week = new WeekBean();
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

    /**
     * True while the window is open now: today is one of its weekdays and the time of day, in the
     * lock's time zone, is from the start up to the end (an end before the start runs past
     * midnight; a window of a whole day is always open). No window (times -1) is never open.
     */
    public boolean isWithin() {
        if (week == null || startTime < 0 || endTime < 0 || !week.isToday()) {
            return false;
        }
        if (endTime - startTime >= DAY) {
            return true;
        }
        TimeZone zone = timeZone != null ? timeZone : TimeZone.getDefault();
        long now = timeOfDay(System.currentTimeMillis(), zone);
        long start = timeOfDay(startTime, zone);
        long end = timeOfDay(endTime, zone);
        return start <= end ? now >= start && now < end : now >= start || now < end;
    }

    private static final long DAY = 24L * 60 * 60 * 1000;

    private static long timeOfDay(long millis, TimeZone zone) {
        return Math.floorMod(millis + zone.getOffset(millis), DAY);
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
