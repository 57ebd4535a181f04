/*
 * Holds the six string fields of a send-data request as a bean extending BaseRequest. Setters
 * store values unchanged and getters return them with no checks or conversion, so every field
 * stays null until it is set.
 */
package com.pg.smartlocker.data.api.network.request;

public class SendDataReq extends BaseRequest {
    /**
     * Public values for callers to place in a field. This class never assigns them itself, so the
     * caller chooses which setter receives them.
     */
    public static final String LOCK = "lock";
    public static final String UNLOCK = "unlock";

    private String acct;
    private String cmd;
    private String directive;
    private String dv;
    private String mdna;
    private String pw;

    public String getAcct() {
        return this.acct;
    }

    public String getCmd() {
        return this.cmd;
    }

    public String getDirective() {
        return this.directive;
    }

    public String getDv() {
        return this.dv;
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

    public void setDirective(String directive) {
        this.directive = directive;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setMdna(String mdna) {
        this.mdna = mdna;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
