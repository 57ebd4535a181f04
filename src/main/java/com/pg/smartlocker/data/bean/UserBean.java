/*
 * One entry of a lock's user list: tag 1 a family member, 2 a guest (temporary user), 4 a one-time
 * password. It carries the shared key JSON and the fields the three kinds have in common, and
 * converts back into the kind-specific bean.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;

import android.text.TextUtils;

/**
 * Holds the fields of all three kinds of entry in one flat bean, and each to* converter copies
 * only the subset its target bean uses, so a field set here can be dropped on conversion: timeZone
 * and byLongTerm never reach a FamilyUserBean, and eType never reaches a OneTimePwdBean.
 */
public class UserBean implements Serializable {

    /**
     * Read only by toTempUserBean; the family and one-time converters ignore it.
     */
    private boolean addType;
    private boolean appKey;
    private String beginDate;
    /**
     * Decides deletion for anyone who is not the host in isSupportDelete, and is copied to guests
     * and one-time passwords by copyPassword but not to family members.
     */
    private boolean byLongTerm;
    private String devId;
    private String endDate;
    private boolean hasConnectPhone;
    private boolean hasDoorbellPermission;
    private boolean hasLogPermission;
    private boolean hasOacPermission;
    private boolean hasSettingsPermission;
    private String id;
    private boolean longTerm;
    /**
     * Becomes the guest's remark in toTempUserBean and is not copied for the other two kinds.
     */
    private String message;
    private boolean newEBadge;
    private boolean notBackupName;
    private String oldtk;
    private String password;
    private String profile;
    private String pwId;
    /**
     * Read two ways depending on tag: isEndLease treats 3 as checked out for a guest, while
     * toOneTimeBean passes the value through as the one-time status.
     */
    private int pwdStatus;
    private String pwdStatusText;
    private int shareStatus;
    private boolean student;
    /**
     * Compared by equality against TAG_FAMILY, TAG_TEMP_USER and TAG_ONE_TIME, so a value such as
     * 0 or 3 makes isFamily, isTempUser and isOneTime all false.
     */
    private int tag;
    private String tempKey;
    private String timeZone;
    private String userName;
    /**
     * Raw weekday mask as received; getWeekBean and toTempUserBean keep only bits 0 to 6 of it,
     * with bit 0 Monday.
     */
    private int weekData;
    /**
     * Copied into family and guest beans but not into a one-time password bean.
     */
    private int eType;

    public boolean isAddType() {
        return addType;
    }

    public void setAddType(boolean addType) {
        this.addType = addType;
    }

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

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    /** A guest who checked out (pwdStatus 3, as the lease check marks it). */
    public boolean isEndLease() {
        // The tag check comes first, so a one-time entry or a family member with pwdStatus 3 is
        // never reported as checked out.
        return isTempUser() && pwdStatus == 3;
    }

    public boolean isHasConnectPhone() {
        return hasConnectPhone;
    }

    public void setHasConnectPhone(boolean hasConnectPhone) {
        this.hasConnectPhone = hasConnectPhone;
    }

    public boolean isHasDoorbellPermission() {
        return hasDoorbellPermission;
    }

    public void setHasDoorbellPermission(boolean hasDoorbellPermission) {
        this.hasDoorbellPermission = hasDoorbellPermission;
    }

    public boolean isHasLogPermission() {
        return hasLogPermission;
    }

    public void setHasLogPermission(boolean hasLogPermission) {
        this.hasLogPermission = hasLogPermission;
    }

    public boolean isHasOacPermission() {
        return hasOacPermission;
    }

    public void setHasOacPermission(boolean hasOacPermission) {
        this.hasOacPermission = hasOacPermission;
    }

    public boolean isHasSettingsPermission() {
        return hasSettingsPermission;
    }

    public void setHasSettingsPermission(boolean hasSettingsPermission) {
        this.hasSettingsPermission = hasSettingsPermission;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public boolean isLongTerm() {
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

    public boolean isNewEBadge() {
        return newEBadge;
    }

    public void setNewEBadge(boolean newEBadge) {
        this.newEBadge = newEBadge;
    }

    public boolean isNotBackupName() {
        return notBackupName;
    }

    public void setNotBackupName(boolean notBackupName) {
        this.notBackupName = notBackupName;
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

    public String getPwdStatusText() {
        return pwdStatusText;
    }

    public void setPwdStatusText(String pwdStatusText) {
        this.pwdStatusText = pwdStatusText;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public boolean isStudent() {
        return student;
    }

    public void setStudent(boolean student) {
        this.student = student;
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

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getWeekData() {
        return weekData;
    }

    public void setWeekData(int weekData) {
        this.weekData = weekData;
    }

    public int geteType() {
        return eType;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    public boolean isFamily() {
        return tag == TAG_FAMILY;
    }

    public boolean isTempUser() {
        return tag == TAG_TEMP_USER;
    }

    public boolean isOneTime() {
        return tag == TAG_ONE_TIME;
    }

    /** A recurring guest: a weekday mask is set. */
    public boolean isCycle() {
        // Zero or any negative mask counts as not recurring.
        return weekData > 0;
    }

    public WeekBean getWeekBean() {
        // Builds a new WeekBean from the int each call, so changing days on the result leaves
        // weekData untouched; for example 0x85 becomes 0x05, Monday and Wednesday.
        return new WeekBean(weekData);
    }

    /** Only the lock's host, or the admin that created the user, may delete it. */
    public boolean isSupportDelete(BluetoothBean bluetoothBean) {
        // The host test is evaluated first; a non-host may delete only when byLongTerm is false.
        // bluetoothBean must not be null, or this throws.
        return bluetoothBean.isHost() || !isByLongTerm();
    }

    /**
     * Tag values 1, 2 and 4; they are matched exactly, never as bit flags, so 6 matches none of
     * them.
     */
    public static final int TAG_FAMILY = 1;
    public static final int TAG_TEMP_USER = 2;
    public static final int TAG_ONE_TIME = 4;

    /**
     * Maps userName to name, pwId to pwdid and devId to uuid, and is the only converter that
     * carries shareStatus; timeZone and byLongTerm are not copied.
     */
    public static FamilyUserBean toFamilyUserBean(UserBean userBean) {
        FamilyUserBean bean = new FamilyUserBean();
        bean.setId(userBean.getId());
        bean.setName(userBean.getUserName());
        bean.setPassword(userBean.getPassword());
        bean.setPwdid(userBean.getPwId());
        bean.setUuid(userBean.getDevId());
        bean.setBeginDate(userBean.getBeginDate());
        bean.setEndDate(userBean.getEndDate());
        bean.setOldtk(userBean.getOldtk());
        bean.setShareStatus(userBean.getShareStatus());
        bean.setAppKey(userBean.isAppKey());
        bean.seteType(userBean.geteType());
        return bean;
    }

    /**
     * Shares the common fields through copyPassword, then adds remark from message, longTerm, the
     * masked weekday pattern, addType and eType.
     */
    public static TempUserBean toTempUserBean(UserBean userBean) {
        TempUserBean bean = copyPassword(userBean, new TempUserBean());
        bean.setRemark(userBean.getMessage());
        bean.setLongTerm(userBean.isLongTerm());
        bean.setWeekBean(new WeekBean(userBean.getWeekData()));
        bean.setAddType(userBean.isAddType());
        bean.seteType(userBean.geteType());
        return bean;
    }

    /**
     * Only the common fields plus pwdStatus as the one-time status; no weekday pattern, remark or
     * eType is carried over.
     */
    public static OneTimePwdBean toOneTimeBean(UserBean userBean) {
        OneTimePwdBean bean = copyPassword(userBean, new OneTimePwdBean());
        bean.setOneTimeStatus(userBean.getPwdStatus());
        return bean;
    }

    /** The fields a guest and a one-time password take alike from the entry. */
    private static <T extends LockPasswordBean> T copyPassword(UserBean userBean, T bean) {
        // Fills the bean passed in and returns that same instance, so the two callers can keep
        // setting kind-specific fields on the typed result.
        bean.setId(userBean.getId());
        bean.setName(userBean.getUserName());
        bean.setPassword(userBean.getPassword());
        bean.setPwdid(userBean.getPwId());
        bean.setUuid(userBean.getDevId());
        bean.setBeginDate(userBean.getBeginDate());
        bean.setEndDate(userBean.getEndDate());
        bean.setOldtk(userBean.getOldtk());
        // Of the three converters only guests and one-time passwords get the time zone, because
        // only this helper copies it.
        bean.setTimeZone(userBean.getTimeZone());
        bean.setByLongTerm(userBean.isByLongTerm());
        bean.setAppKey(userBean.isAppKey());
        return bean;
    }
}
