/*
 * Holds the fields of an outgoing request built on BaseRequest: strings, an int, a list of
 * UserAccount entries and a nested UploadPwdDataRequest, all set and read through accessors.
 * Callers fill only the fields a given call needs. Unset strings and objects stay null, and pid
 * stays 0.
 */
package com.pg.smartlocker.data.api.network.request;

import android.text.TextUtils;

import com.pg.smartlocker.utils.StringUtils;

import java.util.List;

public class UserAccountRequest extends BaseRequest {

    private String acct;
    private String pw;
    private String token;
    private String dv;
    private String dutype;
    /**
     * Stays 0 until one of the two setPid overloads stores a value.
     */
    private int pid;

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getDv() {
        return dv;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public String getPw() {
        return pw;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    private List<UserAccount> usrarr;

    public String getAcct() {
        return acct;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }



    public List<UserAccount> getUsrarr() {
        return usrarr;
    }

    public void setUsrarr(List<UserAccount> usrarr) {
        this.usrarr = usrarr;
    }

    public String getDuType() {
        return dutype;
    }

    /**
     * setDuType and setDutype both write the same dutype field, as do getDuType and getDutype, so
     * either pair can be used.
     */
    public void setDuType(String duType) {
        this.dutype = duType;
    }

    public int getPid() {
        return pid;
    }

    public String getDutype() {
        return dutype;
    }

    public void setDutype(String dutype) {
        this.dutype = dutype;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }


    /**
     * 仅当字符串非空且为数字时才设置pid
     */
    public void setPid(String pid) {
        // A string that passes both checks, such as "42", is parsed and stored as 42. Null or ""
        // skips the assignment and leaves pid as it was.
        if(!TextUtils.isEmpty(pid) && StringUtils.isNumeric(pid))
            this.pid = Integer.parseInt(pid);
    }

    private UploadPwdDataRequest pwData;

    public UploadPwdDataRequest getPwData() {
        return pwData;
    }

    public void setPwData(UploadPwdDataRequest pwData) {
        this.pwData = pwData;
    }
}
