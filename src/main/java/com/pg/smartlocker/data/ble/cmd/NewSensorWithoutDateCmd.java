/*
 * Lists the fingerprints of locks with the new sensor commands, without their validity dates.
 * Request, command BA (AES): no fields. Reply 0ABA: status, then the list (see SensorRecords).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class NewSensorWithoutDateCmd extends AbstractSensorCmd {
    public static final String CMD = "BA";

    public BleData getData(BluetoothBean bean) {
        return aesRequest(bean, CMD);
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
