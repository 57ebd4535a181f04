/*
 * A guest's lock/unlock in the older form. Request, command B6 (AES): the command byte, the
 * guest's pwdId (2 bytes, low first), passcode length and digits. Reply: see UnlockCmd.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class GuestUnlockCmd extends UnlockCmd {
    public static final String CMD = "B6";

    @Override
    protected String getCmdId() {
        return CMD;
    }

    public BleData getData(String pwd, String pwdId, String command, BluetoothBean bean) {
        String code = pwd == null ? "" : pwd;
        int id = TextUtils.isEmpty(pwdId) ? 0 : Integer.parseInt(pwdId.trim());
        return aesRequest(bean, CMD, commandHex(command), intToLittleHex(id), hex1(code.length()), digitsHex(code));
    }
}
