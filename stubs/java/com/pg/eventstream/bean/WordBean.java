/*
 * Stand-in for the maker's event-stream module (com.pg.eventstream), which is not available.
 * WordBean is a text entry of the event list: a lock record or device event with its open type,
 * user name, credential id and lock state.
 */
package com.pg.eventstream.bean;

import java.util.Date;

public class WordBean extends EventStreamBean {

    private final String openType;
    private final String userName;
    private final String pwdId;
    private int iconRes;
    private int lockStatus;
    private String unlockType = "";
    private long duration;

    public WordBean(Date date, String text, String openType, String userName, String pwdId) {
        super(date, text);
        this.openType = openType;
        this.userName = userName;
        this.pwdId = pwdId;
    }

    public String getOpenType() {
        return openType;
    }

    public String getUserName() {
        return userName;
    }

    public String getPwdId() {
        return pwdId;
    }

    @Override
    public int getIconRes() {
        return iconRes;
    }

    public void setIconRes(int iconRes) {
        this.iconRes = iconRes;
    }

    public int getLockStatus() {
        return lockStatus;
    }

    public void setLockStatus(int lockStatus) {
        this.lockStatus = lockStatus;
    }

    public String getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(String unlockType) {
        this.unlockType = unlockType;
    }

    public long getDuration() {
        return duration;
    }

    public void setDuration(long duration) {
        this.duration = duration;
    }

    @Override
    public String getDetail() {
        return userName;
    }
}
