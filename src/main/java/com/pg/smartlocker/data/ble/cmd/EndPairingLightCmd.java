/*
 * Ends pairing the lock with a light. Request, command B3 (AES): no fields. Reply 0AB3: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class EndPairingLightCmd extends Cmd {
    public static final String CMD = "B3";

    public BleData getData(BluetoothBean bean) {
        return aesRequest(bean, CMD);
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        parseStatus();
    }
}
