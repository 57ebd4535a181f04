/*
 * The system flag byte a lock reports in its status (as two hex characters); bit 0 tells that the
 * battery is charging.
 */
package com.pg.smartlocker.data.bean;

public class LockSystemFlagBean {

    private String systemFlag;

    public void setSystemFlag(String systemFlag) {
        this.systemFlag = systemFlag;
    }

    public boolean isCharging() {
        try {
            return systemFlag != null && (Integer.parseInt(systemFlag, 16) & 0x01) != 0;
        } catch (NumberFormatException e) {
            return false;
        }
    }

    @Override
    public String toString() {
        return "LockSystemFlagBean{systemFlag='" + systemFlag + "', charging=" + isCharging() + "}";
    }
}
