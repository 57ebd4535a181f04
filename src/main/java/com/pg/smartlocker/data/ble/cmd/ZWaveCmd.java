/*
 * The lock's Z-Wave module as sensor type 3 (1 fingerprint, 2 card, other Z-Wave, as the sensor
 * commands log them). Pairing (joining the controller's network) starts enrolling that sensor:
 * command D5 (AES), sensor type byte; reply 0AD5: status, then the node id the module got (one
 * byte). Removing (leaving the network) deletes it: command 16 (AES), sensor type byte, the node
 * id kept for the lock; reply 0A16: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;

public class ZWaveCmd extends Cmd {
    /** CmdManager event tag of both requests. */
    public static final int EVENT = 0x5A;
    public static final int SENSOR_TYPE_ZWAVE = 3;
    private static final String CMD_PAIR = StartSensorCmd.CMD;
    private static final String CMD_REMOVE = "16";

    private String cmdId;
    private String zWaveId;

    public BleData getPairData(BluetoothBean bean) {
        cmdId = CMD_PAIR;
        return aesRequest(bean, CMD_PAIR, hex1(SENSOR_TYPE_ZWAVE));
    }

    public BleData getRemoveData(BluetoothBean bean) {
        cmdId = CMD_REMOVE;
        int nodeId = 0;
        try {
            nodeId = Integer.parseInt(LockerConfig.getZWaveId(bean.getUuid()));
        } catch (NumberFormatException e) {
            nodeId = 0;
        }
        return aesRequest(bean, CMD_REMOVE, hex1(SENSOR_TYPE_ZWAVE), hex1(nodeId));
    }

    /** The node id the lock reported on joining, null before a pairing reply. */
    public String getZWaveId() {
        return zWaveId;
    }

    @Override
    public boolean isCommandRight() {
        return cmdId != null && isReplyOf(cmdId);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess && CMD_PAIR.equals(cmdId) && data.length() >= 2) {
            zWaveId = String.valueOf(intAt(data, 0, 2));
        }
    }
}
