/*
 * Holds acct, pw and serialNum strings with plain accessors. None has a default or any validation,
 * so whatever the caller sets, including null, is exactly what the getters return.
 */
package com.pg.smartlocker.data.api.network.request;

public class GetPresetRequest extends BaseRequest {

    private String acct;
    private String pw;
    private String serialNum;

    public String getAcct() {
        return acct;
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

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }
}
