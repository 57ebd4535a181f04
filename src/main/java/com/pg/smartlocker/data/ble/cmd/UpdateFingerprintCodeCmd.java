/*
 * Gives the lock the 4-byte codes of the fingerprints it holds, after they were copied or
 * renumbered. Request, command D9 (AES): count byte, then per sensor its type byte and its id
 * (4 bytes). Reply 0AD9: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.ble.BleData;

import java.util.List;

public class UpdateFingerprintCodeCmd extends Cmd {
    public static final String CMD = "D9";

    /** sensorList holds SensorBean items; other items are skipped. */
    public BleData getData(BluetoothBean bean, List<?> sensorList) {
        StringBuilder records = new StringBuilder();
        int count = 0;
        for (Object item : sensorList) {
            if (item instanceof SensorBean) {
                SensorBean sensor = (SensorBean) item;
                records.append(hex1(sensor.getSensorType())).append(sensor.getSensorId());
                count++;
            }
        }
        return aesRequest(bean, CMD, hex1(count), records.toString());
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
