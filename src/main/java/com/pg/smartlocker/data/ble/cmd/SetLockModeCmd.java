/*
 * Sets how a user of a simple-attendance lock unlocks (passcode, card, fingerprint or their
 * combination). Request, command CA (AES): user number (2 bytes, low first), unlocking mode byte.
 * Reply 0ACA: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.UserInfoBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetLockModeCmd extends Cmd {
    public static final String CMD = "CA";

    public BleData getData(BluetoothBean bean, UserInfoBean user) {
        return aesRequest(bean, CMD, intToLittleHex(user.getUserNoInt()), hex1(user.getUnlockingMode()));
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
