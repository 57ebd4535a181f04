/*
 * Holds an account, a password and a list of per-lock setting entries, which Gson writes as the
 * arr array.
 */
package com.pg.smartlocker.data.api.network.request;

import java.util.ArrayList;
import java.util.List;

public class BackupLockSettingRequest extends BaseRequest {

    private String acct;

    private String pw;

    /**
     * Starts as an empty list, so a request whose list is never replaced sends an empty array
     * instead of leaving arr out.
     */
    private List<BackupLockSettingRequestArray> arr = new ArrayList<>();

    public String getAcct() {
        return acct;
    }

    public List<BackupLockSettingRequestArray> getArr() {
        return arr;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setArr(List<BackupLockSettingRequestArray> arr) {
        this.arr = arr;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }
}
