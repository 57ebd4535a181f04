/*
 * Carries three strings, acct, pw and dv, with plain getters and setters. No field is renamed, so
 * Gson writes each one under its field name.
 */
package com.pg.smartlocker.data.api.network.request;

public class GetNewVerRequest extends BaseRequest {

    private String acct;
    private String pw;
    private String dv;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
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

    public void setPw(String pw) {
        this.pw = pw;
    }
}
