/*
 * Holds the six values sent when adding a door sensor to a hub. No field is renamed, so the JSON
 * keys are acct, dv, hmc, hubid, mdna and pw. The setters store what they receive without checking
 * it, so any unset field stays null and Gson leaves it out.
 */
package com.pg.smartlocker.data.api.network.request;

/**
 * 用于添加门磁传感器到Hub的请求对象
 */

public class AddDoorSensorRequest extends BaseRequest {

    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;

    private String dv;

    /**
     * 门磁传感器的链接码
     */
    private String hmc;

    /**
     * 用户所选择的中心ID
     */
    private String hubid;

    /**
     * 用户所选择的中心蓝牙Mac
     */
    private String mdna;

    /**
     * 用户密码
     */
    private String pw;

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


}
