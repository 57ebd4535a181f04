/*
 * The lock status byte from a status reply, kept as reported (two hex characters).
 */
package com.pg.smartlocker.data.bean;

public class LockStatusBean {

    private String status;

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    @Override
    public String toString() {
        return "LockStatusBean{status='" + status + "'}";
    }
}
