/*
 * The server backup of one lock of the account (owned, family or guest key): the JSON stored by the
 * backup call and returned, decrypted, by the account query. Field names are the JSON names.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.config.LockerConfig;
import java.util.List;

/**
 * Plain holder with one getter and one setter per field, plus getBackupLockBean, which builds a
 * bean from a BluetoothBean and LockerConfig. Any field the factory does not set keeps its Java
 * default (null, 0 or false). Those fields include adminToken, camModel, decryptKey, did, dvPmcId,
 * family, gwModel, key, newExtend, password, userAccounts and week, and every field declared after
 * the factory.
 */
public class BackupLockBean {

    /**
     * Because each field name is also its JSON key, renaming a field here changes the key in the
     * stored backup and the key a restore looks up.
     */
    private String adminCheckinData;
    private String adminToken;
    private String aesKey;
    private String alarmMode;
    /**
     * An audio that was never set reads as 0, the same value as one explicitly set to 0; the other
     * int, long and boolean fields behave the same way with 0 or false.
     */
    private int audio;
    /**
     * Held as text because the factory stores either the lock setting type itself ("1" or "3") or
     * the delay time from LockerConfig.getAutoLock in it.
     */
    private String autoLock;
    private boolean backup;
    private String bleName;
    private boolean bleSound;
    private String camModel;
    private String cameraVersion;
    private String clientId;
    private String commId;
    private String decryptKey;
    private String deviceName;
    private String deviceSecret;
    private String did;
    /**
     * Not filled by getBackupLockBean, so it stays 0 on a bean that the factory built; it is an
     * int, unlike the long pmcId declared near the end of the class.
     */
    private int dvPmcId;
    private String endTime;
    private String extendtp;
    private boolean family;
    private String fingerPrintVersion;
    private String fingerprintSpecialMode;
    private String gatewayVersion;
    private String guestKey;
    private String gwModel;
    /**
     * houseId and roomId are longs copied straight from the lock bean; a lock bean with no house
     * or room value passes on whatever number it holds.
     */
    private long houseId;
    private String hubId;
    private String hubVersion;
    /**
     * On every bean built by getBackupLockBean, id and uuid hold the same value, the lock's uuid.
     */
    private String id;
    private String iothost;
    private String key;
    private boolean ledPush;
    private String ledSensitivity;
    private String lockName;
    private String lockPwd;
    private String lockSettingType;
    /**
     * Text although the lock bean's value is converted with String.valueOf, so a numeric type 2 is
     * stored as "2".
     */
    private String lockType;
    private boolean longTerm;
    private String mac;
    private String mainBoardVersion;
    private String masterCode;
    /**
     * Filled from LockerConfig by the lock's uuid rather than from the lock bean; the value is the
     * decimal text of the stored auto type.
     */
    private String newExtend;
    private String otlkmod;
    private String password;
    private int paymentType;
    private String pcStatus;
    private int pinCrazy;
    private int powerSavingModel;
    private int productId;
    private String productKey;
    /**
     * Holds "PM" when LockerConfig reports profession mode for the lock, and empty text otherwise,
     * not null.
     */
    private String professionMode;
    private String rfid;
    private int rftype;
    private long roomId;
    private String screenVersion;
    private int secureLightInd;
    private String sensorName;
    private String showVersion;
    private String startTime;
    private boolean subAdminActive;
    private String subBoardVersion;
    private boolean supportVideo;
    /**
     * timeZone and timeZoneId are both copied unchanged as text; nothing in this class parses them
     * or checks that they agree.
     */
    private String timeZone;
    private String timeZoneId;
    private String unicodeName;
    /**
     * Not filled by the factory, so it is null on a bean it builds; a caller must null-check it
     * before iterating.
     */
    private List<UserAccount> userAccounts;
    private String uuid;
    private String version;
    private String versionLed;
    /**
     * The factory leaves this 0; the weekdays are not copied from the lock bean into the backup
     * here.
     */
    private int week;
    private String zwaveId;
    /**
     * Both random numbers come from LockerConfig keyed by the uuid, not from the lock bean, so
     * they appear in the backup only if LockerConfig holds them for that lock.
     */
    private String eBadgeHighRandomNumber;
    private String eBadgeLowRandomNumber;

    public String getAdminCheckinData() {
        return adminCheckinData;
    }

    public void setAdminCheckinData(String adminCheckinData) {
        this.adminCheckinData = adminCheckinData;
    }

    public String getAdminToken() {
        return adminToken;
    }

    public void setAdminToken(String adminToken) {
        this.adminToken = adminToken;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public String getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(String autoLock) {
        this.autoLock = autoLock;
    }

    public boolean isBackup() {
        return backup;
    }

    public void setBackup(boolean backup) {
        this.backup = backup;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public boolean isBleSound() {
        return bleSound;
    }

    public void setBleSound(boolean bleSound) {
        this.bleSound = bleSound;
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

    public String getDecryptKey() {
        return decryptKey;
    }

    public void setDecryptKey(String decryptKey) {
        this.decryptKey = decryptKey;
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

    public String getDid() {
        return did;
    }

    public void setDid(String did) {
        this.did = did;
    }

    public int getDvPmcId() {
        return dvPmcId;
    }

    public void setDvPmcId(int dvPmcId) {
        this.dvPmcId = dvPmcId;
    }

    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getExtendtp() {
        return extendtp;
    }

    public void setExtendtp(String extendtp) {
        this.extendtp = extendtp;
    }

    public boolean isFamily() {
        return family;
    }

    public void setFamily(boolean family) {
        this.family = family;
    }

    public String getFingerPrintVersion() {
        return fingerPrintVersion;
    }

    public void setFingerPrintVersion(String fingerPrintVersion) {
        this.fingerPrintVersion = fingerPrintVersion;
    }

    public String getFingerprintSpecialMode() {
        return fingerprintSpecialMode;
    }

    public void setFingerprintSpecialMode(String fingerprintSpecialMode) {
        this.fingerprintSpecialMode = fingerprintSpecialMode;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public String getGuestKey() {
        return guestKey;
    }

    public void setGuestKey(String guestKey) {
        this.guestKey = guestKey;
    }

    public String getGwModel() {
        return gwModel;
    }

    public void setGwModel(String gwModel) {
        this.gwModel = gwModel;
    }

    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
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

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getIothost() {
        return iothost;
    }

    public void setIothost(String iothost) {
        this.iothost = iothost;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public boolean isLedPush() {
        return ledPush;
    }

    public void setLedPush(boolean ledPush) {
        this.ledPush = ledPush;
    }

    public String getLedSensitivity() {
        return ledSensitivity;
    }

    public void setLedSensitivity(String ledSensitivity) {
        this.ledSensitivity = ledSensitivity;
    }

    public String getLockName() {
        return lockName;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public String getLockPwd() {
        return lockPwd;
    }

    public void setLockPwd(String lockPwd) {
        this.lockPwd = lockPwd;
    }

    public String getLockSettingType() {
        return lockSettingType;
    }

    public void setLockSettingType(String lockSettingType) {
        this.lockSettingType = lockSettingType;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public boolean isLongTerm() {
        return longTerm;
    }

    public void setLongTerm(boolean longTerm) {
        this.longTerm = longTerm;
    }

    public String getMac() {
        return mac;
    }

    public void setMac(String mac) {
        this.mac = mac;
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

    public String getNewExtend() {
        return newExtend;
    }

    public void setNewExtend(String newExtend) {
        this.newExtend = newExtend;
    }

    public String getOtlkmod() {
        return otlkmod;
    }

    public void setOtlkmod(String otlkmod) {
        this.otlkmod = otlkmod;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(String pcStatus) {
        this.pcStatus = pcStatus;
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

    public String getProfessionMode() {
        return professionMode;
    }

    public void setProfessionMode(String professionMode) {
        this.professionMode = professionMode;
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

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public String getScreenVersion() {
        return screenVersion;
    }

    public void setScreenVersion(String screenVersion) {
        this.screenVersion = screenVersion;
    }

    public int getSecureLightInd() {
        return secureLightInd;
    }

    public void setSecureLightInd(int secureLightInd) {
        this.secureLightInd = secureLightInd;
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

    public boolean isSubAdminActive() {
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

    public boolean isSupportVideo() {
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

    public String getUnicodeName() {
        return unicodeName;
    }

    public void setUnicodeName(String unicodeName) {
        this.unicodeName = unicodeName;
    }

    public List<UserAccount> getUserAccounts() {
        return userAccounts;
    }

    public void setUserAccounts(List<UserAccount> userAccounts) {
        this.userAccounts = userAccounts;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getVersionLed() {
        return versionLed;
    }

    public void setVersionLed(String versionLed) {
        this.versionLed = versionLed;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    public String getZwaveId() {
        return zwaveId;
    }

    public void setZwaveId(String zwaveId) {
        this.zwaveId = zwaveId;
    }

    /**
     * The accessor names keep the field's lowercase "e" after "get" and "set" rather than
     * capitalising it, so callers must use geteBadge… and seteBadge… exactly as written.
     */
    public String geteBadgeHighRandomNumber() {
        return eBadgeHighRandomNumber;
    }

    public void seteBadgeHighRandomNumber(String eBadgeHighRandomNumber) {
        this.eBadgeHighRandomNumber = eBadgeHighRandomNumber;
    }

    public String geteBadgeLowRandomNumber() {
        return eBadgeLowRandomNumber;
    }

    public void seteBadgeLowRandomNumber(String eBadgeLowRandomNumber) {
        this.eBadgeLowRandomNumber = eBadgeLowRandomNumber;
    }

    /** The backup record of a lock: every field the lock bean has under the same name. */
    public static BackupLockBean getBackupLockBean(BluetoothBean bluetoothBean) {
        // Starts from an empty bean, so any field not set below keeps its default value.
        BackupLockBean bean = new BackupLockBean();
        // The lock's uuid serves as the record id; it is set again as uuid further down.
        bean.setId(bluetoothBean.getUuid());
        bean.setAdminCheckinData(bluetoothBean.getAdminCheckinData());
        bean.setAesKey(bluetoothBean.getAesKey());
        bean.setAlarmMode(bluetoothBean.getAlarmMode());
        bean.setAudio(bluetoothBean.getAudio());
        bean.setBackup(bluetoothBean.isBackup());
        bean.setBleName(bluetoothBean.getBleName());
        bean.setBleSound(bluetoothBean.isBleSound());
        bean.setCameraVersion(bluetoothBean.getCameraVersion());
        bean.setClientId(bluetoothBean.getClientId());
        bean.setCommId(bluetoothBean.getCommId());
        bean.setDeviceName(bluetoothBean.getDeviceName());
        bean.setDeviceSecret(bluetoothBean.getDeviceSecret());
        bean.setEndTime(bluetoothBean.getEndTime());
        bean.setExtendtp(bluetoothBean.getExtendTp());
        bean.setGatewayVersion(bluetoothBean.getGatewayVersion());
        bean.setGuestKey(bluetoothBean.getGuestKey());
        bean.setHouseId(bluetoothBean.getHouseId());
        bean.setHubId(bluetoothBean.getHubId());
        bean.setHubVersion(bluetoothBean.getHubVersion());
        bean.setIothost(bluetoothBean.getIothost());
        bean.setLedPush(bluetoothBean.isLedPush());
        bean.setLockName(bluetoothBean.getLockName());
        bean.setLockPwd(bluetoothBean.getLockPwd());
        // String.valueOf turns the lock bean's type into text, for example 2 into "2"; the
        // restores read it back from this text form.
        bean.setLockType(String.valueOf(bluetoothBean.getLockType()));
        bean.setLongTerm(bluetoothBean.isLongTerm());
        bean.setMac(bluetoothBean.getMac());
        bean.setMainBoardVersion(bluetoothBean.getMainBoardVersion());
        bean.setMasterCode(bluetoothBean.getMasterCode());
        bean.setPaymentType(bluetoothBean.getPaymentType());
        bean.setPcStatus(bluetoothBean.getPcStatus());
        bean.setPinCrazy(bluetoothBean.getPinCrazy());
        bean.setPowerSavingModel(bluetoothBean.getPowerSavingModel());
        bean.setProductId(bluetoothBean.getProductId());
        bean.setProductKey(bluetoothBean.getProductKey());
        bean.setRfid(bluetoothBean.getRfid());
        bean.setRftype(bluetoothBean.getRftype());
        bean.setRoomId(bluetoothBean.getRoomId());
        bean.setSensorName(bluetoothBean.getSensorName());
        bean.setShowVersion(bluetoothBean.getShowVersion());
        bean.setSubAdminActive(bluetoothBean.isSubAdminActive());
        bean.setSubBoardVersion(bluetoothBean.getSubBoardVersion());
        bean.setSupportVideo(bluetoothBean.isSupportVideo());
        bean.setTimeZone(bluetoothBean.getTimeZone());
        bean.setTimeZoneId(bluetoothBean.getTimeZoneId());
        bean.setUnicodeName(bluetoothBean.getUnicodeName());
        bean.setUuid(bluetoothBean.getUuid());
        bean.setVersion(bluetoothBean.getVersion());
        // Read from LockerConfig by uuid rather than from the bean; a lock with no stored number
        // gets whatever LockerConfig returns for a missing entry.
        bean.seteBadgeHighRandomNumber(LockerConfig.getEBadgeHighRandomNumber(bluetoothBean.getUuid()));
        bean.seteBadgeLowRandomNumber(LockerConfig.getEBadgeLowRandomNumber(bluetoothBean.getUuid()));
        // The lock's stored settings the restores read back (UserManager.importLock and the others).
        String uuid = bluetoothBean.getUuid();
        // getAutoTypeInt is written as decimal text, for example 3 as "3".
        bean.setOtlkmod(String.valueOf(LockerConfig.getLockSetting2ByUuid(uuid).getAutoTypeInt()));
        bean.setZwaveId(LockerConfig.getZWaveId(uuid));
        // The stored light sensitivity becomes decimal text through String.valueOf.
        bean.setLedSensitivity(String.valueOf(LockerConfig.getLightSensitivity(uuid)));
        bean.setVersionLed(LockerConfig.getLightVersion(uuid));
        bean.setScreenVersion(LockerConfig.getScreenVersion(uuid));
        bean.setFingerPrintVersion(LockerConfig.getFingerPrintVersion(uuid));
        // This must run before the autoLock choice below, because that choice reads the value back
        // through getLockSettingType. If the two steps were swapped, type would be null and
        // autoLock would always take the stored delay.
        bean.setLockSettingType(String.valueOf(LockerConfig.getLockSettingType(uuid)));
        // The restores store autoLock as the auto-lock time and take the lock type from it: "1" auto,
        // "3" manual, any other value a delay time.
        String type = bean.getLockSettingType();
        // Example: a lock setting type of 3 stores "3" in autoLock, which a restore reads as
        // manual. A type of 2 stores LockerConfig.getAutoLock(uuid), the delay time, instead.
        bean.setAutoLock("1".equals(type) || "3".equals(type) ? type : LockerConfig.getAutoLock(uuid));
        // Stored as the text flag "1" or "0", not as a boolean.
        bean.setFingerprintSpecialMode(LockerConfig.isFingerprintSpecialMode(uuid) ? "1" : "0");
        // Profession mode is kept as a marker string: "PM" when it is on, empty text when it is
        // off.
        bean.setProfessionMode(LockerConfig.isProfessionMode(uuid) ? "PM" : "");
        // The bean still lacks the fields listed on the class, such as the admin token, user
        // accounts and work-space ids.
        return bean;
    }
    /**
     * salesChnl, status and paidPlan are declared after the factory, which does not set them, so
     * they are null on a bean it builds.
     */
    private String salesChnl;
    private String status;
    private String paidPlan;

    public String getSalesChnl() {
        return salesChnl;
    }

    public void setSalesChnl(String salesChnl) {
        this.salesChnl = salesChnl;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getPaidPlan() {
        return paidPlan;
    }

    public void setPaidPlan(String paidPlan) {
        this.paidPlan = paidPlan;
    }

    /** Set on locks restored from a work space (WorkSpaceUtil.createBackupLockBean). */
    private boolean quarinorPro;

    /**
     * A boolean getter with a "get" rather than "is" prefix; getBackupLockBean leaves the value
     * false.
     */
    public boolean getQuarinorPro() {
        return quarinorPro;
    }

    public void setQuarinorPro(boolean quarinorPro) {
        this.quarinorPro = quarinorPro;
    }

    /** The work space (property manager and building) a restored lock belongs to. */
    private long pmcId;
    /**
     * pmcId and buildingId are longs that stay 0 unless set; getBackupLockBean sets neither.
     */
    private long buildingId;

    /**
     * Distinct from the int dvPmcId above, and neither one is derived from the other in this
     * class.
     */
    public long getPmcId() {
        return pmcId;
    }

    public void setPmcId(long pmcId) {
        this.pmcId = pmcId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }
}
