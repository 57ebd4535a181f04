/*
 * A one-time password of a lock: a row of the one-time password table. oneTimeStatus is the state the
 * lock reported (used or not); the window is text milliseconds.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.quarinor.smartlock.pro.R;

import java.io.Serializable;

public class OneTimePwdBean implements Serializable {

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
    private int oneTimeStatus;
    private String password;
    private String pwdid;
    private String timeZone;
    private String uuid;
    private boolean current;

    public boolean isAppKey() {
        return appKey;
    }

    public void setAppKey(boolean appKey) {
        this.appKey = appKey;
    }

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

    public int getOneTimeStatus() {
        return oneTimeStatus;
    }

    public void setOneTimeStatus(int oneTimeStatus) {
        this.oneTimeStatus = oneTimeStatus;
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

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    /** Past its end time; an empty or unreadable end time never expires. */
    public boolean isExpired() {
        try {
            return !TextUtils.isEmpty(endDate) && Long.parseLong(endDate) < System.currentTimeMillis();
        } catch (NumberFormatException e) {
            return false;
        }
    }

    public String getPwdStatusText() {
        if (isExpired()) {
            return UIUtil.getString(R.string.access_code_expired);
        }
        return oneTimeStatus == STATUS_USED ? UIUtil.getString(R.string.access_code_used) : UIUtil.getString(R.string.access_code_unused);
    }

    public static final int STATUS_USED = 1;
}
