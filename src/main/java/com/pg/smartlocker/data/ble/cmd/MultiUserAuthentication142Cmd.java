/*
 * Command 142 (0x8E, AES): links an access user to the user who must confirm their unlocks
 * (multi-user authentication). Request: the user's pwdId (2 bytes, low first), user id and admin
 * id (2 bytes each, high first), the related user's id (2 bytes, low first), state byte (1 on,
 * 0 off). Reply 0A8E: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.ble.BleData;

public class MultiUserAuthentication142Cmd extends Cmd {
    public static final String CMD = "8E";

    public BleData getData(AccessUser accessUser, long relationUserId, boolean on) {
        return aesRequest(accessUser.getBluetooth(), CMD, intToLittleHex(accessUser.getPwdId()), getUserId(accessUser),
                intToLittleHex((int) relationUserId), hex1(on ? 1 : 0));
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
