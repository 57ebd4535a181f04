/*
 * Holds the acct, pw, hubid, tdvna, mdna and uuid strings with plain accessors and no defaults, so
 * unset fields are null.
 */
package com.pg.smartlocker.data.api.network.request;

import com.google.gson.annotations.SerializedName;

public class ScanLockReq extends BaseRequest {
    private String acct;
    private String pw;
    private String hubid;
    private String tdvna;
    private String mdna;
    /**
     * The uuid field is written to JSON under the key "dv", so callers set that key with setUuid.
     * Other requests here use a field named dv for the same key.
     */
    @SerializedName("dv")
    private String uuid;

    public String getAcct() {
        return acct;
    }

    public String getHubid() {
        return hubid;
    }

    public String getMdna() {
        return mdna;
    }

    public String getPw() {
        return pw;
    }

    public String getTdvna() {
        return tdvna;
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

    public void setMdna(String mdna) {
        this.mdna = mdna;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setTdvna(String tdvna) {
        this.tdvna = tdvna;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
