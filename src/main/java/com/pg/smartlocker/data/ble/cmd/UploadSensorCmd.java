/*
 * Asks the lock for one piece of a fingerprint template, to copy it to another lock. Request,
 * command DA (AES): sensor id (2 bytes, low first), piece number byte. Reply 0ADA: status, then the
 * piece (hex, getSensorCode).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.SensorDataInfo;
import com.pg.smartlocker.data.ble.BleData;

public class UploadSensorCmd extends Cmd {
    public static final String CMD = "DA";

    private String sensorCode = "";

    public BleData getData(BluetoothBean bean, SensorDataInfo info) {
        return aesRequest(bean, CMD, intToLittleHex(info.getSensorId()), hex1(info.getSequence()));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            // the piece without the zero bytes the reply was padded with (an empty piece ends it)
            sensorCode = data.substring(0, Math.max(0, data.length() - 2 * receByteCmd[5]));
        }
    }

    public String getSensorCode() {
        return sensorCode;
    }
}
