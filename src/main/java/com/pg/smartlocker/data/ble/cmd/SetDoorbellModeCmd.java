/*
 * Sets the doorbell mode of the lock (1 on, 0 off). Request, command C7 (AES): mode byte. Reply
 * 0AC7: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetDoorbellModeCmd extends Cmd {
    public static final String CMD = "C7";

    public BleData getSetData(BluetoothBean bean, int mode) {
        return aesRequest(bean, CMD, hex1(mode));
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
