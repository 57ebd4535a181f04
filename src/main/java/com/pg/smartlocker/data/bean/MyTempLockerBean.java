/*
 * A lock this account uses as a guest, family member or sub-admin: a row of the MyTempLockerList
 * table, restored from a shared key (TempKey, extended key) or from the lock itself.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;

import android.text.TextUtils;

/**
 * Holds one shared lock as mutable fields with getters and setters. It implements Serializable,
 * and since no field is transient, Java serialization writes every field. The setters store values
 * unchecked, except the three two-argument version setters, which choose between two inputs.
 */
public class MyTempLockerBean implements Serializable {

    /**
     * accountRole, roleName, userType and permission are independent fields. Setting one leaves
     * the others unchanged.
     */
    private String accountRole;
    private String adminCheckInData;
    private long adminID;
    private String aesKey;
    private String aipndid;
    private String aipnpwd;
    private String alarmMode;
    /**
     * appKey, byLongTerm, longTerm and notBackupName each have two getters, one with an is prefix
     * and one with a get prefix. Both return the same field.
     */
    private boolean appKey;
    private int audio;
    private int autoLockTime;
    /**
     * beginDate, endDate, startTime and endTime are four separate raw strings. None of them is
     * parsed or checked against another.
     */
    private String beginDate;
    private boolean bindRFSensor;
    private String bleName;
    private boolean bleSound;
    private boolean byLongTerm;
    private String camModel;
    private String cameraVersion;
    private String clientId;
    private String commId;
    private String deviceName;
    private String deviceSecret;
    private String enc;
    private String endDate;
    private String endTime;
    private String extendTp;
    private String gatewayVersion;
    private String gwModel;
    private String gwVersion;
    /**
     * The permission flags start false, so a bean whose setters were never called reports none of
     * these permissions.
     */
    private boolean hasLogPermission;
    private boolean hasOACPermissionAdmin;
    private boolean hasSettingPermission;
    private String hmc;
    private String hubId;
    private String hubVersion;
    private String iothost;
    private boolean isBackups;
    private String key;
    private boolean ledPush;
    private String lockType;
    private String longLink;
    private boolean longTerm;
    private boolean longTermRemind;
    private String macAddrss;
    private String mainBoardVersion;
    private String masterCode;
    private int multipleVerification;
    private String name;
    private boolean notBackupName;
    private int openLevel;
    private String password;
    private String pcStatus;
    private int permission;
    private int pinCrazy;
    private int powerSavingModel;
    private int productId;
    private String productKey;
    private String pwdid;
    private String remark;
    private boolean remoteControl;
    private String rfid;
    private int rftype;
    private String roleName;
    private String sensorName;
    private String showVersion;
    private String startTime;
    private boolean subAdminActive;
    private String subBoardVersion;
    private boolean supportBindingHub;
    private boolean supportVideo;
    private String timeZone;
    private String timeZoneId;
    private String token;
    private String tp;
    private String unicodeName;
    private String userEmail;
    private long userId;
    private int userType;
    private String uuid;
    private String versions;
    private int week;
    private int weekData;
    private String zone;
    /**
     * Here a single eBadge string is held, while MyLockerBean keeps a high and a low value.
     */
    private String eBadgeRandomNumber;
    /**
     * Plain int that is 0 until set.
     */
    private int eType;
    /**
     * This is the only field given a starting value. A new bean has firstShowRemark true, while
     * every other boolean is false, every int is 0 and every string is null.
     */
    private boolean firstShowRemark = true;

    public String getAccountRole() {
        return accountRole;
    }

    public void setAccountRole(String accountRole) {
        this.accountRole = accountRole;
    }

    public String getAdminCheckInData() {
        return adminCheckInData;
    }

    public void setAdminCheckInData(String adminCheckInData) {
        this.adminCheckInData = adminCheckInData;
    }

    public long getAdminID() {
        return adminID;
    }

    public void setAdminID(long adminID) {
        this.adminID = adminID;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    /**
     * The names here are aipndid and aipnpwd, while MyLockerBean uses aipnDid and aipnPassword. A
     * copy between the two beans cannot pair these fields by name alone.
     */
    public String getAipndid() {
        return aipndid;
    }

    public void setAipndid(String aipndid) {
        this.aipndid = aipndid;
    }

    public String getAipnpwd() {
        return aipnpwd;
    }

    public void setAipnpwd(String aipnpwd) {
        this.aipnpwd = aipnpwd;
    }

    public String getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    /**
     * Returns the same field as getAppKey, so either name may be used; setAppKey changes what both
     * return.
     */
    public boolean isAppKey() {
        return appKey;
    }

    public boolean getAppKey() {
        return appKey;
    }

    public void setAppKey(boolean appKey) {
        this.appKey = appKey;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getAutoLockTime() {
        return autoLockTime;
    }

    public void setAutoLockTime(int autoLockTime) {
        this.autoLockTime = autoLockTime;
    }

    public String getBeginDate() {
        return beginDate;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public boolean isBindRFSensor() {
        return bindRFSensor;
    }

    public void setBindRFSensor(boolean bindRFSensor) {
        this.bindRFSensor = bindRFSensor;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public boolean getBleSound() {
        return bleSound;
    }

    public void setBleSound(boolean bleSound) {
        this.bleSound = bleSound;
    }

    /**
     * Returns the same byLongTerm field as getByLongTerm. The longTerm field is separate and is
     * not affected.
     */
    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public boolean getByLongTerm() {
        return byLongTerm;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    public String getCamModel() {
        return camModel;
    }

    public void setCamModel(String camModel) {
        this.camModel = camModel;
    }

    public String getCameraVersion() {
        return cameraVersion;
    }

    public void setCameraVersion(String cameraVersion) {
        this.cameraVersion = cameraVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    public String getEnc() {
        return enc;
    }

    public void setEnc(String enc) {
        this.enc = enc;
    }

    public String getEndDate() {
        return endDate;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExtendTp() {
        return extendTp;
    }

    public void setExtendTp(String extendTp) {
        this.extendTp = extendTp;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public String getGwModel() {
        return gwModel;
    }

    public void setGwModel(String gwModel) {
        this.gwModel = gwModel;
    }

    /**
     * gwVersion and gatewayVersion are two separate fields, each with its own one-argument and
     * two-argument setter.
     */
    public String getGwVersion() {
        return gwVersion;
    }

    public void setGwVersion(String gwVersion) {
        this.gwVersion = gwVersion;
    }

    public boolean isHasLogPermission() {
        return hasLogPermission;
    }

    public void setHasLogPermission(boolean hasLogPermission) {
        this.hasLogPermission = hasLogPermission;
    }

    public boolean getHasOACPermissionAdmin() {
        return hasOACPermissionAdmin;
    }

    public void setHasOACPermissionAdmin(boolean hasOACPermissionAdmin) {
        this.hasOACPermissionAdmin = hasOACPermissionAdmin;
    }

    public boolean isHasSettingPermission() {
        return hasSettingPermission;
    }

    public void setHasSettingPermission(boolean hasSettingPermission) {
        this.hasSettingPermission = hasSettingPermission;
    }

    public String getHmc() {
        return hmc;
    }

    public void setHmc(String hmc) {
        this.hmc = hmc;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getHubVersion() {
        return hubVersion;
    }

    public void setHubVersion(String hubVersion) {
        this.hubVersion = hubVersion;
    }

    public String getIothost() {
        return iothost;
    }

    public void setIothost(String iothost) {
        this.iothost = iothost;
    }

    /**
     * This bean reads the flag with getIsBackups, while MyLockerBean uses isBackups.
     */
    public boolean getIsBackups() {
        return isBackups;
    }

    public void setIsBackups(boolean isBackups) {
        this.isBackups = isBackups;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean getLedPush() {
        return ledPush;
    }

    public void setLedPush(boolean ledPush) {
        this.ledPush = ledPush;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public String getLongLink() {
        return longLink;
    }

    public void setLongLink(String longLink) {
        this.longLink = longLink;
    }

    /**
     * Returns the same field as getLongTerm. Neither getter reads byLongTerm or longTermRemind.
     */
    public boolean isLongTerm() {
        return longTerm;
    }

    public boolean getLongTerm() {
        return longTerm;
    }

    public void setLongTerm(boolean longTerm) {
        this.longTerm = longTerm;
    }

    public boolean isLongTermRemind() {
        return longTermRemind;
    }

    public void setLongTermRemind(boolean longTermRemind) {
        this.longTermRemind = longTermRemind;
    }

    public String getMacAddrss() {
        return macAddrss;
    }

    public void setMacAddrss(String macAddrss) {
        this.macAddrss = macAddrss;
    }

    public String getMainBoardVersion() {
        return mainBoardVersion;
    }

    public void setMainBoardVersion(String mainBoardVersion) {
        this.mainBoardVersion = mainBoardVersion;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public int getMultipleVerification() {
        return multipleVerification;
    }

    public void setMultipleVerification(int multipleVerification) {
        this.multipleVerification = multipleVerification;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /**
     * Returns the same field as getNotBackupName. It is false until set.
     */
    public boolean isNotBackupName() {
        return notBackupName;
    }

    public boolean getNotBackupName() {
        return notBackupName;
    }

    public void setNotBackupName(boolean notBackupName) {
        this.notBackupName = notBackupName;
    }

    public int getOpenLevel() {
        return openLevel;
    }

    public void setOpenLevel(int openLevel) {
        this.openLevel = openLevel;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(String pcStatus) {
        this.pcStatus = pcStatus;
    }

    /**
     * Plain int stored as given. No bit or range meaning is applied here.
     */
    public int getPermission() {
        return permission;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public int getPinCrazy() {
        return pinCrazy;
    }

    public void setPinCrazy(int pinCrazy) {
        this.pinCrazy = pinCrazy;
    }

    public int getPowerSavingModel() {
        return powerSavingModel;
    }

    public void setPowerSavingModel(int powerSavingModel) {
        this.powerSavingModel = powerSavingModel;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getPwdid() {
        return pwdid;
    }

    public void setPwdid(String pwdid) {
        this.pwdid = pwdid;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public boolean isRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(boolean remoteControl) {
        this.remoteControl = remoteControl;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public int getRftype() {
        return rftype;
    }

    public void setRftype(int rftype) {
        this.rftype = rftype;
    }

    public String getRoleName() {
        return roleName;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getShowVersion() {
        return showVersion;
    }

    public void setShowVersion(String showVersion) {
        this.showVersion = showVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public boolean getSubAdminActive() {
        return subAdminActive;
    }

    public void setSubAdminActive(boolean subAdminActive) {
        this.subAdminActive = subAdminActive;
    }

    public String getSubBoardVersion() {
        return subBoardVersion;
    }

    public void setSubBoardVersion(String subBoardVersion) {
        this.subBoardVersion = subBoardVersion;
    }

    public boolean isSupportBindingHub() {
        return supportBindingHub;
    }

    public void setSupportBindingHub(boolean supportBindingHub) {
        this.supportBindingHub = supportBindingHub;
    }

    public boolean getSupportVideo() {
        return supportVideo;
    }

    public void setSupportVideo(boolean supportVideo) {
        this.supportVideo = supportVideo;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public String getTp() {
        return tp;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public String getUnicodeName() {
        return unicodeName;
    }

    public void setUnicodeName(String unicodeName) {
        this.unicodeName = unicodeName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserType() {
        return userType;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    /**
     * week and weekData are separate ints, and setting one does not touch the other.
     */
    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public int getWeekData() {
        return weekData;
    }

    public void setWeekData(int weekData) {
        this.weekData = weekData;
    }

    /**
     * zone, timeZone and timeZoneId are three independent strings.
     */
    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    /** Keeps preferred when it is not empty, else fallback. */
    public void setCameraVersion(String preferred, String fallback) {
        // TextUtils.isEmpty counts both null and "" as empty. So setCameraVersion(null, "x")
        // stores "x", and setCameraVersion("y", "x") stores "y". When both are empty, the fallback
        // is stored as it is, possibly null. The one-argument overload stores any value, empty
        // included.
        this.cameraVersion = TextUtils.isEmpty(preferred) ? fallback : preferred;
    }

    /** Keeps preferred when it is not empty, else fallback. */
    public void setGatewayVersion(String preferred, String fallback) {
        // Same choice as setCameraVersion. For example, setGatewayVersion("", "x") stores "x",
        // because an empty preferred value falls through to the fallback.
        this.gatewayVersion = TextUtils.isEmpty(preferred) ? fallback : preferred;
    }

    /** Keeps preferred when it is not empty, else fallback. */
    public void setGwVersion(String preferred, String fallback) {
        // Same rule for gwVersion. For example, setGwVersion("y", null) stores "y", since the
        // fallback is read only when preferred is null or "".
        this.gwVersion = TextUtils.isEmpty(preferred) ? fallback : preferred;
    }

    /**
     * Returns null until seteBadgeRandomNumber is called. The lower-case e follows the field name.
     */
    public String geteBadgeRandomNumber() {
        return eBadgeRandomNumber;
    }

    public void seteBadgeRandomNumber(String eBadgeRandomNumber) {
        this.eBadgeRandomNumber = eBadgeRandomNumber;
    }

    public int geteType() {
        return eType;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    /**
     * Returns true on a new bean until setFirstShowRemark(false) is called.
     */
    public boolean isFirstShowRemark() {
        return firstShowRemark;
    }

    /**
     * Stores the flag as given; setting true again restores the starting state.
     */
    public void setFirstShowRemark(boolean firstShowRemark) {
        this.firstShowRemark = firstShowRemark;
    }
}
