/*
 * Holds seven strings, acct, pw, hmc, mdna, hubid, serialNum and dv, each with a plain getter and
 * setter and no default, so any field left unset is null. No field depends on another, so the
 * setters can be called in any order. Because no field is renamed, Gson writes each one under its
 * field name, and hmc, hubid and dv also appear under the same names in RemoveDoorSensorRequest.
 */
package com.pg.smartlocker.data.api.network.request;

public class PresetHubRequest extends BaseRequest {
   private String acct;
    private String pw;
    private String hmc;
    private String mdna;
    private String hubid;

    private String serialNum;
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

    public String getMdna() {
        return mdna;
    }

    public String getPw() {
        return pw;
    }

    public String getSerialNum() {
        return serialNum;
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

    public void setMdna(String mdna) {
        this.mdna = mdna;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }
}
