/*
 * Carries the strings acct, pw and dv plus an uploadTime long. The strings stay null until set,
 * and uploadTime, being a primitive, is never null and reads 0 until setUploadTime is called.
 */
package com.pg.smartlocker.data.api.network.request;

public class GetOacRequest extends BaseRequest {

    private String acct;
    private String pw;
    private String dv;
    private long uploadTime;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getPw() {
        return pw;
    }

    public long getUploadTime() {
        return uploadTime;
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

    public void setUploadTime(long uploadTime) {
        this.uploadTime = uploadTime;
    }
}
