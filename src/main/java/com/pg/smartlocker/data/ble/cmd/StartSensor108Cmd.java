/*
 * Command 108 (0x6C, AES): the StartSensorCmd request for locks that enroll cards in a second
 * step. Request: sensor type byte. Reply 0A6C: status.
 */
package com.pg.smartlocker.data.ble.cmd;

public class StartSensor108Cmd extends StartSensorCmd {
    public static final String CMD = "6C";

    @Override
    protected String getCmdId() {
        return CMD;
    }
}
