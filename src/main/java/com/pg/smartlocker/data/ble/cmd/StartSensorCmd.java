/*
 * Starts enrolling a sensor (fingerprint, card ...) of the given type on the lock. Request,
 * command D5 (AES): sensor type byte. Reply 0AD5: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class StartSensorCmd extends Cmd {
    public static final String CMD = "D5";

    public BleData getData(BluetoothBean bean, String sensorType) {
        return aesRequest(bean, getCmdId(), hex1(Integer.parseInt(sensorType)));
    }

    protected String getCmdId() {
        return CMD;
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(getCmdId());
    }

    @Override
    public void parseCmd(String cmdData) {
        parseStatus();
    }
}
