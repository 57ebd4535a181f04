/*
 * Holds seven strings, acct, pw, oldtk, tp, tpt, dv and omks, each with a plain getter and setter
 * and no default, so any field the caller skips stays null. No method reads one field from
 * another, so they can be set in any order, and Gson writes each one under its field name.
 */
package com.pg.smartlocker.data.api.network.request;

public class OMKRequest extends BaseRequest {

    private String acct;
    private String pw;
    private String oldtk;
    private String tp;
    private String tpt;
    private String dv;
    private String omks;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getOldtk() {
        return oldtk;
    }

    public String getOmks() {
        return omks;
    }

    public String getPw() {
        return pw;
    }

    public String getTp() {
        return tp;
    }

    public String getTpt() {
        return tpt;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setOldtk(String oldtk) {
        this.oldtk = oldtk;
    }

    public void setOmks(String omks) {
        this.omks = omks;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setTpt(String tpt) {
        this.tpt = tpt;
    }
}
