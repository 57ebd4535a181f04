/*
 * A weekly repeat pattern as seven day flags, packed into one byte for the lock and the server:
 * bit 0 is Monday, bit 1 Tuesday ... bit 6 Sunday (the order AlwaysOpenModeCmd writes). A mask of
 * 0 means no repeat.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;
import java.util.Calendar;

public class WeekBean implements Serializable {

    private int weekData;

    public WeekBean() {
    }

    public WeekBean(int weekData) {
        setWeekBean(weekData);
    }

    public int getWeekData() {
        return weekData;
    }

    public void setWeekBean(int weekData) {
        this.weekData = weekData & 0x7F;
    }

    public void setWeekBean(WeekBean weekBean) {
        setWeekBean(weekBean == null ? 0 : weekBean.getWeekData());
    }

    private boolean isDay(int bit) {
        return (weekData & (1 << bit)) != 0;
    }

    private void setDay(int bit, boolean on) {
        if (on) {
            weekData |= 1 << bit;
        } else {
            weekData &= ~(1 << bit);
        }
    }

    /** True when the current day of the week is in the mask. */
    public boolean isToday() {
        return isDay((Calendar.getInstance().get(Calendar.DAY_OF_WEEK) + 5) % 7);
    }

    public boolean isSunday() {
        return isDay(6);
    }

    public void setSunday(boolean on) {
        setDay(6, on);
    }

    public boolean isMonday() {
        return isDay(0);
    }

    public void setMonday(boolean on) {
        setDay(0, on);
    }

    public boolean isTuesday() {
        return isDay(1);
    }

    public void setTuesday(boolean on) {
        setDay(1, on);
    }

    public boolean isWednesday() {
        return isDay(2);
    }

    public void setWednesday(boolean on) {
        setDay(2, on);
    }

    public boolean isThursday() {
        return isDay(3);
    }

    public void setThursday(boolean on) {
        setDay(3, on);
    }

    public boolean isFriday() {
        return isDay(4);
    }

    public void setFriday(boolean on) {
        setDay(4, on);
    }

    public boolean isSaturday() {
        return isDay(5);
    }

    public void setSaturday(boolean on) {
        setDay(5, on);
    }

    /** True when any weekday is set (a recurring schedule). */
    public boolean isCycle() {
        return weekData != 0;
    }
}
