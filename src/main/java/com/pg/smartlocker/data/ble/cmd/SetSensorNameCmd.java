/*
 * Names a sensor kept in the lock. Request, command D0 (AES): sensor type byte, the sensor id (its
 * decimal text as 4 bytes; 00000000 names the sensor enrolled last), the name (length byte, UTF-8,
 * at most 20 bytes). Reply 0AD0: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetSensorNameCmd extends Cmd {
    public static final String CMD = "D0";

    public BleData getData(BluetoothBean bean, String sensorType) {
        return getData(bean, sensorType, null, null);
    }

    public BleData getData(BluetoothBean bean, String sensorType, String sensorId, String sensorName) {
        byte[] name = (sensorName == null ? "" : sensorName).getBytes(java.nio.charset.StandardCharsets.UTF_8);
        if (name.length > 20) {
            name = java.util.Arrays.copyOf(name, 20);
        }
        String id = android.text.TextUtils.isEmpty(sensorId) ? "00000000"
                : String.format(java.util.Locale.ROOT, "%08X", Long.parseLong(sensorId));
        return aesRequest(bean, CMD, hex1(Integer.parseInt(sensorType)), id, hex1(name.length), toHex(name));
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
