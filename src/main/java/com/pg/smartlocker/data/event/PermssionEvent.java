/*
 * EventBus notice carrying a permission-flow message such as "permission_stop_progress".
 */
package com.pg.smartlocker.data.event;

public class PermssionEvent {

    private final String message;

    public PermssionEvent(String message) {
        this.message = message;
    }

    public String getMessage() {
        return message == null ? "" : message;
    }
}
