/*
 * A device scanned or typed in before pairing: its serial number and initial (activation) code,
 * and for preset kits the lock uuid, the hub and the door sensor delivered with it. The bind and
 * hub screens pass it on as a Parcelable extra.
 */
package com.pg.smartlocker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

public class PresetBean implements Parcelable {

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

    protected PresetBean(Parcel in) {
        uuid = in.readString();
        hubId = in.readString();
        rfid = in.readString();
        serialNumber = in.readString();
        initialCode = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(uuid);
        dest.writeString(hubId);
        dest.writeString(rfid);
        dest.writeString(serialNumber);
        dest.writeString(initialCode);
    }

    public static final Creator<PresetBean> CREATOR = new Creator<PresetBean>() {
        @Override
        public PresetBean createFromParcel(Parcel in) {
            return new PresetBean(in);
        }

        @Override
        public PresetBean[] newArray(int size) {
            return new PresetBean[size];
        }
    };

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
