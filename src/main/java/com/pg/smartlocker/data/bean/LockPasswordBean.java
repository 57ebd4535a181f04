/*
 * The fields a guest (TempUserBean) and a one-time password (OneTimePwdBean) of a lock have in
 * common: the code, its slot and validity window, and the lock it belongs to.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;

/**
 * Being abstract, it is used only through subclasses, which inherit every field and accessor; Java
 * serialization covers all its state, since each field is a String or a boolean.
 */
public abstract class LockPasswordBean implements Serializable {

    /**
     * The two flags, appKey and byLongTerm, read false until set, and every string field reads
     * null until set.
     */
    private boolean appKey;
    private String beginDate;
    private boolean byLongTerm;
    private String endDate;
    private String id;
    private String lockName;
    private String macAddrss;
    private String masterCode;
    private String name;
    private String oldtk;
    private String password;
    private String pwdid;
    private String timeZone;
    private String uuid;

    public boolean isAppKey() {
        return appKey;
    }

    /**
     * Each setter stores its argument as given, null included, with no trimming, validation or
     * check against the other fields.
     */
    public void setAppKey(boolean appKey) {
        this.appKey = appKey;
    }

    /**
     * beginDate and endDate are kept as text exactly as set; nothing here parses them or checks
     * that the begin comes before the end.
     */
    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getMacAddrss() {
        return macAddrss;
    }

    public void setMacAddrss(String macAddrss) {
        this.macAddrss = macAddrss;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getOldtk() {
        return oldtk;
    }

    public void setOldtk(String oldtk) {
        this.oldtk = oldtk;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwdid() {
        return pwdid;
    }

    public void setPwdid(String pwdid) {
        this.pwdid = pwdid;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    /**
     * uuid, lockName and macAddrss are set one by one, and nothing here keeps the three pointing
     * at the same lock.
     */
    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }
}
