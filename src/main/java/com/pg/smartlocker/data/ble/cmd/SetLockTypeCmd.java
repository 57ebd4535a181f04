/*
 * Sets the lock type (mortise or deadbolt kind) and the motor deceleration time. Request, command
 * CC (AES): type byte, deceleration time byte. Reply 0ACC: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetLockTypeCmd extends Cmd {
    public static final String CMD = "CC";

    public BleData getData(BluetoothBean bean, int type, int decelerationTime) {
        return aesRequest(bean, CMD, hex1(type), hex1(decelerationTime));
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
