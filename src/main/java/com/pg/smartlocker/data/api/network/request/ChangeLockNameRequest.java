/*
 * Lock-rename request with four strings, acct, pw, dv and na, which Gson sends under those names.
 * The setters store values as given and check none, so an unset field stays null and is left out
 * of the JSON.
 */
package com.pg.smartlocker.data.api.network.request;

/**
 * 用户修改锁名的请求对象
 */

public class ChangeLockNameRequest extends BaseRequest {
    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;
    /**
     * 用户密码
     */
    private String pw;

    private String dv;

    private String na;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getNa() {
        return na;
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

    public void setNa(String na) {
        this.na = na;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

}
