/*
 * Holds the acct, pw, hubid and hubver strings, the same shape as OtaReq without mdna. No defaults
 * are set, so unset fields stay null.
 */
package com.pg.smartlocker.data.api.network.request;

public class OtaVerReq extends BaseRequest {
    private String acct;
    private String pw;
    private String hubid;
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

    public void setPw(String pw) {
        this.pw = pw;
    }
}
