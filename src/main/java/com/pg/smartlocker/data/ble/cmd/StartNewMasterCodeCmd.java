/*
 * Second step of binding: confirms the master code SetMasterCodeCmd agreed, for the device id the
 * lock gave, so the lock starts using it. Plain frame (encrypt type 0), command D3: initial code
 * (length, digits), master code (length, digits), device id (length, ASCII). Reply 0AD3: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.ble.BleData;

import java.nio.charset.StandardCharsets;

public class StartNewMasterCodeCmd extends Cmd {
    public static final String CMD = "D3";

    public BleData getData(String initialCode, String masterCode, String deviceId) {
        byte[] id = (deviceId == null ? "" : deviceId).getBytes(StandardCharsets.US_ASCII);
        return addBleData(SetMasterCodeCmd.codeHex(initialCode) + SetMasterCodeCmd.codeHex(masterCode)
                + hex1(id.length) + toHex(id), 0, CMD);
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = cmdData.length() > 18 ? cmdData.substring(16, cmdData.length() - 2) : "";
        sucess = data.startsWith("00");
        if (!sucess) {
            errorCode = intAt(data, 0, 2);
        }
    }
}
