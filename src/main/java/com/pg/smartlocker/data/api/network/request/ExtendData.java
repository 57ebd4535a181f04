/*
 * Holds four strings that Gson writes under their field names, except professionMode, which the
 * SerializedName annotation writes under the key "data3".
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class ExtendData {
    /**
     * ON and OFF give the string flags "1" and "0". Nothing in this class checks that a field
     * holds one of them.
     */
    public static final String ON = "1";
    public static final String OFF = "0";
    private String data1;
    private String extend1;
    @SerializedName("data3")
    private String professionMode; // 专业版
    private String deviceId;

    public String getData1() {
        return data1;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getExtend1() {
        return extend1;
    }

    public String getProfessionMode() {
        return professionMode;
    }

    public void setData1(String data1) {
        this.data1 = data1;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setExtend1(String extend1) {
        this.extend1 = extend1;
    }

    public void setProfessionMode(String professionMode) {
        this.professionMode = professionMode;
    }
}
