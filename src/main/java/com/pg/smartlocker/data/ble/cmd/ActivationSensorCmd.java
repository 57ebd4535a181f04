/*
 * Activates a sensor (a fingerprint enrolled on another lock) by its number. Request, command B0
 * (AES): length byte and ASCII of the sensor number. Reply 0AB0: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class ActivationSensorCmd extends Cmd {
    public static final String CMD = "B0";

    public BleData getData(BluetoothBean bean, String sensorNo) {
        byte[] no = (sensorNo == null ? "" : sensorNo).getBytes(java.nio.charset.StandardCharsets.US_ASCII);
        return aesRequest(bean, CMD, hex1(no.length), toHex(no));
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
