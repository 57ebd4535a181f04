/*
 * Holds acct, npw and tk. The tk field is read and written through getToken and setToken, so no
 * accessor is named after tk, yet Gson still writes it under the key tk.
 */
package com.pg.smartlocker.data.api.network.request;

public class ResetNewPasswordRequest extends BaseRequest {

    private String acct;
    private String npw;
    private String tk;

    public String getAcct() {
        return acct;
    }

    public String getNpw() {
        return npw;
    }

    public String getToken() {
        return tk;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setNpw(String npw) {
        this.npw = npw;
    }

    public void setToken(String tk) {
        this.tk = tk;
    }
}
