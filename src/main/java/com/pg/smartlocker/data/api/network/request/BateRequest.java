/*
 * Bean with acct, prod and pw, which Gson writes under those exact names before BaseRequest
 * encrypts them; nothing is checked, and null fields are dropped.
 */
package com.pg.smartlocker.data.api.network.request;

public class BateRequest  extends  BaseRequest{

    private String acct;
    private String prod;
    private String pw;

    public String getAcct() {
        return acct;
    }

    public String getProd() {
        return prod;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setProd(String prod) {
        this.prod = prod;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
