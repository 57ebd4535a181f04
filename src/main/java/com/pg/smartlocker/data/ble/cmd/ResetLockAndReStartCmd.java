/*
 * Makes the lock drop its users and codes and restart (factory reset of a bound lock). Request,
 * command C6 (AES): no fields. Reply 0AC6: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class ResetLockAndReStartCmd extends Cmd {
    public static final String CMD = "C6";

    public BleData getData(BluetoothBean bean) {
        return aesRequest(bean, CMD);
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
