/*
 * The plain fields of a request, kept only to log it: encrypt() turns them into JSON and encrypts
 * that with DES3, so the master code never shows in the log. Subclasses add their own fields.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.google.gson.Gson;
import com.pg.common.DES3Utils;

public class CmdPack {
    private String cmd;
    private String deviceId;
    private String masterCode;
    private String masterCodeLength;
    private int encryptType;

    public String encrypt() {
        return DES3Utils.encrypt(new Gson().toJson(this));
    }

    public String getCmd() {
        return cmd;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public String getMasterCodeLength() {
        return masterCodeLength;
    }

    public void setMasterCodeLength(String masterCodeLength) {
        this.masterCodeLength = masterCodeLength;
    }

    public int getEncryptType() {
        return encryptType;
    }

    public void setEncryptType(int encryptType) {
        this.encryptType = encryptType;
    }
}
