/*
 * Extends RptchkinRequest with pw and acct. The pw accessors are named getPwd and setPwd, while
 * the field and its JSON key stay pw.
 */
package com.pg.smartlocker.data.api.network.request;

public class LongTermUploadRequest extends RptchkinRequest {

    private String pw;
    private String acct;

    private boolean hasOacPermission = false;

    public String getAcct() {
        return acct;
    }

    public String getPwd() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setPwd(String pw) {
        this.pw = pw;
    }
}
