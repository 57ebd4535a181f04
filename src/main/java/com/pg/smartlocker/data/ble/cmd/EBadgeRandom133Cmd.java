/*
 * Command 133 (0x85, AES): asks the lock for, or makes it renew, the random numbers that guard
 * e-badge unlocks. Request: the operation byte (1 query, other values as the lock defines).
 * Reply 0A85: status, then the low and the high random number (4 bytes each), kept in the getters.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class EBadgeRandom133Cmd extends Cmd {
    public static final String CMD = "85";

    private String lowRandomNumber = "";
    private String highRandomNumber = "";

    public BleData getData(BluetoothBean bean, int operation) {
        return aesRequest(bean, CMD, hex1(operation));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess && data.length() >= 16) {
            lowRandomNumber = data.substring(0, 8);
            highRandomNumber = data.substring(8, 16);
        }
    }

    public String getLowRandomNumber() {
        return lowRandomNumber;
    }

    public String getHighRandomNumber() {
        return highRandomNumber;
    }
}
