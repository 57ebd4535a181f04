/*
 * Bean for a sync send-data request with six string fields. It matches SendDataReq except that it
 * has hubid where that class has directive. Every setter stores its argument unchanged, and each
 * field stays null until set, with no validation or defaults.
 */
package com.pg.smartlocker.data.api.network.request;

public class SyncSendDataReq extends BaseRequest {
    private String acct;
    private String cmd;
    private String dv;
    private String hubid;
    private String mdna;
    private String pw;

    public String getAcct() {
        return this.acct;
    }

    public String getCmd() {
        return this.cmd;
    }

    public String getDv() {
        return this.dv;
    }

    public String getHubid() {
        return this.hubid;
    }

    public String getMdna() {
        return this.mdna;
    }

    public String getPw() {
        return this.pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setCmd(String cmd) {
        this.cmd = cmd;
    }

    public void setDv(String dv) {
        this.dv = dv;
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
}
