/*
 * Holds the acct, dv, hubid and pw strings. The create factory fills only acct and hubid and
 * leaves dv and pw null until their setters are called.
 */
package com.pg.smartlocker.data.api.network.request;

/**
 * Get Hub status request
 */
public class HubStatusReq extends BaseRequest {

    private String acct;
    private String dv;
    private String hubid;
    private String pw;

    /**
     * Builds a fresh instance on every call. The hubId argument goes through setHubid, so Gson
     * writes it under the lowercase key hubid whatever the parameter is called.
     */
    public static HubStatusReq create(String acct, String hubId) {
        HubStatusReq hubStatusReq = new HubStatusReq();
        hubStatusReq.setAcct(acct);
        hubStatusReq.setHubid(hubId);
        return hubStatusReq;
    }

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getHubid() {
        return hubid;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
