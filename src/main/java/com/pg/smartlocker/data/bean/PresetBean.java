/*
 * A device scanned or typed in before pairing: its serial number and initial (activation) code,
 * and for preset kits the lock uuid, the hub and the door sensor delivered with it.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;

import java.io.Serializable;

public class PresetBean implements Serializable {

    private String uuid;
    private String hubId;
    private String rfid;
    private String serialNumber;
    private String initialCode;

    public PresetBean(String serialNumber) {
        this.serialNumber = serialNumber;
    }

    public PresetBean(String serialNumber, String initialCode) {
        this.serialNumber = serialNumber;
        this.initialCode = initialCode;
    }

    public PresetBean(String uuid, String hubId, String rfid, String serialNumber, String initialCode) {
        this.uuid = uuid;
        this.hubId = hubId;
        this.rfid = rfid;
        this.serialNumber = serialNumber;
        this.initialCode = initialCode;
    }

    /** A preset kit is one the server delivered with a lock uuid. */
    public static boolean isPreset(PresetBean bean) {
        return bean != null && !TextUtils.isEmpty(bean.uuid);
    }

    public String getUuid() {
        return uuid;
    }

    public String getHubId() {
        return hubId;
    }

    public String getRfid() {
        return rfid;
    }

    public String getSerialNumber() {
        return serialNumber;
    }

    public String getInitialCode() {
        return initialCode;
    }

    public void setInitialCode(String initialCode) {
        this.initialCode = initialCode;
    }
}
