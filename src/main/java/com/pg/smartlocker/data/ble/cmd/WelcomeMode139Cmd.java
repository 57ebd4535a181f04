/*
 * Command 139 (0x8B, AES): queries or sets the temporary welcome (always open) mode. Request: mode
 * byte (0 query, 1 set) and state byte (1 on, 0 off). Reply 0A8B: status, state byte (isON).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class WelcomeMode139Cmd extends Cmd {
    public static final String CMD = "8B";

    private boolean on;

    public BleData queryData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(0), hex1(0));
    }

    /** off true turns the mode off. */
    public BleData setupData(BluetoothBean bean, boolean off) {
        return aesRequest(bean, CMD, hex1(1), hex1(off ? 0 : 1));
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

    public boolean isON() {
        return on;
    }
}
