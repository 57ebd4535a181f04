/*
 * Bean with two fields, acct and pw, which Gson writes under those names before BaseRequest
 * encrypts them; a field left null is left out.
 */
package com.pg.smartlocker.data.api.network.request;

/**
 * 账号找回密码后台请求对象
 */

public class AccountRequest extends BaseRequest {

    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;

    /**
     * 用户密码
     */
    private String pw;

    public String getAcct() {
        return acct;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
