/*
 * Device check request whose setters turn null into "", so once set, dv and p2pdid are always
 * sent.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class CheckDidRequest extends  BaseRequest{

    private String acct;
    @SerializedName("dv")
    private String deviceId;
    private String p2pdid;
    public String getAcct() {
        return acct;
    }

    /**
     * Returns "" even if the setter was never called; in that case the field itself is still null
     * and Gson leaves it out.
     */
    public String getDeviceId() {
        return deviceId==null?"":deviceId;
    }

    public String getP2pdid() {
        return p2pdid==null?"":p2pdid;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDeviceId(String did) {
        this.deviceId = did==null?"":did;
    }

    public void setP2pdid(String p2pdid) {
        this.p2pdid = p2pdid==null?"":p2pdid;
    }
}
