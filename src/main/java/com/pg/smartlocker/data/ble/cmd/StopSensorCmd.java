/*
 * Stops enrolling sensors of the given type. Request, command D6 (AES): sensor type byte. Reply
 * 0AD6: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class StopSensorCmd extends Cmd {
    public static final String CMD = "D6";

    public BleData getData(BluetoothBean bean, String sensorType) {
        return aesRequest(bean, CMD, hex1(Integer.parseInt(sensorType)));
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
