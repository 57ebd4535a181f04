/*
 * A guest (temporary user) of a lock: a row of the temp user table. The validity window is kept as
 * text milliseconds, a recurring guest has a weekday mask in weekBean, long-term guests (tenants)
 * have no end.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;

import com.pg.smartlocker.controller.key.KeyFactory;
import com.pg.smartlocker.data.api.network.bean.RequestUserType;


/**
 * Name, password, pwdid, uuid, dates, time zone, lock name and the appKey and byLongTerm flags are
 * read through getters inherited from LockPasswordBean, not from fields declared here.
 */
public class TempUserBean extends LockPasswordBean {

    private boolean addType;
    private String bleName;
    private String devId;
    private boolean longTerm;
    private String message;
    private boolean notBackupName;
    private boolean recurring;
    private boolean oacPermission;
    private String profile;
    /**
     * pwId is a separate field from the pwdid behind the inherited getPwdid. getIntPwdid and
     * toUserBean both use getPwdid, not this field.
     */
    private String pwId;
    private int pwdStatus;
    private String remark;
    private String role;
    private int shareStatus;
    private int tag;
    private String tempKey;
    private String userName;
    /**
     * Starts as an empty WeekBean, but setWeekBean accepts null, which is why isRecurring and
     * toUserBean check for null before reading the mask.
     */
    private WeekBean weekBean = new WeekBean();
    private String zone;
    /**
     * 1 marks a new e-badge (see isNewEBadge); toUserBean copies the value unchanged.
     */
    private int eType;
    private boolean hasDoorbellPermission;
    private boolean hasLogPermission;
    private boolean hasSettingsPermission;

    /**
     * getAddType and isAddType return the same field. Like the paired accessors for longTerm,
     * notBackupName and oacPermission, they let callers using either naming read one value.
     */
    public boolean getAddType() {
        return addType;
    }

    public boolean isAddType() {
        return addType;
    }

    public void setAddType(boolean addType) {
        this.addType = addType;
    }

    /**
     * Delegates to the inherited isAppKey, so both names give the same flag.
     */
    public boolean getAppKey() {
        return isAppKey();
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public boolean getByLongTerm() {
        return isByLongTerm();
    }

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isLongTerm() {
        return longTerm;
    }

    public boolean getLongTerm() {
        return longTerm;
    }

    public void setLongTerm(boolean longTerm) {
        this.longTerm = longTerm;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    /** A student is a guest saved with the STUDENT role (see TempUserBeanHelper). */
    public boolean isStudent() {
        // Calling equals on the constant keeps a null role from throwing; a null role or any other
        // role gives false.
        return RequestUserType.STUDENT.getValue().equals(role);
    }

    /** A new e-badge is a guest saved with eType 1. */
    public boolean isNewEBadge() {
        return eType == 1;
    }

    public boolean isNotBackupName() {
        return notBackupName;
    }

    public boolean getNotBackupName() {
        return notBackupName;
    }

    public void setNotBackupName(boolean notBackupName) {
        this.notBackupName = notBackupName;
    }

    public boolean isOacPermission() {
        return oacPermission;
    }

    public boolean getOacPermission() {
        return oacPermission;
    }

    public void setOacPermission(boolean oacPermission) {
        this.oacPermission = oacPermission;
    }

    public String getProfile() {
        return profile;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public String getPwId() {
        return pwId;
    }

    public void setPwId(String pwId) {
        this.pwId = pwId;
    }

    public int getPwdStatus() {
        return pwdStatus;
    }

    public void setPwdStatus(int pwdStatus) {
        this.pwdStatus = pwdStatus;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getRole() {
        return role;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public String getTempKey() {
        return tempKey;
    }

    public void setTempKey(String tempKey) {
        this.tempKey = tempKey;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public WeekBean getWeekBean() {
        return weekBean;
    }

    public void setWeekBean(WeekBean weekBean) {
        this.weekBean = weekBean;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public int geteType() {
        return eType;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    /** Marked recurring when created with a weekly schedule, or read back with a weekday mask. */
    public boolean isRecurring() {
        // When recurring is true the result is true whatever the mask. When recurring is false, a
        // mask of 0 gives false and any positive mask (for example 5) gives true, so
        // setRecurring(false) does not turn off a guest whose weekBean still has days set.
        return recurring || (weekBean != null && weekBean.getWeekData() > 0);
    }

    public boolean getRecurring() {
        return isRecurring();
    }

    public void setRecurring(boolean recurring) {
        this.recurring = recurring;
    }

    /**
     * Another name for isRecurring, with the same result.
     */
    public boolean isWeekRecurring() {
        return isRecurring();
    }

    public int getIntPwdid() {
        try {
            // Parses the inherited pwdid. Null or empty gives 0 and "7" gives 7; text that is not
            // a base-10 int, or lies beyond the int range, gives 0 through the catch.
            return TextUtils.isEmpty(getPwdid()) ? 0 : Integer.parseInt(getPwdid());
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public boolean getHasDoorbellPermission() {
        return hasDoorbellPermission;
    }

    public boolean isHasDoorbellPermission() {
        return hasDoorbellPermission;
    }

    public void setHasDoorbellPermission(boolean hasDoorbellPermission) {
        this.hasDoorbellPermission = hasDoorbellPermission;
    }

    public boolean getHasLogPermission() {
        return hasLogPermission;
    }

    public void setHasLogPermission(boolean hasLogPermission) {
        this.hasLogPermission = hasLogPermission;
    }

    public boolean getHasSettingsPermission() {
        return hasSettingsPermission;
    }

    public void setHasSettingsPermission(boolean hasSettingsPermission) {
        this.hasSettingsPermission = hasSettingsPermission;
    }

    /** The guest's name, or the lock name for guests saved without a name. */
    public String getDisplayName() {
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the lock name.
        return TextUtils.isEmpty(getName()) ? getLockName() : getName();
    }

    /** The guest as a row of the user list (tag 2), with the key a guest of this lock gets. */
    public static UserBean toUserBean(TempUserBean tempUserBean, BluetoothBean bluetoothBean) {
        // Throws NullPointerException when tempUserBean is null, because its getters are called
        // without a check.
        UserBean userBean = new UserBean();
        userBean.setId(tempUserBean.getId());
        // Tag 2 is fixed for guests. RentalHistoryType.fromRentalHistory treats only tag 1 as
        // family, so this row counts as a guest there.
        userBean.setTag(2);
        userBean.setUserName(tempUserBean.getName());
        userBean.setPassword(tempUserBean.getPassword());
        // The key is built from the lock's BluetoothBean and this guest, then stored as the JSON
        // text that TempKey.getJsonString produces.
        TempKey tempKey = KeyFactory.createTempKey(bluetoothBean, tempUserBean);
        userBean.setPwId(tempUserBean.getPwdid());
        userBean.setTempKey(tempKey.getJsonString());
        // devId in the UserBean comes from the inherited uuid, not from this bean's own devId
        // field.
        userBean.setDevId(tempUserBean.getUuid());
        userBean.setBeginDate(tempUserBean.getBeginDate());
        userBean.setEndDate(tempUserBean.getEndDate());
        userBean.setOldtk(tempUserBean.getOldtk());
        userBean.setShareStatus(tempUserBean.getShareStatus());
        // The UserBean message is taken from remark; this bean's own message field is not copied.
        userBean.setMessage(tempUserBean.getRemark());
        userBean.setProfile(tempUserBean.getProfile());
        userBean.setTimeZone(tempUserBean.getTimeZone());
        userBean.setPwdStatus(tempUserBean.getPwdStatus());
        userBean.setLongTerm(tempUserBean.isLongTerm());
        userBean.setByLongTerm(tempUserBean.getByLongTerm());
        userBean.setAddType(tempUserBean.getAddType());
        userBean.setNotBackupName(tempUserBean.isNotBackupName());
        userBean.setAppKey(tempUserBean.isAppKey());
        userBean.seteType(tempUserBean.geteType());
        userBean.setHasOacPermission(tempUserBean.isOacPermission());
        userBean.setHasDoorbellPermission(tempUserBean.getHasDoorbellPermission());
        userBean.setHasLogPermission(tempUserBean.getHasLogPermission());
        userBean.setHasSettingsPermission(tempUserBean.getHasSettingsPermission());
        // Only the weekday mask is passed on, not the recurring flag. With a null weekBean, the
        // UserBean keeps whatever week data it starts with.
        if (tempUserBean.getWeekBean() != null) {
            userBean.setWeekData(tempUserBean.getWeekBean().getWeekData());
        }
        return userBean;
    }
}
