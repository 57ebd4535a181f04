/*
 * First step of binding: sends the initial code printed on the lock and the 8-digit master code
 * the app proposes. The lock has no key for this user yet, so the frame is plain (encrypt type 0).
 * Request, command CD: initial code length and one byte per digit, master code length and one byte
 * per digit. Reply 0ACD: status, master code length and digits the lock set, device id length and
 * its ASCII bytes, device type byte. Error replies F3 (wrong initial code) and F5 (lock not reset)
 * are told apart by isInitialCodeError and isNoResetError.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.ble.BleData;

import java.nio.charset.StandardCharsets;

public class SetMasterCodeCmd extends Cmd {
    public static final String CMD = "CD";
    public static final int ERROR_INITIAL_CODE = 0xF3;
    public static final int ERROR_NO_RESET = 0xF5;

    private String eightMasterCode = "";
    private String deviceId = "";
    private String errorType = "";

    public BleData getData(String initialCode, String masterCode) {
        return addBleData(codeHex(initialCode) + codeHex(masterCode), 0, CMD);
    }

    static String codeHex(String code) {
        String c = code == null ? "" : code;
        return hex1(c.length()) + digitsHex(c);
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void onErrorCmd(String errorCode, String errorInfo) {
        errorType = errorCode;
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = cmdData.length() > 18 ? cmdData.substring(16, cmdData.length() - 2) : "";
        sucess = data.startsWith("00");
        if (!sucess) {
            errorCode = intAt(data, 0, 2);
            errorType = data.length() >= 2 ? data.substring(0, 2) : "";
            return;
        }
        int length = intAt(data, 2, 2);
        int pos = 4;
        eightMasterCode = getEvenString(data.substring(pos, Math.min(data.length(), pos + length * 2)));
        pos += length * 2;
        int idLength = intAt(data, pos, 2);
        pos += 2;
        if (data.length() >= pos + idLength * 2) {
            deviceId = new String(fromHex(data.substring(pos, pos + idLength * 2)), StandardCharsets.US_ASCII);
            pos += idLength * 2;
        }
        errorType = data.length() >= pos + 2 ? data.substring(pos, pos + 2) : "";
    }

    public String getEightMasterCode() {
        return eightMasterCode;
    }

    public String getDeviceId() {
        return deviceId;
    }

    /** The device type byte of a success reply, or the error code of a refusal, as hex. */
    public String getErrorType() {
        return errorType;
    }

    public boolean isInitialCodeError() {
        return errorCode == ERROR_INITIAL_CODE;
    }

    public boolean isNoResetError() {
        return errorCode == ERROR_NO_RESET;
    }
}
