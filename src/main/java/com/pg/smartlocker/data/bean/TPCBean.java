/*
 * One stored code of a lock's offline master key (a row of the omk table): its index on the lock
 * (code) and the passcode (password). pwdStatus 1 marks a code already handed out as an OMK record;
 * byLongTerm marks the codes of a long-term stay.
 */
package com.pg.smartlocker.data.bean;

public class TPCBean {

    private String id;
    private String uuid;
    private String code;
    private String password;
    private int pwdStatus;
    private boolean byLongTerm;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }
}
