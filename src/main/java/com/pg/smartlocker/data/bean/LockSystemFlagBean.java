/*
 * The system flag byte a lock reports in its status; bit 0 tells that the battery is charging.
 */
package com.pg.smartlocker.data.bean;

public class LockSystemFlagBean {

    private int systemFlag;

    public void setSystemFlag(int systemFlag) {
        this.systemFlag = systemFlag;
    }

    public boolean isCharging() {
        return (systemFlag & 0x01) != 0;
    }

    @Override
    public String toString() {
        return "LockSystemFlagBean{systemFlag=" + systemFlag + ", charging=" + isCharging() + "}";
    }
}
