/*
 * Request body for configuring a door sensor, with ten string fields: the account, pw, hub and
 * device, hmc, an RF type and id, and three alert strings, dbpalert, openalert and unlockalert.
 * Compared with UpdateDoorSensorOpenalertRequest, it adds hubid, hmc, rftype, rfid and dbpalert
 * and has no usbalert. Setters store values exactly as given, so callers must supply the final
 * strings.
 */
package com.pg.smartlocker.data.api.network.request;

public class UpdateDoorSensorRequest extends BaseRequest {
    private String acct;
    private String dbpalert;
    private String dv;
    private String hmc;
    /**
     * hubid, hmc, rftype and rfid have no defaults; each stays null until its setter runs.
     */
    private String hubid;
    private String openalert;
    private String pw;
    private String rfid;
    private String rftype;
    private String unlockalert;

    public String getAcct() {
        return this.acct;
    }

    public String getDbpalert() {
        return this.dbpalert;
    }

    public String getDv() {
        return this.dv;
    }

    public String getHmc() {
        return this.hmc;
    }

    public String getHubid() {
        return this.hubid;
    }

    public String getOpenalert() {
        return this.openalert;
    }

    public String getPw() {
        return this.pw;
    }

    public String getRfid() {
        return this.rfid;
    }

    public String getRftype() {
        return this.rftype;
    }

    public String getUnlockalert() {
        return this.unlockalert;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDbpalert(String dbpalert) {
        this.dbpalert = dbpalert;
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

    public void setOpenalert(String openalert) {
        this.openalert = openalert;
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

    public void setUnlockalert(String unlockalert) {
        this.unlockalert = unlockalert;
    }

    /**
     * Concatenates all ten fields in a fixed order, including pw. Null values print as the text
     * null.
     */
    @Override
    public String toString() {
        return "UpdateDoorSensorRequest{acct='" + this.acct + '\'' + ", pw='" + this.pw + '\'' + ", hubid='" + this.hubid + '\'' + ", dv='" + this.dv + '\'' + ", hmc='" + this.hmc + '\'' + ", rftype='" + this.rftype + '\'' + ", rfid='" + this.rfid + '\'' + ", dbpalert='" + this.dbpalert + '\'' + ", openalert='" + this.openalert + '\'' + ", unlockalert='" + this.unlockalert + '\'' + '}';
    }
}
