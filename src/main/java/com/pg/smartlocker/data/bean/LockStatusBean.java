/*
 * The lock status byte from a status reply.
 */
package com.pg.smartlocker.data.bean;

public class LockStatusBean {

    private int status;

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LockStatusBean{status=" + status + "}";
    }
}
