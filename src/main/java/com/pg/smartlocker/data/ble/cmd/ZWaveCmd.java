/*
 * The lock's Z-Wave module as sensor type 3 (1 fingerprint, 2 card, other Z-Wave, as the sensor
 * commands log them). Pairing (joining the controller's network) starts enrolling that sensor:
 * StartSensorCmd's command D5 with the sensor type byte; reply 0AD5: status, then the node id the
 * module got (one byte). Removing (leaving the network) deletes that sensor with DeleteSensorCmd.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class ZWaveCmd extends StartSensorCmd {
    /** CmdManager event tag of the pairing and removal requests. */
    public static final int EVENT = 0x5A;
    public static final String SENSOR_TYPE_ZWAVE = "3";

    private String zWaveId;

    public BleData getPairData(BluetoothBean bean) {
        return getData(bean, SENSOR_TYPE_ZWAVE);
    }

    /** The node id the lock reported on joining, null before a pairing reply. */
    public String getZWaveId() {
        return zWaveId;
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess && data.length() >= 2) {
            zWaveId = String.valueOf(intAt(data, 0, 2));
        }
    }
}
