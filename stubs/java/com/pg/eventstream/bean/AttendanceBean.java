/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream), which is not available.
 * AttendanceBean is a check-in entry of the event list: its text, the user's name and two
 * drawable resources (the record icon and the attendance mark).
 */
package com.pg.eventstream.bean;

import java.util.Date;

public class AttendanceBean extends EventStreamBean {

    private final String userName;
    private final int iconRes;
    private final int markRes;

    public AttendanceBean(Date date, String text, String userName, int iconRes, int markRes) {
        super(date, text);
        this.userName = userName;
        this.iconRes = iconRes;
        this.markRes = markRes;
    }

    public String getUserName() {
        return userName;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    public int getMarkRes() {
        return markRes;
    }

    @Override
    public String getDetail() {
        return userName;
    }
}
