/*
 * Carries the account, password, device and cloud identifiers for the sub-account check. Gson
 * writes each field under its own name except deviceId, which is sent as dv. The fields are
 * protected so subclasses such as AccountQueryProRequest inherit them, and any field left null is
 * left out of the JSON.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 检查锁控子账号的后台请求对象
 */

public class AccountQueryRequest extends BaseRequest {

    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    protected String acct;

    /**
     * 用户密码
     */
    protected String pw;

    /**
     * 手机UUID
     */
    @SerializedName("dv")
    protected String deviceId;

    protected String cloudId;

    public String getAcct() {
        return acct;
    }

    public String getCloudId() {
        return cloudId;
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

    public void setCloudId(String CloudId) {
        this.cloudId = CloudId;
    }

    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
