/*
 * Holds seven strings, acct, pw, hmc, rfid, rftype, hubid and dv, with plain accessors and no
 * defaults, so unset fields are null. rftype is a free string, so nothing in this class limits it
 * to particular values; the caller is responsible for its form. No field is renamed, so Gson
 * writes each one under its field name.
 */
package com.pg.smartlocker.data.api.network.request;

public class RemoveDoorSensorRequest extends BaseRequest {
    private String acct;
    private String pw;
    private String hmc;
    private String rfid;
    private String rftype;
    private String hubid;
    private String dv;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getHmc() {
        return hmc;
    }

    public String getHubid() {
        return hubid;
    }

    public String getPw() {
        return pw;
    }

    public String getRfid() {
        return rfid;
    }

    public String getRftype() {
        return rftype;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setHmc(String hmc) {
        this.hmc = hmc;
    }

    public void setHubid(String hubid) {
        this.hubid = hubid;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public void setRftype(String rftype) {
        this.rftype = rftype;
    }
}
