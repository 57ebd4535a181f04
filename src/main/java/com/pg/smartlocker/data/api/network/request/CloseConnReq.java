/*
 * Request for closing a connection. It carries acct and pw under their own names and deviceId
 * under the key dv; the setters store values without checks, and null fields are left out of the
 * JSON.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class CloseConnReq extends BaseRequest {

    private String acct;

    private String pw;

    @SerializedName("dv")
    private String deviceId;


    public String getAcct() {
        return acct;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
