/*
 * Carries only acct, with a plain getter and setter and no default.
 */
package com.pg.smartlocker.data.api.network.request;

public class ResetPasswordRequest extends BaseRequest {
    private String acct;

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }
}
