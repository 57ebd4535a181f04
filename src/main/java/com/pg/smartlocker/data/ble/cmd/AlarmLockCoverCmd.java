/*
 * Sets the alarm the lock sounds when its cover is opened. Request, command B1 (AES): state byte
 * (1 on, 0 off). Reply 0AB1: status, the state the lock now has (getState).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class AlarmLockCoverCmd extends Cmd {
    public static final String CMD = "B1";

    private int state;

    public BleData getSetData(BluetoothBean bean, int value) {
        return aesRequest(bean, CMD, hex1(value));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            state = intAt(data, 0, 2);
        }
    }

    public int getState() {
        return state;
    }
}
