/*
 * Holds the chk and tk strings plus a systime long. systime is a primitive and reads 0 until
 * setSystime is called, while the strings stay null until set.
 */
package com.pg.smartlocker.data.api.network.request;

public class RefreshDataRequest extends BaseRequest {

    private String chk;
    private String tk;
    private long systime;

    public String getChk() {
        return chk;
    }

    public long getSystime() {
        return systime;
    }

    public String getTk() {
        return tk;
    }

    public void setChk(String chk) {
        this.chk = chk;
    }

    public void setSystime(long systime) {
        this.systime = systime;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
