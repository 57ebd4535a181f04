/*
 * Completes the app password reset with three strings, acct, pw and the code tk. Gson sends them
 * under those names and BaseRequest encrypts them; nothing is checked, and unset fields are left
 * out.
 */
package com.pg.smartlocker.data.api.network.request;

/**
 * 确认找回锁控APP密码的后台请求对象
 */

public class ConfirmResetAppPasswordRequest extends BaseRequest {
    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;

    /**
     * 用户密码
     */
    private String pw;

    /**
     * 服务器发送给用户的验证码
     */
    private String tk;

    public String getAcct() {
        return acct;
    }

    public String getPw() {
        return pw;
    }

    public String getTk() {
        return tk;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setTk(String tk) {
        this.tk = tk;
    }
}
