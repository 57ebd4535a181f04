/*
 * Stand-in for the maker's calendar module (com.pg.calendar), which is not available: receives
 * the date range picked in CalendarPopupWindow, as the start-of-day milliseconds of the first and
 * the last picked day.
 */
package com.pg.calendar.view;

public interface CalendarInterface {

    void onDateSelected(long firstSelected, long lastSelected);
}
