/*
 * Lists the fingerprints, cards or other sensors of one type stored in the lock. Request, command
 * 15 (AES): the sensor type byte. Reply 0A15 (as FingerprintingActivity reads it): status, then the
 * list (see SensorRecords), kept as the sensor list.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class QuerySensorCmd extends AbstractSensorCmd {
    public static final String CMD = "15";

    public BleData getData(BluetoothBean bean, String sensorType) {
        return aesRequest(bean, CMD, hex1(Integer.parseInt(sensorType)));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            setSensorBeanList(SensorRecords.parse(data, 0));
        }
    }
}
