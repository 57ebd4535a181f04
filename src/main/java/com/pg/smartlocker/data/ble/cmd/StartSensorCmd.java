/*
 * Starts enrolling a sensor (fingerprint, card ...) of the given type on the lock. Request,
 * command D5 (AES): sensor type byte; for an access user's sensor then the user's pwdId (2 bytes,
 * low first), user id and admin id (2 bytes each, high first), as UserSensorListCmd names them.
 * Reply 0AD5: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class StartSensorCmd extends Cmd {
    public static final String CMD = "D5";

    public BleData getData(BluetoothBean bean, String sensorType) {
        return aesRequest(bean, getCmdId(), hex1(Integer.parseInt(sensorType)));
    }

    public BleData getData(AccessUser user, String sensorType) {
        return aesRequest(user.getBluetooth(), getCmdId(), hex1(Integer.parseInt(sensorType)),
                intToLittleHex(user.getPwdId()), getUserId(user));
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
