/*
 * Queries or sets rain mode (the lock ignores wet touches on the keypad). Request, command C5
 * (AES): action byte (2 query, 1 set) and state byte (1 on, 0 off). Reply 0AC5: status, state byte
 * (isOn).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class RainModeCmd extends Cmd {
    public static final String CMD = "C5";

    private boolean on;

    public BleData getData(BluetoothBean bean, int action, int state) {
        return aesRequest(bean, CMD, hex1(action), hex1(state));
    }

    public boolean isOn() {
        return on;
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            on = intAt(data, 0, 2) == 1;
        }
    }
}
