/*
 * Writes one piece of a fingerprint template into the lock. Request, command B2 (AES): sensor id
 * (2 bytes, low first), piece number byte, the piece (hex). Reply 0AB2: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class DownloadSensorCmd extends Cmd {
    public static final String CMD = "B2";

    public BleData getData(BluetoothBean bean, int sensorId, int sequence, String sensorCode) {
        return aesRequest(bean, CMD, intToLittleHex(sensorId), hex1(sequence), sensorCode);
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
