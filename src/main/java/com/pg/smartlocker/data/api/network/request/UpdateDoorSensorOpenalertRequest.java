/*
 * A string-only request body for door-sensor alert settings: account, pw and device fields plus
 * three alert strings, openalert, unlockalert and usbalert, each stored unchanged by its setter.
 * Nothing is validated or defaulted. Any alert left unset is null and, with Gson's usual handling
 * of nulls, is left out of the body.
 */
package com.pg.smartlocker.data.api.network.request;

public class UpdateDoorSensorOpenalertRequest extends BaseRequest {
    private String acct;
    private String dv;
    private String openalert;
    private String pw;
    private String unlockalert;
    private String usbalert;

    public String getAcct() {
        return this.acct;
    }

    public String getDv() {
        return this.dv;
    }

    public String getOpenalert() {
        return this.openalert;
    }

    public String getPw() {
        return this.pw;
    }

    public String getUnlockalert() {
        return this.unlockalert;
    }

    public String getUsbalert() {
        return this.usbalert;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setOpenalert(String openalert) {
        this.openalert = openalert;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setUnlockalert(String unlockalert) {
        this.unlockalert = unlockalert;
    }

    public void setUsbalert(String usbalert) {
        this.usbalert = usbalert;
    }

    /**
     * Builds a log string by plain concatenation of acct, pw, dv, openalert and usbalert.
     * unlockalert is not included, so this output cannot be used to check it.
     */
    @Override
    public String toString() {
        return "UpdateDoorSensorOpenalertRequest{acct='" + this.acct + '\'' + ", pw='" + this.pw + '\'' + ", dv='" + this.dv + '\'' + ", openalert='" + this.openalert + '\'' + ", usbalert='" + this.usbalert + '\'' + '}';
    }
}
