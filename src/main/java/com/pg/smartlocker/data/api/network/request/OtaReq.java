/*
 * Holds the acct, pw, hubid, mdna and hubver strings with plain accessors and no defaults. Its
 * fields match OtaVerReq's except for the extra mdna, and no field is renamed, so Gson writes each
 * one under its field name.
 */
package com.pg.smartlocker.data.api.network.request;

public class OtaReq extends BaseRequest {
    private String acct;
    private String pw;
    private String hubid;
    private String mdna;
    private String hubver;

    public String getAcct() {
        return acct;
    }

    public String getHubid() {
        return hubid;
    }

    public String getHubver() {
        return hubver;
    }

    public String getMdna() {
        return mdna;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setHubver(String hubver) {
        this.hubver = hubver;
    }

    public void setMdna(String mdna) {
        this.mdna = mdna;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
