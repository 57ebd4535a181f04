/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream), which is not available.
 * EventStreamBean is one entry of the event list EventStreamView shows: when it happened, its
 * text and the lock it belongs to.
 */
package com.pg.eventstream.bean;

import java.util.Date;

public abstract class EventStreamBean {

    private final Date date;
    private String text;
    private long lockId;

    protected EventStreamBean(Date date, String text) {
        this.date = date;
        this.text = text;
    }

    public Date getDate() {
        return date;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public long getLockId() {
        return lockId;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    /** The second line the list shows under the text, or null for none. */
    public String getDetail() {
        return null;
    }

    /** A drawable resource of the caller's shown beside the entry, or 0 for none. */
    public int getIconRes() {
        return 0;
    }
}
