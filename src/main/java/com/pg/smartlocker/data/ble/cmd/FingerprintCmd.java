/*
 * Gives the lock the 4-byte code under which it stores the next enrolled fingerprint. Request,
 * command B5 (AES): the code (8 hex digits). Reply 0AB5: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class FingerprintCmd extends Cmd {
    public static final String CMD = "B5";

    public BleData getData(BluetoothBean bean, String fingerprintCode) {
        return aesRequest(bean, CMD, fingerprintCode);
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
