/*
 * Request holding an ID, an account, a password and a list of token strings, all sent under their
 * field names.
 */
package com.pg.smartlocker.data.api.network.request;

import java.util.List;

public class CheckEndLeaseRequest extends BaseRequest {

    private String ID;

    private String acct;

    private String pw;

    /**
     * Null until setTokenList is called, and left out of the JSON until then; the setter keeps the
     * caller's list, not a copy.
     */
    private List<String> tokenList;

    public String getAcct() {
        return acct;
    }

    public String getID() {
        return ID;
    }

    public String getPw() {
        return pw;
    }

    public List<String> getTokenList() {
        return tokenList;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setID(String ID) {
        this.ID = ID;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setTokenList(List<String> tokenList) {
        this.tokenList = tokenList;
    }
}
