/*
 * Stores a user's passcode on a simple-attendance lock, keyed by the user number. Request, command
 * CF (AES): user number (2 bytes, low first), passcode length and one byte per digit, the name
 * (length byte, UTF-8, at most 20 bytes). Reply 0ACF: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

import java.nio.charset.StandardCharsets;
import java.util.Arrays;

public class SetPwdWithUserNoCmd extends Cmd {
    public static final String CMD = "CF";

    public BleData getData(BluetoothBean bean, String password, int userNo, String name) {
        String code = password == null ? "" : password;
        byte[] nameBytes = (name == null ? "" : name).getBytes(StandardCharsets.UTF_8);
        nameBytes = Arrays.copyOf(nameBytes, Math.min(nameBytes.length, 20));
        return aesRequest(bean, CMD, intToLittleHex(userNo), hex1(code.length()), digitsHex(code),
                hex1(nameBytes.length), toHex(nameBytes));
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
