/*
 * One unlock record of a lock (a row of OpenLockerRecordList): when (openDate, milliseconds as text),
 * how (openType), by which password and user, and whether it came from the lock or the server. In
 * the record list a bean may also stand for a date label.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class LockerRecordBean implements Comparable<LockerRecordBean> {

    private BluetoothBean bluetoothBean;
    private int fromService;
    private int iconType;
    private boolean label;
    private long lockId;
    /** Read from the lock by the new-OAC record query; such a record names its user by password. */
    private boolean newOAC;
    private String openDate;
    private String openType;
    private String password;
    private String pwdId;
    private boolean recordSource;
    private String relationUserId;
    private boolean subUser;
    private boolean unLockBackId;
    private String userName;
    private String uuid;

    public BluetoothBean getBluetoothBean() {
        return bluetoothBean;
    }

    public void setBluetoothBean(BluetoothBean bluetoothBean) {
        this.bluetoothBean = bluetoothBean;
    }

    public int getFromService() {
        return fromService;
    }

    public void setFromService(int fromService) {
        this.fromService = fromService;
    }

    public int getIconType() {
        return iconType;
    }

    public void setIconType(int iconType) {
        this.iconType = iconType;
    }

    public boolean isLabel() {
        return label;
    }

    public void setLabel(boolean label) {
        this.label = label;
    }

    public long getLockId() {
        return lockId;
    }

    public void setLockId(long lockId) {
        this.lockId = lockId;
    }

    public String getOpenDate() {
        return openDate;
    }

    public void setOpenDate(String openDate) {
        this.openDate = openDate;
    }

    public String getOpenType() {
        return openType;
    }

    public void setOpenType(String openType) {
        this.openType = openType;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPwdId() {
        return pwdId;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public boolean getRecordSource() {
        return recordSource;
    }

    public void setRecordSource(boolean recordSource) {
        this.recordSource = recordSource;
    }

    public String getRelationUserId() {
        return relationUserId;
    }

    public void setRelationUserId(String relationUserId) {
        this.relationUserId = relationUserId;
    }

    public boolean isNewOAC() {
        return newOAC;
    }

    public void setNewOAC(boolean newOAC) {
        this.newOAC = newOAC;
    }

    public boolean isSubUser() {
        return subUser;
    }

    public void setSubUser(boolean subUser) {
        this.subUser = subUser;
    }

    public boolean isUnLockBackId() {
        return unLockBackId;
    }

    public void setUnLockBackId(boolean unLockBackId) {
        this.unLockBackId = unLockBackId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public int getIntPwdId() {
        try {
            return TextUtils.isEmpty(pwdId) ? -1 : Integer.parseInt(pwdId);
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    public long getLongOpenDate() {
        try {
            return TextUtils.isEmpty(openDate) ? 0L : Long.parseLong(openDate);
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /** Newest day first; within a day its date label first, then the newest record. */
    @Override
    public int compareTo(LockerRecordBean other) {
        int day = other.getDateStr().compareTo(getDateStr());
        if (day != 0) {
            return day;
        }
        if (label != other.label) {
            return label ? -1 : 1;
        }
        return Long.compare(other.getLongOpenDate(), getLongOpenDate());
    }

    /** The record's day, as the list's date labels show it. */
    public String getDateStr() {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(getLongOpenDate()));
    }

    /** Records of one page of the hub's log (MQTT), newest first as the hub sends them. */
    public static java.util.List<LockerRecordBean> getLockerRecordBeanListByLogResponse(LogResponse response) {
        java.util.List<LockerRecordBean> list = new java.util.ArrayList<>();
        if (response == null || response.getItems() == null) {
            return list;
        }
        for (LogResponse.LogItem item : response.getItems()) {
            LockerRecordBean bean = new LockerRecordBean();
            bean.setOpenDate(String.valueOf(item.getTime()));
            bean.setOpenType(item.getType());
            bean.setPwdId(String.valueOf(item.getPwdId()));
            bean.setUserName(item.getUserName());
            bean.setLockId(item.getId());
            bean.setUuid(response.getDeviceId());
            bean.setFromService(1);
            list.add(bean);
        }
        return list;
    }
}
