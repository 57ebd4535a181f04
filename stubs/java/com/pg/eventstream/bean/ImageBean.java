/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream), which is not available.
 * ImageBean is a snapshot entry of the event list: a picture file and when it was taken.
 */
package com.pg.eventstream.bean;

import java.util.Date;

public class ImageBean extends EventStreamBean {

    private final String path;

    public ImageBean(Date date, String path) {
        super(date, "");
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    @Override
    public String getDetail() {
        return path;
    }
}
