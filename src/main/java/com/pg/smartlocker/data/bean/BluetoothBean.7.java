/*
 * Holds the state of one lock and its user's access as a flat Serializable bean, filled through
 * setters and read through boolean capability checks. Each check combines model predicates with
 * firmware version gates, and each gate hands a fixed version string plus the stored version to
 * HexUtils. Other checks pass this bean, or some of its fields, to BluetoothBeanManager,
 * DeviceVersionManager, FamilyUtil, StaffUtil or LockerConfig. The checks shown here store nothing
 * and recompute from the current fields on every call, so the version and rfid must be set before
 * they are asked. The door sensor status is the one value derived from an incoming
 * QueryLockStatusCmd rather than set directly.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.smartlocker.common.DeviceVersionManager;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.FamilyUtil;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.StaffUtil;

import java.io.Serializable;

/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping members changes it, and instances serialized earlier then fail to deserialize. No field
 * is transient, so the aesKey, deviceSecret and token strings are written out with everything
 * else.
 */
public class BluetoothBean implements Serializable {
    private String accountRole;
    private String adminCheckinData;
    private long adminId;
    private String aesKey;
    private String alarmMode;
    private boolean appKey;
    private int audio;
    private int autoLockTime;
    private AlwaysOpenModeBean awaysBean;
    private String beginDate;
    private boolean bleSound;
    private long buildingId;
    private boolean byLongTerm;
    private String clientId;
    private int cmdTag;
    private int connectStatus;
    private String deviceName;
    private String deviceSecret;
    private String eBadgeRandomNumber;
    private int eType;
    private String enc;
    private String endDate;
    private String extendTp;
    private String guestKey;
    private boolean hasLogPermission;
    private boolean hasOACPermissionAdmin;
    private boolean hasSettingsPermission;
    private boolean hcp;
    private String hmc;
    private String houseBg;
    private long houseId;
    private String hubId;
    private String hubVersion;
    private String iothost;
    /**
     * Holds the inverted encoding written by setIsBackups, so 0 is the value stored for true.
     */
    private int isBackups;
    private boolean isBindRFSensor;
    private boolean isHost;
    private boolean isLongTerm;
    private boolean isOpen;
    private boolean isPay;
    private boolean isSubAdmin;
    private boolean isSupportBindingHub;
    private boolean isSync;
    private boolean isUnlock;  //是否能开锁
    private String keyBoardType;
    private String lightVersion;//灯光版本
    private String lockType;
    private WeekBean mWeekBean;
    private String masterCode;
    private int multipleVerification;
    private boolean notBackupName;
    private int openLevel;
    private String pcStatus;
    private int pinCrazy;
    private long pmcId;
    private int position;
    private int powerSavingModel;
    private int productId;
    private String productKey;
    private String progKeyStatus;
    private String pwdId;
    private String remark;
    private boolean remoteControl;
    private String rfid;
    private int rftype;
    private String role;
    private String roleName;
    private long roomId;
    private String roomName;
    private String salesChnl;
    private String serialNum; //序列号
    private String showVersion;
    private String status;
    private boolean subAdminActive;
    private String timeZone;
    private String timeZoneId;
    private String token;
    private String tp;
    private String unicodeName;
    private long userId;
    private int userIndex;
    private int userType;
    private String uuid;
    private String zone;
    /**
     * From here on the fields carry initializers, so a fresh bean reports an empty lockPwd and
     * version, and "0" for the four board version strings, rather than null. The fields above
     * start at Java defaults: null, 0 or false.
     */
    private String lockPwd = "";
    private String version = "";
    private boolean isAddNew = false;
    /**
     * setDoorSensorStatus writes only 1 or 2, so 0 means that method has not yet applied a status.
     */
    private int doorSensorStatus = 0;
    private String aipnDid = "";
    private String aipnPassword = "";
    private String aipnName = "";
    private String aipnType = "";
    private String gatewayVersion = "0";
    private String cameraVersion = "0";
    private String mainBoardVersion = "0";
    private String subBoardVersion = "0";
    private boolean isLedPush = false;
    private int LockStatus = 0;
    private String familyModeUpdateTime = "";
    private boolean isTempLockTable = false;
    private int paymentType = 0;
    private String commId = "";
    private String hostMasterCode = "";
    private String sensorName = "";
    private int permission = 0;
    /**
     * Starts true, unlike the other flags, so video support is assumed until
     * setSupportVideo(false) is called.
     */
    private boolean isSupportVideo = true;
    private String dotMatrixDisplayVersion = "";
    private boolean isRepair = false;
    private String mac;
    private String bleName;
    private String lockName;

    /**
     * The rule lives in BluetoothBeanManager, which receives this whole bean.
     */
    public boolean isVirtualKeyboard() {
        return BluetoothBeanManager.isVirtualKeyboard(this);
    }

    public boolean isVirtualKeyboardOac() {
        // Because && binds tighter than ||, each model is paired only with its own version gate.
        // The five PGD899 variants at the end qualify with no version gate at all. Example: a
        // PGK798HK bean returns true exactly when support_V1_00_39 holds, whatever
        // support_V2_02_70 says.
        return isPGD7Y() && support_V2_02_70() || isPGD7A() && support_V2_02_70() || isPGD7YW() && support_V2_02_70()
                || isPGD7YFNM() && support_V2_02_70() || isPGK7SWHK() && support_V1_00_62()
                || isPGK728WHK() && support_V1_00_62() || isPGK728WRHK() && support_V1_00_62()
                || isPGK798HK() && support_V1_00_39() || isPGD899G() || isPGD899GR() || isPGD899BR() || isPGD899B()
                || isPGD899F();
    }

    public boolean isVisageZenoSeriesDeadbolt() {
        // Only one model qualifies, and there is no version gate.
        return isPGK728WRHK();
    }

    public boolean isVision() {
        // Pure model list with no version gate. Every model accepted by isVisionBind is also in
        // this list, so isVisionBind true implies isVision true.
        return isPGD798() || isPGI303FC() || isPGD698L() || isPGD698D() || isPGD898() || isPGD798C() || isPGD798NV()
                || isPGD899() || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S()
                || isPGD898X() || isPGD897D() || isPGD899X() || isPGD899G() || isPGD899GR() || isPGD899BR()
                || isPGD899B() || isPGD798UZ() || isPGK798HK() || isPGD898DS();
    }

    public boolean isVisionBind() {
        // A strict subset of the isVision list: the PGD898 family, PGD897D, the PGD899 family and
        // PGK798HK are left out.
        return isPGD798() || isPGI303FC() || isPGD698L() || isPGD698D() || isPGD798C() || isPGD798NV() || isPGD798D()
                || isPGD698LL() || isPGD698DL() || isPGD798UZ();
    }

    public boolean isVisitorSupportLockSettingPermission() {
        // Same body as isVisitorSupportVideoDoorbellPermission, so the two permission checks
        // always agree.
        return isCameraLock();
    }

    public boolean isVisitorSupportVideoDoorbell() {
        // Family or staff status alone is enough. The parentheses make hasVideoDoorbell a
        // requirement only on the 3-series unit owner and resident paths. Example: a resident on a
        // lock where hasVideoDoorbell is false gets false, while a family member on the same lock
        // gets true.
        return FamilyUtil.isFamily(this) || StaffUtil.Companion.isStaff(this)
                || (is3SeriesUnitOwner() || isResident()) && hasVideoDoorbell();
    }

    public boolean isVisitorSupportVideoDoorbellPermission() {
        return isCameraLock();
    }

    public boolean isWelcomeModeStatus() {
        // Like isVirtualKeyboard, the rule is in BluetoothBeanManager, which receives this whole
        // bean.
        return BluetoothBeanManager.isWelcomeModeStatus(this);
    }

    public boolean isWiFiLowEnergyRemoteMode() {
        // All three must hold, and evaluation stops at the first false. For a model without WiFi
        // low energy support, isClientIdNotEmpty and isRemoteControl are never consulted.
        return isSupportWiFiLowEnergy() && isClientIdNotEmpty() && isRemoteControl();
    }

    public boolean isWiredDoorSensorStatus() {
        // A null or empty rfid makes both this and isWirelessDoorSensorStatus false; otherwise
        // exactly one of them is true. Example: "ffffffff" counts as wired because the match
        // ignores case, while "00A1B2C3" counts as wireless.
        return !TextUtils.isEmpty(rfid) && rfid.equalsIgnoreCase("FFFFFFFF");
    }

    public boolean isWirelessDoorSensorStatus() {
        // With the literal on the left, the comparison itself cannot throw. The isEmpty guard is
        // what keeps an empty rfid from counting as wireless.
        return !TextUtils.isEmpty(rfid) && !"FFFFFFFF".equalsIgnoreCase(rfid);
    }

    public boolean lithiumBattery() {
        // is7ModeLithiumBattery covers its own set of models, and the listed models are added to
        // it without any firmware gate.
        return is7ModeLithiumBattery() || isPGD899() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD899X()
                || isPGD899G() || isPGK728WRHK() || isPGK798HK() || isPGD899GR() || isPGD899BR() || isPGD899B()
                || isPGD898DS();
    }

    public boolean needShowRemark() {
        // Reads the remark through getRemark(), not the field, and treats the literal text "null"
        // like an empty remark.
        String remark = getRemark();
        // LockerConfig.canShowRemark is asked first, with the uuid and enc fields. When it
        // refuses, the remark is never examined.
        return LockerConfig.canShowRemark(uuid, enc) && !TextUtils.isEmpty(remark) && !remark.equals("null");
    }

    public boolean newStartHandle() {
        // Each model is paired with its own gate, because && binds tighter than ||. PGD679 is true
        // when support_V3_10_01 holds without support_V4_00_00, or when support_V4_13_01 holds on
        // its own. PGD673DA defers to DeviceVersionManager with the whole bean. PGD679LZ and
        // PGD679DZ compare against "5.00.30" through greaterEqualVersion. PGD679LWE3 and
        // PGD679DWE3 need no gate.
        return isPGD228FN() && support_V3_01_01() || isPGD678FS() && support_V4_01_38()
                || isPGD679() && (support_V3_10_01() && !support_V4_00_00() || support_V4_13_01())
                || isPGD698L() && support_V3_10_01() || isPGD698D() && support_V3_10_01()
                || isPGD228FNC() && support_V1_02_01() || isPGD698LL() && support_V1_01_01()
                || isPGD698DL() && support_V1_01_01() || isPGD673DA() && DeviceVersionManager.supportNewStartHandle(this)
                || isPGD679LZ() && greaterEqualVersion("5.00.30") || isPGD679DZ() && greaterEqualVersion("5.00.30")
                || isPGD679LWE3() || isPGD679DWE3();
    }

    public boolean notAddSensor() {
        return isPGI303FC();
    }

    public boolean oneTimeActivation() {
        // Shares PGI303FC with notAddSensor, so that model answers true to both.
        return isPGI302W() || isPGI303FC();
    }

    public boolean onlySupport628F_V1_01_84() {
        // Unlike the support_ methods, the onlySupport_ group calls HexUtils.onlySupportVersion
        // and always reads through getVersion(). Each method fixes one literal version string and
        // differs from the others only in that string.
        return HexUtils.onlySupportVersion("1.01.84", getVersion());
    }

    public boolean onlySupport728_V1_01_11() {
        return HexUtils.onlySupportVersion("1.01.11", getVersion());
    }

    public boolean onlySupport728_V1_07_32() {
        return HexUtils.onlySupportVersion("1.07.32", getVersion());
    }

    public boolean onlySupport728_V1_07_45() {
        return HexUtils.onlySupportVersion("1.07.45", getVersion());
    }

    public boolean onlySupport728_V1_07_49() {
        return HexUtils.onlySupportVersion("1.07.49", getVersion());
    }

    public boolean onlySupport728_V1_07_50() {
        return HexUtils.onlySupportVersion("1.07.50", getVersion());
    }

    public boolean onlySupport728_V1_07_51() {
        return HexUtils.onlySupportVersion("1.07.51", getVersion());
    }

    public boolean onlySupport728_V1_07_53() {
        return HexUtils.onlySupportVersion("1.07.53", getVersion());
    }

    public boolean onlySupport728_V1_07_57() {
        return HexUtils.onlySupportVersion("1.07.57", getVersion());
    }

    public boolean resetToFactorySettings() {
        // The same four PGD899 variants also pass isVirtualKeyboardOac, isVision and
        // lithiumBattery without a version gate.
        return isPGD899G() || isPGD899GR() || isPGD899BR() || isPGD899B();
    }

    public void setAccountRole(String accountRole) {
        this.accountRole = accountRole;
    }

    public void setAddNew(boolean addNew) {
        isAddNew = addNew;
    }

    public void setAdminCheckinData(String adminCheckinData) {
        this.adminCheckinData = adminCheckinData;
    }

    public void setAdminId(long adminId) {
        this.adminId = adminId;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public void setAipnDid(String aipnDid) {
        this.aipnDid = aipnDid;
    }

    public void setAipnName(String aipnName) {
        this.aipnName = aipnName;
    }

    public void setAipnPassword(String aipnPassword) {
        this.aipnPassword = aipnPassword;
    }

    public void setAipnType(String aipnType) {
        this.aipnType = aipnType;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    public void setAlwaysBean(AlwaysOpenModeBean awaysBean) {
        this.awaysBean = awaysBean;
    }

    public void setAppKey(boolean appKey) {
        this.appKey = appKey;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public void setAutoLockTime(int autoLockTime) {
        this.autoLockTime = autoLockTime;
    }

    public void setBeginDate(String id) {
        this.beginDate = id;
    }

    public void setBindRFSensor(boolean isBindRFSensor) {
        this.isBindRFSensor = isBindRFSensor;
    }

    public void setBleName(String name) {
        this.bleName = name;
    }

    public void setBleSound(boolean bleSound) {
        this.bleSound = bleSound;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    public void setCameraVersion(String cameraVersion) {
        this.cameraVersion = cameraVersion;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public void setCmdTag(int cmdTag) {
        this.cmdTag = cmdTag;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public void setConnectStatus(int connectStatus) {
        this.connectStatus = connectStatus;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    // 1 when the reported sensor flag is set, otherwise 2; wired or paired sensors use the wired flag
    public void setDoorSensorStatus(QueryLockStatusCmd queryLockStatusCmd) {
        // A null command leaves the previous value untouched, so a bean that was never updated
        // keeps 0.
        if (queryLockStatusCmd != null) {
            // The branch is chosen from the stored rfid and from isPairsSensor, so setRfid must
            // run before this call. With rfid "FFFFFFFF" the wired flag is read. With an empty
            // rfid, only isPairsSensor can select the wired flag.
            if (isWiredDoorSensorStatus() || isPairsSensor()) {
                doorSensorStatus = queryLockStatusCmd.getWiredDoorSensorStatus() ? 1 : 2;
            } else {
                doorSensorStatus = queryLockStatusCmd.getDoorSensorStatus() ? 1 : 2;
            }
        }
    }

    public void setDotMatrixDisplayVersion(String dotMatrixDisplayVersion) {
        this.dotMatrixDisplayVersion = dotMatrixDisplayVersion;
    }

    public void setEnc(String enc) {
        this.enc = enc;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExtendTp(String extendTp) {
        this.extendTp = extendTp;
    }

    public void setFamilyModeUpdateTime(String familyModeUpdateTime) {
        this.familyModeUpdateTime = familyModeUpdateTime;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public void setGuestKey(String guestKey) {
        this.guestKey = guestKey;
    }

    public void setHasLogPermission(boolean hasLogPermission) {
        this.hasLogPermission = hasLogPermission;
    }

    public void setHasOACPermissionAdmin(boolean hasOACPermissionAdmin) {
        this.hasOACPermissionAdmin = hasOACPermissionAdmin;
    }

    public void setHasSettingsPermission(boolean hasSettingsPermission) {
        this.hasSettingsPermission = hasSettingsPermission;
    }

    public void setHcp(boolean hcp) {
        this.hcp = hcp;
    }

    public void setHmc(String hmc) {
        this.hmc = hmc;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setHostMasterCode(String hostMasterCode) {
        this.hostMasterCode = hostMasterCode;
    }

    public void setHouseBg(String houseBg) {
        this.houseBg = houseBg;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public void setHubVersion(String hubVersion) {
        this.hubVersion = hubVersion;
    }

    public void setIothost(String iothost) {
        this.iothost = iothost;
    }

    /**
     * The encoding is inverted: true stores 0 and false stores 1. Because the int field starts at
     * 0, a bean on which this is never called already holds the value that true would write.
     */
    public void setIsBackups(boolean isBackup) {
        if (isBackup) {
            isBackups = 0;
        } else {
            isBackups = 1;
        }
    }

    public void setKeyBoardType(String keyBoardType) {
        this.keyBoardType = keyBoardType;
    }

    public void setLedPush(boolean ledPush) {
        isLedPush = ledPush;
    }

    public void setLightVersion(String lightVersion) {
        this.lightVersion = lightVersion;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setLockPwd(String lockPwd) {
        this.lockPwd = lockPwd;
    }

    public void setLockStatus(int lockStatus) {
        LockStatus = lockStatus;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public void setLongTermGuest(boolean isLongTerm) {
        // Writes isLongTerm. byLongTerm is a separate flag, set only by setByLongTerm.
        this.isLongTerm = isLongTerm;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }

    public void setMainBoardVersion(String mainBoardVersion) {
        this.mainBoardVersion = mainBoardVersion;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public void setMultipleVerification(int multipleVerification) {
        this.multipleVerification = multipleVerification;
    }

    public void setNotBackupName(boolean notBackupName) {
        this.notBackupName = notBackupName;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setOpenLevel(int openLevel) {
        this.openLevel = openLevel;
    }

    public void setPay(boolean pay) {
        isPay = pay;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public void setPcStatus(String pcStatus) {
        this.pcStatus = pcStatus;
    }

    public void setPermission(int permission) {
        this.permission = permission;
    }

    public void setPinCrazy(int pinCrazy) {
        this.pinCrazy = pinCrazy;
    }

    public void setPmcId(long pmcId) {
        this.pmcId = pmcId;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setPowerSavingModel(int powerSavingModel) {
        this.powerSavingModel = powerSavingModel;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public void setProgKeyStatus(String progKeyStatus) {
        this.progKeyStatus = progKeyStatus;
    }

    public void setPwdId(String pwdId) {
        // A null argument is ignored, so pwdId keeps its previous value and cannot be cleared to
        // null through this setter. An empty string still overwrites it.
        if (pwdId != null) {
            this.pwdId = pwdId;
        }
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public void setRemoteControl(boolean remoteControl) {
        this.remoteControl = remoteControl;
    }

    public void setRepair(boolean isRepair) {
        this.isRepair = isRepair;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    public void setRftype(int rftype) {
        this.rftype = rftype;
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setRoleName(String roleName) {
        this.roleName = roleName;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public void setSalesChnl(String salesChnl) {
        this.salesChnl = salesChnl;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public void setShowVersion(String showVersion) {
        this.showVersion = showVersion;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public void setSubAdmin(boolean subAdmin) {
        this.isSubAdmin = subAdmin;
    }

    public void setSubAdminActive(boolean subAdminActive) {
        this.subAdminActive = subAdminActive;
    }

    public void setSubBoardVersion(String subBoardVersion) {
        this.subBoardVersion = subBoardVersion;
    }

    public void setSupportBindingHub(boolean supportBindingHub) {
        isSupportBindingHub = supportBindingHub;
    }

    public void setSupportVideo(boolean isSupportVideo) {
        this.isSupportVideo = isSupportVideo;
    }

    public void setSync(boolean isSync) {
        this.isSync = isSync;
    }

    public void setTempLockTable(boolean isTempLockTable) {
        this.isTempLockTable = isTempLockTable;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }

    public void setUnicodeName(String unicodeName) {
        this.unicodeName = unicodeName;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public void setUserType(int userType) {
        this.userType = userType;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setVersion(String version) {
        // This string feeds every version gate below. Some gates read the field directly and
        // others read it through getVersion(), so a change here reaches both kinds.
        this.version = version;
    }

    public void setWeekBean(WeekBean weekBean) {
        this.mWeekBean = weekBean;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public void seteBadgeRandomNumber(String eBadgeRandomNumber) {
        this.eBadgeRandomNumber = eBadgeRandomNumber;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    public String showFirmwareVersion() {
        // Returns getVersion() only when the lock is neither a camera lock nor supports front and
        // back upgrade; either capability switches to getShowVersion(). The showVersion field has
        // no initializer, so it stays null until setShowVersion runs, while version starts as an
        // empty string.
        if (!isCameraLock() && !isSupportFrontBackUpgrade()) {
            return getVersion();
        }
        return getShowVersion();
    }

    public boolean support228F_V1_00_37() {
        // This group reads the version field directly, whereas the 628A and 628F groups go through
        // getVersion(). The two forms agree only if that getter returns the field unchanged. Each
        // gate passes its fixed threshold string as the first argument to HexUtils.supportVersion.
        return HexUtils.supportVersion("1.00.37", version);
    }

    public boolean support228F_V1_00_41() {
        return HexUtils.supportVersion("1.00.41", version);
    }

    public boolean support302FC_v1_08_50() {
        return HexUtils.supportVersion("1.08.50", version);
    }

    public boolean support302FC_v1_08_90() {
        return HexUtils.supportVersion("1.08.90", version);
    }

    public boolean support528F_V1_02_33() {
        return HexUtils.supportVersion("1.02.33", version);
    }

    public boolean support628A_V0_00_47() {
        // The 628A group reads the stored version through getVersion() rather than from the field.
        return HexUtils.supportVersion("0.00.47", getVersion());
    }

    public boolean support628A_V1_00_60() {
        return HexUtils.supportVersion("1.00.60", getVersion());
    }

    public boolean support628A_V1_00_68() {
        return HexUtils.supportVersion("1.00.68", getVersion());
    }

    public boolean support628A_V1_00_84() {
        return HexUtils.supportVersion("1.00.84", getVersion());
    }

    public boolean support628A_V1_00_87() {
        return HexUtils.supportVersion("1.00.87", getVersion());
    }

    public boolean support628A_V1_00_88() {
        return HexUtils.supportVersion("1.00.88", getVersion());
    }

    public boolean support628A_V1_00_92() {
        return HexUtils.supportVersion("1.00.92", getVersion());
    }

    public boolean support628A_V1_00_93() {
        return HexUtils.supportVersion("1.00.93", getVersion());
    }

    public boolean support628A_V1_01_10() {
        return HexUtils.supportVersion("1.01.10", getVersion());
    }

    public boolean support628A_V1_01_16() {
        return HexUtils.supportVersion("1.01.16", getVersion());
    }

    public boolean support628FA01_V0_00_06() {
        // The 628FA01, 628FC and 628FN groups go back to reading the field directly, bypassing
        // getVersion().
        return HexUtils.supportVersion("0.00.06", version);
    }

    public boolean support628FA01_V1_02_06() {
        return HexUtils.supportVersion("1.02.06", version);
    }

    public boolean support628FC_V0_00_21() {
        return HexUtils.supportVersion("0.00.21", version);
    }

    public boolean support628FC_V0_00_30() {
        return HexUtils.supportVersion("0.00.30", version);
    }

    public boolean support628FC_V0_00_32() {
        return HexUtils.supportVersion("0.00.32", version);
    }

    public boolean support628FC_V1_00_36() {
        return HexUtils.supportVersion("1.00.36", version);
    }

    public boolean support628FC_V1_00_39() {
        return HexUtils.supportVersion("1.00.39", version);
    }

    public boolean support628FN_V1_02_27() {
        return HexUtils.supportVersion("1.02.27", version);
    }

    public boolean support628FN_V1_02_39() {
        return HexUtils.supportVersion("1.02.39", version);
    }

    public boolean support628FN_V1_02_42() {
        return HexUtils.supportVersion("1.02.42", version);
    }

    public boolean support628FN_V1_02_48() {
        return HexUtils.supportVersion("1.02.48", version);
    }

    public boolean support628FN_V1_02_52() {
        return HexUtils.supportVersion("1.02.52", version);
    }

    public boolean support628F_V0_00_78() {
        // The 628F group again reads through getVersion(). Its only difference from the
        // onlySupport628F method is which HexUtils helper is called.
        return HexUtils.supportVersion("0.00.78", getVersion());
    }

    public boolean support628F_V0_01_00() {
        return HexUtils.supportVersion("0.01.00", getVersion());
    }

    public boolean support628F_V1_01_30() {
        return HexUtils.supportVersion("1.01.30", getVersion());
    }

    public boolean support628F_V1_01_53() {
        return HexUtils.supportVersion("1.01.53", getVersion());
    }

    public boolean support628F_V1_01_72() {
        return HexUtils.supportVersion("1.01.72", getVersion());
    }

    public boolean support628F_V1_01_87() {
        return HexUtils.supportVersion("1.01.87", getVersion());
    }

    public boolean support628F_V1_01_93() {
        return HexUtils.supportVersion("1.01.93", getVersion());
    }

    public boolean support628F_V1_02_09() {
        return HexUtils.supportVersion("1.02.09", getVersion());
    }

    public boolean support628F_V1_02_17() {
        // Like every gate here, this passes the literal threshold first and the stored version
        // second. A new gate should keep that argument order and choose deliberately between the
        // field and getVersion().
        return HexUtils.supportVersion("1.02.17", getVersion());
    }
}
