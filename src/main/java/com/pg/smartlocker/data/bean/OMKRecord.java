/*
 * A code shared from an offline access code generator (omk_user_table): who got it (userName),
 * the code (userOMKPw), its index and generator code, its validity (text and start/end dates) and
 * the password id the server gave it. oacType 1 marks a code of the new OAC format (isNewOAC).
 */
package com.pg.smartlocker.data.bean;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;

public class OMKRecord {
    /**
     * oacType defaults to 0, so a record whose type is never set counts as the older format. Only
     * the exact value 1 makes isNewOAC() true.
     */
    public static final int OAC_TYPE_NEW = 1;

    private String id;
    private String uuid;
    private String userEmail;
    private String userName;
    private String userOMKPw;
    private String userOMKIndex;
    private String userOMKCode;
    /**
     * The validity as display text. startDate and endDate hold the same window in epoch
     * milliseconds and are the values getFormatTime uses.
     */
    private String userValidTime;
    /**
     * Epoch milliseconds kept as a decimal string rather than a long.
     */
    private String createTime;
    private boolean byLongTerm;
    private int oacType;
    private long startDate;
    private long endDate;
    private String pwdId;

    /**
     * Stamps every new record with the current time as a decimal string of milliseconds. A record
     * loaded from storage has this value replaced when setCreateTime is called.
     */
    public OMKRecord() {
        createTime = String.valueOf(System.currentTimeMillis());
    }

    public boolean isNewOAC() {
        return oacType == OAC_TYPE_NEW;
    }

    /** "start - end" in the lock's time zone (or the phone's when the lock has none). */
    public String getFormatTime(BluetoothBean bluetoothBean) {
        // A new formatter is made on each call because SimpleDateFormat keeps internal state and
        // is not thread-safe. The pattern gives minutes but no seconds, and the default locale
        // decides the digits used.
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.getDefault());
        // A null bean or a blank zone leaves the formatter on the phone's default time zone.
        String zone = bluetoothBean == null ? null : bluetoothBean.getTimeZone();
        if (zone != null && !zone.isEmpty()) {
            // TimeZone.getTimeZone returns GMT for an ID it does not recognise, so a malformed
            // zone string formats in GMT and raises no error.
            format.setTimeZone(TimeZone.getTimeZone(zone));
        }
        // An unset date (0) formats as the epoch instant in the chosen zone, so a record with
        // neither date set shows the same instant on both sides of the dash.
        return format.format(new Date(startDate)) + " - " + format.format(new Date(endDate));
    }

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

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserOMKPw() {
        return userOMKPw;
    }

    public void setUserOMKPw(String userOMKPw) {
        this.userOMKPw = userOMKPw;
    }

    public String getUserOMKIndex() {
        return userOMKIndex;
    }

    public void setUserOMKIndex(String userOMKIndex) {
        this.userOMKIndex = userOMKIndex;
    }

    public String getUserOMKCode() {
        return userOMKCode;
    }

    public void setUserOMKCode(String userOMKCode) {
        this.userOMKCode = userOMKCode;
    }

    public String getUserValidTime() {
        return userValidTime;
    }

    public void setUserValidTime(String userValidTime) {
        this.userValidTime = userValidTime;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    public int getOacType() {
        return oacType;
    }

    public void setOacType(int oacType) {
        this.oacType = oacType;
    }

    public long getStartDate() {
        return startDate;
    }

    public void setStartDate(long startDate) {
        this.startDate = startDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    public String getPwdId() {
        return pwdId;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }
}
