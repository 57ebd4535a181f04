/*
 * Request for adding a hub, holding the account, hub ID and phone UUID. It has no password field.
 * Gson writes acct and hubid under their own names and uuid under the key dv, and leaves out any
 * null value.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

/**
 * 添加网关
 *
 */
public class AddHubReq extends BaseRequest {

    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;
    /**
     * (hub)中心ID
     */
    private String hubid;

    /**
     * 手机UUID (did)
     */
    @SerializedName("dv")
    private String uuid;


    public String getAcct() {
        return acct;
    }

    public String getHubid() {
        return hubid;
    }

    public String getUuid() {
        return uuid;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
