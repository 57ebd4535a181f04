/*
 * The owner's lock/unlock in the older form. Request, command B7 (AES): the command byte
 * (MessageManage.UNLOCK or LOCK), the owner's passcode length and digits. Reply: see UnlockCmd.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class HostUnlockCmd extends UnlockCmd {
    public static final String CMD = "B7";

    @Override
    protected String getCmdId() {
        return CMD;
    }

    public BleData getData(String pwd, String command, BluetoothBean bean) {
        String code = pwd == null ? "" : pwd;
        return aesRequest(bean, CMD, commandHex(command), hex1(code.length()), digitsHex(code));
    }
}
