/*
 * Stores a recurring guest passcode: the SetGuestPwdCmd frame under command CE, with the weekday
 * mask after the times and the times as the day's start and end (HHmm digits). The reply echoes
 * the stored code, times and weekday mask (getWeekBean).
 */
package com.pg.smartlocker.data.ble.cmd;

public class SetPeriodicPwdCmd extends SetGuestPwdCmd {
    public static final String CMD = "CE";

    @Override
    protected String getCmdId() {
        return CMD;
    }
}
