/*
 * Holds one lock's record for the app: identity, credentials, firmware versions, pairing and
 * permission data, and the role of the current account on that lock. Getters mostly replace null
 * or empty fields with fixed fallbacks ("", "0", "1", 0), so callers seldom see null. Version
 * checks pass the lock's version field, or a hub version string split by getHubVersion, to
 * HexUtils or to the dotted-number comparison here. Credential helpers build encrypted codes from
 * masterCode and uuid, reversing masterCode for the guest forms. Several getters read LockerConfig
 * and KeyManager as well, and getMainBoardVersion writes back into the bean.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.common.StringCommon;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.pay.PayLevel;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;

import java.io.Serializable;

public class BluetoothBean implements Serializable {

    private String uuid;//设备ID
    private String mac;
    private String lockName;//锁名
    /**
     * Starts as "" so getLockPwd only maps a null set later; copy() does not carry this field, so
     * a copy always holds "".
     */
    private String lockPwd = "";//钥匙
    private String masterCode;//密码
    private String guestKey;//房客钥匙
    private String pwdId;//代表锁上第几号用户
    private String beginDate;//开始时间
    private String endDate;//结束时间
    private String alarmMode;//报警模式
    private String progKeyStatus;//编程状态
    private String lockType;
    private String remark;//备注名
    /**
     * Starts as "" and feeds every support_V and version-range check below, which all pass it to
     * HexUtils.isVersionAtLeast.
     */
    private String version = "";//版本号
    private String hubVersion;//中心网关的固件版本号
    private String timeZone;//时区
    private String enc;//加密方式
    private String role;//角色
    private String roleName;//角色名称
    private int cmdTag;//群组解锁标记
    private long userId;//用户ID
    private String aesKey;//加密传输掩码
    private String bleName;//广播名
    private boolean isAddNew = false;//是否是需要往服务端添加的
    private String clientId;//网关云端id
    private String productKey;
    private String deviceName;
    private String deviceSecret;
    private String iothost;
    private boolean remoteControl;
    private String hmc;//加密授权码
    private int rftype;
    private String rfid;
    private boolean isBindRFSensor; //是否绑定了门磁
    private String houseBg;//背景
    private String hubId;//中心网关的ID
    private long houseId;//家Id
    private long roomId;//房间Id
    private String roomName;//房间名
    private long buildingId;
    private String token;
    private boolean byLongTerm = false;
    /**
     * Only the value 1 counts as open in getWirelessDoorSensorStatus; any other value reads as
     * closed.
     */
    private int doorSensorStatus = 0;//0 无门磁或锁门 1 开门
    private boolean isOpen;//是否处于开门状态
    private int position;//对象在系统数组中的位置
    private int autoLockTime;//自动闭锁延迟时间
    private boolean notBackupName;//当一开始备份名称是默认的名称则不上送服务器
    private int isBackups;
    private int audio;//是否静音
    private int pinCrazy;//密码乱序
    private String timeZoneId;//时区id
    private String serialNum;//设备序列号
    /**
     * 渠道ID
     */
    private String salesChnl;
    private String adminCheckinData;//云端传输数据
    private boolean hasOACPermissionAdmin;//是否允许主管授权
    private int LockStatus = 0;//锁的状态
    private WeekBean mWeekBean;//时间权限及重复
    private String aipnDid = "";
    private String aipnPassword = "";
    private String aipnName = "";
    private long adminId;
    private String aipnType = "";
    /**
     * The four board version strings start as "0", which their getters also return for null or
     * empty values, so the int getters yield 0 until a real number is stored.
     */
    private String gatewayVersion = "0";
    private String cameraVersion = "0";
    private String mainBoardVersion = "0";
    private String subBoardVersion = "0";
    private String lightVersion;
    private String pcStatus;//passcode状态
    private AlwaysOpenModeBean awaysBean;//始终开门模式
    private boolean bleSound;//蓝牙音效
    private String zone;//时区
    private String showVersion;
    private int eType;
    private String eBadgeRandomNumber;
    private boolean isHost; //区分是TU还是host
    private boolean isLongTerm;
    private int connectStatus; //锁此时的蓝牙连接状态
    private boolean isPay;
    private int productId;//产品ID
    private String commId;
    private long pmcId;//安全码的id
    private String hostMasterCode = "";//host的masterCode
    private int multipleVerification;//是否设置PIN+指纹
    private int paymentType = 0;
    private String accountRole;//隶属账号角色
    private int powerSavingModel;//低电模式开关
    private int openLevel;
    private String sensorName = ""; //门磁名称
    /**
     * Bit flags read by hasStaffVideoDoorbell (value 1), hasVideoDoorbell (value 2) and
     * hasAppSetting (value 4); a negative value is treated as unknown.
     */
    private int permission = 0;//权限位
    private String extendTp;
    private String status;
    private String familyModeUpdateTime = "";//最后同步家庭模式时间
    private String tp; //账号类型
    private String dotMatrixDisplayVersion = "";//点阵显示屏版本
    private String unicodeName;
    private int userIndex;
    private int userType;

    private String keyBoardType; //键盘类型

    /**
     * Each support_V helper passes its fixed threshold first and the lock firmware version second
     * to HexUtils.isVersionAtLeast, so the result follows this bean's current version field.
     */
    private boolean support_V5_02_00() {
        return HexUtils.isVersionAtLeast("5.02.00", version);
    }

    private boolean support_V5_02_02() {
        return HexUtils.isVersionAtLeast("5.02.02", version);
    }

    private boolean support_V4_10_01() {
        return HexUtils.isVersionAtLeast("4.10.01", version);
    }

    private boolean support_V4_09_48() {
        return HexUtils.isVersionAtLeast("4.09.48", version);
    }

    private boolean support_V8_02_54() {
        return HexUtils.isVersionAtLeast("8.02.54", version);
    }

    private boolean support_V8_01_19() {
        return HexUtils.isVersionAtLeast("8.01.19", version);
    }

    private boolean support_V8_02_63() {
        return HexUtils.isVersionAtLeast("8.02.63", version);
    }

    private boolean support_V4_13_01() {
        return HexUtils.isVersionAtLeast("4.13.01", version);
    }

    public String geteBadgeRandomNumber() {
        return eBadgeRandomNumber;
    }

    public int geteType() {
        return eType;
    }

    public String getHubId() {
        return hubId;
    }

    public long getHouseId() {
        return houseId;
    }

    public long getRoomId() {
        return roomId;
    }

    public String getGuestKey() {
        return guestKey;
    }

    public int getAutoLockTime() {
        return autoLockTime;
    }

    public int getAudio() {
        return audio;
    }

    public int getPinCrazy() {
        return pinCrazy;
    }

    /**
     * The source depends on pairing: with both WiFi and sensor paired, the state comes from
     * LockerConfig keyed by uuid, where 1 means open; otherwise it comes from the doorSensorStatus
     * field.
     */
    public boolean getWirelessDoorSensorStatus() {
        boolean bln = false;
        if (isPairWiFi() && isPairsSensor()) {//配对了WiFi和门磁时读取本地保存的状态
            bln = LockerConfig.getWirelessDoorSensorStatus(uuid) == 1;
        } else {
            bln = doorSensorStatus == 1;
        }
        return bln;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public String getAdminCheckinData() {
        return adminCheckinData;
    }

    public long getAdminId() {
        return adminId;
    }

    /**
     * 主管授权
     */
    public boolean hasOACPermission() {
        // True if either the host check or the sub-admin check grants it; the host check runs
        // first and its result short-circuits the second.
        return hostHasOACPermission() || subAdminHasOACPermission();
    }

    /**
     * Falls back only on null: a bleName of "" is returned as is, not replaced by lockName.
     */
    public String getBleName() {
        if (bleName != null) {
            return bleName;
        } else if (lockName != null) {
            return lockName;
        }
        return "";
    }

    public String getProductKey() {
        return productKey;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public String getClientId() {
        return clientId;
    }

    /**
     * False for the three PGD898 models and true for every other lock type.
     */
    public boolean autoLockRegardAsNotRfSensor() {
        return !isPGD898() && !isPGD898S() && !isPGD898X();
    }

    public String getEncryptDid() {
        // Maps a null uuid to "" without calling KeyManager; any other uuid, "" included, goes
        // through KeyManager.encryptString.
        return uuid == null ? "" : KeyManager.getInstance().encryptString(uuid);
    }

    public String getDidHasCode() {
        // Masking with 0x7FFFFFFF clears the sign bit, so the text is never negative; a hashCode
        // of -5 (0xFFFFFFFB) becomes 2147483643.
        return uuid == null ? "" : String.valueOf(uuid.hashCode() & 0x7FFFFFFF);
    }

    public String getIothost() {
        return iothost;
    }

    public String getUnicodeName() {
        return unicodeName == null ? "" : unicodeName;
    }

    public String getUuid() {
        return uuid == null ? "" : uuid;
    }

    public String getMac() {
        return mac == null ? "" : mac;
    }

    /**
     * Half-open range on the lock version: true when version is at least min and not yet at max,
     * so a version equal to max is excluded.
     */
    public boolean betweenVersion(String min, String max) {
        return HexUtils.isVersionAtLeast(min, version) && !HexUtils.isVersionAtLeast(max, version);
    }

    public boolean greaterEqualVersion(String minVersion) {
        return HexUtils.isVersionAtLeast(minVersion, version);
    }

    /**
     * Compares the two arguments, not the hubVersion field, one dot-separated number at a time,
     * padding the shorter one with zeros. For example, "1.10" against "1.9" gives true because 10
     * > 9, and "1.2" against "1.2.0" also gives true, since equal versions return true. A null
     * argument gives false, and a part that is not an integer makes Integer.parseInt throw
     * NumberFormatException.
     */
    public boolean greaterHubVersion(String hubVersion1, String hubVersion2) {
        if (hubVersion1 == null || hubVersion2 == null) {
            return false;
        } else {
            String[] v1Array = hubVersion1.split("\\.");
            String[] v2Array = hubVersion2.split("\\.");
            int len = Math.max(v1Array.length, v2Array.length);
            for (int index = 0; index < len; index++) {
                int v1Value = index < v1Array.length ? Integer.parseInt(v1Array[index]) : 0;
                int v2Value = index < v2Array.length ? Integer.parseInt(v2Array[index]) : 0;
                if (v1Value > v2Value) return true;
                if (v1Value < v2Value) return false;
            }
            return true;
        }

    }

    /**
     * Second part of the split hub version, or "" when there are fewer than two parts; the ToInt
     * form below maps "" to 0.
     */
    public String getMinorHubVersion(String bleName) {
        String[] hubVersions = getHubVersion(bleName);
        if (hubVersions == null || hubVersions.length < 2) return "";
        return hubVersions[1];
    }

    public int getMinorHubVersionToInt(String bleName) {
        String minorVersion = getMinorHubVersion(bleName);
        if (TextUtils.isEmpty(minorVersion)) {
            return 0;
        } else {
            return StringCommon.Companion.toInt(minorVersion);
        }
    }

    /**
     * Third part, or "0" when there are fewer than three, unlike the minor getter, which falls
     * back to "".
     */
    public String getFixHubVersion(String bleName) {
        String[] hubVersions = getHubVersion(bleName);
        if (hubVersions == null || hubVersions.length < 3) return "0";
        return hubVersions[2];
    }

    public int getFixHubVersionToInt(String bleName) {
        String fixVersion = getFixHubVersion(bleName);
        if (TextUtils.isEmpty(fixVersion)) {
            return 0;
        } else {
            return StringCommon.Companion.toInt(fixVersion);
        }
    }

    /**
     * Fourth part, or "0" when there are fewer than four.
     */
    public String getBuildNumberHubVersion(String bleName) {
        String[] hubVersions = getHubVersion(bleName);
        if (hubVersions == null || hubVersions.length < 4) return "0";
        return hubVersions[3];
    }

    public int getBuildNumberHubVersionToInt(String bleName) {
        String buildNumberVersion = getBuildNumberHubVersion(bleName);
        if (TextUtils.isEmpty(buildNumberVersion)) {
            return 0;
        } else {
            return StringCommon.Companion.toInt(buildNumberVersion);
        }
    }

    /**
     * Only a null array is guarded here; the first element is returned without a length check.
     */
    public String getMajorHubVersion(String bleName) {
        String[] hubVersions = getHubVersion(bleName);
        if (hubVersions == null) return "";
        return hubVersions[0];
    }

    public int getMajorHubVersionToInt(String bleName) {
        String majorVersion = getMajorHubVersion(bleName);
        if (TextUtils.isEmpty(majorVersion)) return 0;
        return StringCommon.Companion.toInt(majorVersion);
    }

    /**
     * Supplies this lock's version and subBoardVersion to the four-argument overload, which
     * compares them with the given minimums.
     */
    public boolean checkMinVersionRequirements(String minVersion, String minSubBoardVersion) {
        return checkMinVersionRequirements(minVersion, minSubBoardVersion, version, subBoardVersion);
    }

    /**
     * Builds a field-by-field shallow copy: mWeekBean and awaysBean are shared with the original,
     * not cloned. Fields not assigned here, such as userId, aipnPassword, roomName, permission,
     * timeZoneId, hostMasterCode, lockPwd and accountRole, keep their declared initial values in
     * the copy. Callers must handle a null result, because any exception is caught and turned into
     * null.
     */
    public BluetoothBean copy() {
        try {
            BluetoothBean bean = new BluetoothBean();
            bean.uuid = uuid;
            bean.mac = mac;
            bean.lockName = lockName;
            bean.isHost = isHost;
            bean.isLongTerm = isLongTerm;
            bean.masterCode = masterCode;
            bean.pwdId = pwdId;
            bean.beginDate = beginDate;
            bean.endDate = endDate;
            bean.alarmMode = alarmMode;
            bean.progKeyStatus = progKeyStatus;
            bean.guestKey = guestKey;
            bean.isBackups = isBackups;
            bean.remark = remark;
            bean.version = version;
            bean.timeZone = timeZone;
            bean.enc = enc;
            bean.lockType = lockType;
            bean.houseBg = houseBg;
            bean.hubId = hubId;
            bean.hubVersion = hubVersion;
            bean.houseId = houseId;
            bean.roomId = roomId;
            bean.remoteControl = remoteControl;
            bean.productKey = productKey;
            bean.deviceName = deviceName;
            bean.deviceSecret = deviceSecret;
            bean.iothost = iothost;
            bean.rftype = rftype;
            bean.rfid = rfid;
            bean.hmc = hmc;
            bean.isBindRFSensor = isBindRFSensor;
            bean.isAddNew = isAddNew;
            bean.byLongTerm = byLongTerm;
            bean.token = token;
            bean.doorSensorStatus = doorSensorStatus;
            bean.isOpen = isOpen;
            bean.position = position;
            bean.notBackupName = notBackupName;
            bean.autoLockTime = autoLockTime;
            bean.audio = audio;
            bean.pinCrazy = pinCrazy;
            bean.serialNum = serialNum;
            bean.salesChnl = salesChnl;
            bean.adminCheckinData = adminCheckinData;
            bean.hasOACPermissionAdmin = hasOACPermissionAdmin;
            bean.mWeekBean = mWeekBean;
            bean.aipnDid = aipnDid;
            bean.aipnName = aipnName;
            bean.aipnType = aipnType;
            bean.gatewayVersion = gatewayVersion;
            bean.cameraVersion = cameraVersion;
            bean.mainBoardVersion = mainBoardVersion;
            bean.subBoardVersion = subBoardVersion;
            bean.bleName = bleName;
            bean.pcStatus = pcStatus;
            bean.aesKey = aesKey;
            bean.bleSound = bleSound;
            bean.zone = zone;
            bean.awaysBean = awaysBean;
            bean.connectStatus = connectStatus;
            bean.isPay = isPay;
            bean.productId = productId;
            bean.clientId = clientId;
            bean.powerSavingModel = powerSavingModel;
            bean.role = role;
            return bean;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public String getAccountRole() {
        return accountRole;
    }

    public String getAesKey() {
        return aesKey;
    }

    public String getAipnDid() {
        return aipnDid == null ? "" : aipnDid;
    }

    public String getAipnName() {
        if (TextUtils.isEmpty(aipnName)) {
            return "";
        }
        return aipnName;
    }

    public String getAipnPassword() {
        return aipnPassword;
    }

    public String getAipnType() {
        return aipnType;
    }

    public String getAlarmMode() {
        return alarmMode;
    }

    public AlwaysOpenModeBean getAlwaysBean() {
        // Creates the bean on first access and stores it, so later calls and changes made to the
        // returned object share the same instance.
        if (awaysBean == null) {
            awaysBean = new AlwaysOpenModeBean();
        }
        return awaysBean;
    }

    public String getBeginDate() {
        return beginDate;
    }

    /**
     * Parses only when StringUtils.isNumeric accepts beginDate; anything else, and any parse
     * failure such as overflow, gives 0.
     */
    public long getBeginDateMillis() {
        try {
            if (StringUtils.isNumeric(beginDate)) {
                return Long.parseLong(beginDate);
            }
            return 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    public long getBuildingId() {
        return buildingId;
    }

    public String getCameraVersion() {
        // Null or empty maps to "0", so getIntCameraVersion can parse it.
        if (cameraVersion != null && cameraVersion.length() > 0) {
            return cameraVersion;
        }
        return "0";
    }

    public int getCmdTag() {
        return cmdTag;
    }

    public String getCommId() {
        return commId;
    }

    public int getConnectStatus() {
        return connectStatus;
    }

    public int getDoorSensorStatus() {
        return doorSensorStatus;
    }

    public String getDotMatrixDisplayVersion() {
        if (dotMatrixDisplayVersion != null && !dotMatrixDisplayVersion.isEmpty()) {
            return dotMatrixDisplayVersion;
        }
        return "";
    }

    public String getEnc() {
        return enc;
    }

    public String getEncryptAipnDid() {
        return aipnDid == null ? "" : KeyManager.getInstance().encryptString(aipnDid);
    }

    public String getEncryptHubId() {
        return hubId == null ? "" : KeyManager.getInstance().encryptString(hubId);
    }

    /**
     * An empty or null code gives "" before HexUtils is called; otherwise the code is encrypted
     * against this lock's uuid.
     */
    public String getEncryptMc(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        return HexUtils.encryptCode(code, uuid);
    }

    public String getEndDate() {
        return endDate;
    }

    public long getEndDateMillis() {
        try {
            if (StringUtils.isNumeric(endDate)) {
                return Long.parseLong(endDate);
            }
            return 0L;
        } catch (Exception e) {
            e.printStackTrace();
            return 0L;
        }
    }

    /**
     * An empty endDate or "0" both mean no end, so the localized unlimited text is shown instead
     * of a formatted time.
     */
    public String getEndTime() {
        if (!TextUtils.isEmpty(endDate) && !"0".equals(endDate)) {
            return TimeUtils.getNum10StringByString(endDate);
        }
        return UIUtil.getString(R.string.unlimited);
    }

    public String getExtendTp() {
        return extendTp;
    }

    public int getFactoryResetRebootResId() {
        // Only the PGV528 gets its own restart message resource.
        if (isPGV528()) {
            return R.string.wait_restarting_528;
        }
        return R.string.wait_restarting;
    }

    public String getFamilyModeUpdateTime() {
        return familyModeUpdateTime;
    }

    public String getGatewayVersion() {
        if (gatewayVersion != null && gatewayVersion.length() > 0) {
            return gatewayVersion;
        }
        return "0";
    }

    /**
     * Reverses masterCode before deriving the key, so "1234" is passed as "4321" with uuid; if
     * either value is empty, the result is "".
     */
    public String getGuestAESKey() {
        if (!TextUtils.isEmpty(masterCode) && !TextUtils.isEmpty(uuid)) {
            return DataUtils.generateAesKey(new StringBuffer(masterCode).reverse().toString(), uuid);
        }
        return "";
    }

    /**
     * A stored guestKey wins; only when it is empty is the code derived from masterCode and uuid,
     * and "" is returned if either of those is empty.
     */
    public String getGuestEncryptMc() {
        if (TextUtils.isEmpty(guestKey)) {
            if (!TextUtils.isEmpty(masterCode) && !TextUtils.isEmpty(uuid)) {
                return HexUtils.encryptGuestCode(masterCode, uuid);
            }
            return "";
        }
        return guestKey;
    }

    /**
     * Access-user locks use userId. Otherwise the result is pwdId as a number, and because
     * getPwdId defaults to "1", a missing pwdId yields 1, not 0.
     */
    public long getGuestUserId() {
        if (isSupportAccessUser()) {
            return getUserId();
        }
        if (StringUtils.isNumeric(getPwdId())) {
            return Integer.parseInt(getPwdId());
        }
        return 0L;
    }

    public String getHmc() {
        return hmc;
    }

    /**
     * Ordinary host accounts, neither long-term nor staff, encrypt masterCode as is. Long-term and
     * staff accounts take the guest path, which prefers guestKey.
     */
    public String getHostEncryptMc() {
        if (!isLongTerm && !isStaff()) {
            if (!TextUtils.isEmpty(masterCode) && !TextUtils.isEmpty(uuid)) {
                return HexUtils.encryptCode(masterCode, uuid);
            }
            return "";
        }
        return getGuestEncryptMc();
    }

    public String getHostMasterCode() {
        return hostMasterCode;
    }

    public String getHouseBg() {
        return houseBg;
    }

    public String getHubIdHasCode() {
        // Same sign-clearing hash as getDidHasCode, but an empty hubId also gives "".
        if (!TextUtils.isEmpty(hubId)) {
            return String.valueOf(hubId.hashCode() & 0x7FFFFFFF);
        }
        return "";
    }

    public String getHubVersion() {
        return hubVersion;
    }

    public int getIntCameraVersion() {
        // Each int version getter parses the string form and returns 0 on any parse failure, for
        // example a dotted version such as "1.2".
        try {
            return Integer.parseInt(getCameraVersion());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getIntGatewayVersion() {
        try {
            return Integer.parseInt(getGatewayVersion());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getIntMainBoardVersion() {
        try {
            return Integer.parseInt(getMainBoardVersion());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getIntSubBoardVersion() {
        try {
            return Integer.parseInt(getSubBoardVersion());
        } catch (Exception e) {
            return 0;
        }
    }

    public int getIsBackups() {
        return isBackups;
    }

    public String getKeyBoardType() {
        return keyBoardType;
    }

    public String getLightVersion() {
        return lightVersion;
    }

    public String getLockName() {
        return lockName == null ? "" : lockName;
    }

    public String getLockPwd() {
        return lockPwd == null ? "" : lockPwd;
    }

    public int getLockStatus() {
        return LockStatus;
    }

    public int getLockType() {
        // Returns 1 when lockType is empty, not numeric, or fails to parse; parse failures are
        // also logged through LogUtils.crash.
        if (!TextUtils.isEmpty(lockType) && StringUtils.isNumeric(lockType)) {
            try {
                return Integer.parseInt(lockType);
            } catch (Exception e) {
                e.printStackTrace();
                LogUtils.crash("getLockType:" + e.getMessage());
                return 1;
            }
        }
        return 1;
    }

    public String getMainBoardVersion() {
        // Only a non-empty value other than "0" is returned directly.
        if (mainBoardVersion != null && !mainBoardVersion.isEmpty() && !"0".equals(mainBoardVersion)) {
            return mainBoardVersion;
        }
        // 未知时从本地配置读取，本次仍返回"0"
        if ("0".equals(mainBoardVersion)) {
            mainBoardVersion = LockerConfig.getMainBoardVersion(uuid);
        }
        return "0";
    }

    public String getMasterCode() {
        return masterCode;
    }

    public int getMediumLockRfidSize() {
        // Locks that support more RFIDs allow 999 entries, others 99.
        if (supportMoreRfid()) {
            return 999;
        }
        return 99;
    }

    public int getMultipleVerification() {
        return multipleVerification;
    }

    public String getNewGuestEncryptMc() {
        // Because && binds before ||, this reads as (not long-term and not staff) or masterCode
        // present. So a present masterCode always takes the reversed-code branch, even for
        // long-term or staff accounts. The guest fallback is reached only for long-term or staff
        // accounts with an empty masterCode, and there it can only return guestKey or "".
        if (!isLongTerm && !isStaff() || !TextUtils.isEmpty(masterCode)) {
            if (!TextUtils.isEmpty(masterCode) && !TextUtils.isEmpty(uuid)) {
                return HexUtils.encryptCode(new StringBuffer(masterCode).reverse().toString(), uuid);
            }
            return "";
        }
        return getGuestEncryptMc();
    }

    public int getOpenLevel() {
        return openLevel;
    }

    public PayLevel getPayLevel() {
        return PayLevel.Companion.getPayLevel(productId);
    }

    public int getPaymentType() {
        return paymentType;
    }

    public String getPcStatus() {
        return pcStatus;
    }

    public int getPermission() {
        return permission;
    }

    public long getPmcId() {
        return pmcId;
    }

    public int getPosition() {
        return position;
    }

    public int getPowerSavingModel() {
        return powerSavingModel;
    }

    public int getProductId() {
        return productId;
    }

    public String getProgKeyStatus() {
        return progKeyStatus;
    }

    public String getPwdId() {
        // A null or empty pwdId reads as "1".
        if (pwdId != null && pwdId.length() != 0) {
            return pwdId;
        }
        return "1";
    }

    /**
     * Falls back to 1 when pwdId is not an integer, matching the getPwdId default.
     */
    public int getPwdIdInt() {
        try {
            return Integer.parseInt(getPwdId());
        } catch (Exception e) {
            return 1;
        }
    }

    public String getPwdType() {
        // Family users get "TU"; every other account gets "GU".
        if (isFamilyUser()) {
            return "TU";
        }
        return "GU";
    }

    public String getRemark() {
        return remark;
    }

    public String getRfid() {
        return rfid;
    }

    public int getRftype() {
        return rftype;
    }

    public String getRole() {
        return role;
    }

    public String getRoleName() {
        return roleName;
    }

    public String getRoomName() {
        return roomName;
    }

    public String getSalesChnl() {
        return salesChnl;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getShowVersion() {
        // Prefers the display version; if it is null or empty, it returns the raw firmware
        // version.
        if (showVersion != null && showVersion.length() > 0) {
            return showVersion;
        }
        return version;
    }

    public String getStatus() {
        return status;
    }

    public String getSubBoardVersion() {
        if (subBoardVersion != null && !subBoardVersion.isEmpty()) {
            return subBoardVersion;
        }
        return "0";
    }

    public String getTimeZone() {
        // An empty stored zone falls back to the device's current time zone from TimeUtils.
        if (TextUtils.isEmpty(timeZone)) {
            return TimeUtils.getCurrentTimeZone();
        }
        return timeZone;
    }

    public String getToken() {
        return token;
    }

    public String getTp() {
        return tp;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public int getUserType() {
        return userType;
    }

    public String getVersion() {
        return version;
    }

    public WeekBean getWeekBean() {
        // Unlike getAlwaysBean, the fallback WeekBean is not stored, so changes to it are lost on
        // the next call.
        return mWeekBean == null ? new WeekBean() : mWeekBean;
    }

    public String getZone() {
        return zone;
    }

    /**
     * 权限位第3位：APP设置权限
     */
    public boolean hasAppSetting() {
        // Any negative permission means unknown and gives false. For permission 6 (binary 110),
        // this returns true, hasVideoDoorbell returns true and hasStaffVideoDoorbell returns
        // false.
        if (permission < 0) {
            return false;
        }
        return (permission & 4) >> 2 == 1;
    }

    public boolean hasLongTermNoSupportVideoDoorbell() {
        return isLongTerm && !hasVideoDoorbell();
    }

    public boolean hasLongTermSupportLockSettingPermission() {
        return isLongTerm && isVisitorSupportLockSettingPermission();
    }

    public boolean hasLongTermSupportVideoDoorbellPermission() {
        return isLongTerm && isVisitorSupportVideoDoorbellPermission();
    }

    public boolean hasNoUserAccessCode(String accessCode) {
        return isSupportAccessCode() && TextUtils.isEmpty(accessCode);
    }

    public boolean hasRemark() {
        // The literal text "null" is treated like an absent remark.
        return !TextUtils.isEmpty(remark) && !remark.equals("null");
    }

    /**
     * 权限位第1位：员工视频门铃权限
     */
    public boolean hasStaffVideoDoorbell() {
        if (permission < 0) {
            return false;
        }
        return (permission & 1) == 1;
    }

    /**
     * 权限位第2位：视频门铃权限，权限未知(-1)时按是否为摄像头锁判断
     */
    public boolean hasVideoDoorbell() {
        // Only -1 defers to isCameraLock; other negative values go through the bit test, so -2 has
        // value 2 set and returns true.
        if (permission == -1) {
            return isCameraLock();
        }
        return (permission & 2) >> 1 == 1;
    }

}
