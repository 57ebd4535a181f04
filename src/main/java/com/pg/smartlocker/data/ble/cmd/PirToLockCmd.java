/*
 * Queries or sets the motion (PIR) sensitivity of a camera lock. Request, command BF (AES): mode
 * byte (0 query, 1 set), sensitivity byte. Reply 0ABF: status, sensitivity byte (getSensitivity).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class PirToLockCmd extends Cmd {
    public static final String CMD = "BF";

    private int sensitivity;

    public BleData getData(BluetoothBean bean, int sensitivity) {
        return aesRequest(bean, CMD, hex1(1), hex1(sensitivity));
    }

    public BleData getQueryData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(0), hex1(0));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            sensitivity = intAt(data, 0, 2);
        }
    }

    public int getSensitivity() {
        return sensitivity;
    }
}
