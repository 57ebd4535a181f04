/*
 * Sets the owner's unlock passcode. Request, command C9 (AES): length and one byte per digit.
 * Reply 0AC9: status, then the stored code's length and digits (getSixPwd).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetHostPwdCmd extends Cmd {
    public static final String CMD = "C9";

    private String sixPwd = "";

    public BleData getData(BluetoothBean bean, String pwd) {
        String code = pwd == null ? "" : pwd;
        return aesRequest(bean, CMD, hex1(code.length()), digitsHex(code));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        int length = intAt(data, 0, 2);
        if (sucess && data.length() >= 2 + length * 2) {
            sixPwd = getEvenString(data.substring(2, 2 + length * 2));
        }
    }

    public String getSixPwd() {
        return sixPwd;
    }
}
