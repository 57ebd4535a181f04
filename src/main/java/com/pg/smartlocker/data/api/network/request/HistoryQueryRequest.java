/*
 * Holds four strings: acct, pw, ID and time. The time is kept as a string rather than a number, so
 * the caller must produce any format it needs. The ID accessors keep the uppercase name as it
 * stands.
 */
package com.pg.smartlocker.data.api.network.request;

public class HistoryQueryRequest extends BaseRequest {
   private String acct;
   private String pw;
   private String ID;
   private String time;

    public String getAcct() {
        return acct;
    }

    public String getID() {
        return ID;
    }

    public String getPw() {
        return pw;
    }

    public String getTime() {
        return time;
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

    public void setTime(String time) {
        this.time = time;
    }
}
