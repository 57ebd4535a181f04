/*
 * Password-change request carrying acct, tk, pw and npw as plain strings under the same JSON keys.
 * Nothing is checked, so the server receives exactly what the setters stored, with null fields
 * left out.
 */
package com.pg.smartlocker.data.api.network.request;

public class ChangePasswordRequest extends BaseRequest {

    private String acct;

    private String tk;


    private String pw;

    private String npw;

    public String getAcct() {
        return acct;
    }

    public String getNpw() {
        return npw;
    }

    public String getPw() {
        return pw;
    }

    public String getTk() {
        return tk;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setNpw(String npw) {
        this.npw = npw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
