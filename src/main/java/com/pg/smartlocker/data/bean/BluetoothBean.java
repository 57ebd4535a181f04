/*
 * Holds everything the app knows about one paired lock: identity, keys, firmware versions, hub and
 * gateway data, and the current user's role and permissions. Static helpers classify a lock in
 * three ways: by integer model code, by membership in fixed model-name lists, or by a substring
 * found in its serial number or Bluetooth name. Private predicates combine model checks with
 * firmware thresholds through HexUtils, sometimes preferring values cached in LockerConfig under
 * this lock's uuid or hubId over the fields. LockNameMapper and LockTypeMapper convert between
 * model names and model codes.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.bean.mapper.LockNameMapper;
import com.pg.smartlocker.data.bean.mapper.LockTypeMapper;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.quarinor.key.KeyManager;
import com.pg.smartlocker.common.StringCommon;
import com.pg.smartlocker.pay.PayLevel;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.common.util.BleUtil;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.DeviceManager;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.common.UserAccessFeatureChecker;
import com.pg.smartlocker.data.access.AccessUserPermission;
import com.pg.smartlocker.data.access.UserType;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.utils.BackupLockUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;
import com.pg.smartlocker.common.DeviceVersionManager;
import com.pg.camera.sdk.CameraManager;
import com.pg.smartlocker.data.bean.support.WakeUpCmdSupportManager;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.FamilyUtil;
import com.pg.smartlocker.utils.StaffUtil;
import com.pg.smartlocker.data.api.network.response.CacheStatus;
import com.pg.smartlocker.data.ble.cmd.UnlockCmd;
import com.pg.smartlocker.data.mqtt.model.StatusValue;
import com.pg.smartlocker.data.mqtt.model.response.DeviceState;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/*
 * Holds one lock's record for the app: identity, credentials, firmware versions, pairing and
 * permission data, and the role of the current account on that lock. Getters mostly replace null
 * or empty fields with fixed fallbacks ("", "0", "1", 0), so callers seldom see null. Version
 * checks pass the lock's version field, or a hub version string split by getHubVersion, to
 * HexUtils or to the dotted-number comparison here. Credential helpers build encrypted codes from
 * masterCode and uuid, reversing masterCode for the guest forms. Several getters read LockerConfig
 * and KeyManager as well, and getMainBoardVersion writes back into the bean.
 */
/*
 * Holds one lock's account, permission, connection, hub and accessory state, and answers
 * capability questions from that state. Most checks combine model predicates such as isPGD798()
 * with firmware predicates such as support_V4_00_00(), or compare integer codes kept in fields
 * such as userType, connectStatus, eType and isBackups. Some checks read outside the object:
 * LockerConfig supplies stored fingerprint versions, hub versions and sensor lists keyed by uuid
 * or hubId, and BluetoothBeanManager, OACManager and DeviceManager make the remaining decisions.
 * isBindRFSensor is the one check that writes back: it can fill isBindRFSensor and rfid from
 * stored accessories and then back the lock up.
 */
/*
 * Serializable model of one smart lock as the app sees it. It holds the user's relation to the
 * lock (ids, role, sub-admin flags, payment), its keys, its pairing data and a power status flag,
 * and it answers capability questions about that lock. Most answers start from getLockType():
 * single-model checks compare it with a fixed type code, and feature checks combine those model
 * checks with firmware gates such as greaterEqualVersion, betweenVersion and the support_V*
 * helpers. Some answers are handed to BluetoothBeanManager or DeviceVersionManager, which receive
 * this bean, and a few read per-lock settings from LockerConfig, keyed by uuid. None of the checks
 * shown caches anything, so each call recomputes its answer from the current fields.
 */
/*
 * Describes one paired lock and answers the app's feature questions about it. Fields keep the
 * serialized state: hub id and version, host, long-term and hub-binding flags, uuid, firmware
 * version, the aipn credentials and a video flag. Each isSupport… method builds its answer from
 * isPG… checks, from version checks such as support_V…, greaterEqualVersion and betweenVersion,
 * and from these fields. Some methods pass this to BluetoothBeanManager or DeviceVersionManager,
 * and some call other isSupport… methods here. Fields should be filled in before the queries run,
 * because answers such as hub cache status, BLE disconnect and the PGD898DS features read them
 * directly.
 */
/*
 * Holds one lock's record: uuid, hub id and version, validity dates, zone, role flags and user
 * type. It answers yes/no capability questions about that lock. Each answer is worked out on every
 * call and nothing is cached, so calls need no order. Some answers read a flag. Many combine model
 * tests, sometimes each paired with a firmware version gate. The rest pass this bean to
 * BluetoothBeanManager, WakeUpCmdSupportManager or DeviceVersionManager. A few read per-device
 * values stored in LockerConfig (keyed by uuid or hubId) or a global AppUtils setting, so the same
 * bean can give different answers as that stored state changes.
 */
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
/*
 * Answers capability questions about a lock from its stored firmware version string and, for the
 * composite checks near the end, from model predicates such as isPGD728F. Each single-version
 * method passes one fixed literal and the stored version to HexUtils.checkVersion and returns that boolean
 * unchanged. The version field is the only state, so these methods can be called in any order. The
 * composite methods OR together model predicates, version methods and calls to
 * BluetoothBeanManager or DeviceVersionManager, and they pass this bean so those helpers see the
 * same version and model data.
 */
/*
 * Holds everything the app keeps about one lock on a single Serializable object: identity,
 * credentials, hub and camera data, door-sensor state and settings. Feature gating runs through
 * the many support_ methods, each of which passes a fixed threshold and the stored firmware string
 * version to HexUtils.checkVersion. Model tests such as isPGD728 are combined with those version
 * tests to decide whether a feature is offered, and most of those answers are phrased as
 * "unSupport". The door-sensor code can be filled from the hub cache, an MQTT device state, a BLE
 * unlock command or a raw value, and all of them map to the same 0/1/2 codes. Hub checks take the
 * hub version as a parameter instead of reading the field.
 */
/**
 * Java serialization writes every non-transient field, so the AlwaysOpenModeBean and WeekBean
 * referenced here must also be serializable for the object to be written.
 */
/**
 * Implements Serializable with no transient fields, so every field below is part of the serialized
 * form; renaming or retyping a field changes that form.
 */
/**
 * Carries plain state only and implements Serializable, so every field, including the flags,
 * travels with the object through Java serialization.
 */
/**
 * No serialVersionUID is declared, so Java computes one from the class shape. Adding, removing or
 * retyping members changes it, and instances serialized earlier then fail to deserialize. No field
 * is transient, so the aesKey, deviceSecret and token strings are written out with everything
 * else.
 */
/**
 * Firmware version support checks that compare the stored version string with fixed version values,
 * and device capability checks built from those comparisons.
 */
/**
 * Serializable, so default serialization writes every non-transient field, including the nested
 * awaysBean and mWeekBean when they are non-null.
 */
public class BluetoothBean implements Serializable {
    public static final int CLOSE_REMOTE_CONTROL = 0;
    /**
     * doorSensorStatus starts at 0, which matches neither DOOR_SENSOR_OPEN nor DOOR_SENSOR_CLOSE,
     * so the state reads as neither open nor closed until it is assigned.
     */
    public static final int DOOR_SENSOR_CLOSE = 2;
    public static final int DOOR_SENSOR_OPEN = 1;
    public static String EXTRA_BLUETOOTH = "Bluetooth";
    public static final int OPEN_REMOTE_CONTROL = 1;
    public static final String SUB_ADMIN_ACTIVATED = "Y";
    public static final String SUB_ADMIN_INACTIVATED = "N";
    private String accountRole;
    private String adminCheckinData;
    private long adminId;
    private String  aesKey;
    private String alarmMode;
    private boolean appKey;
    /**
     * Read through isAudio, which is true only for exactly 1, so the default 0 and any other value
     * mean no audio.
     */
    private int audio;
    private int autoLockTime;
    private AlwaysOpenModeBean awaysBean;
    /**
     * Read together with endDate by isUnlimited: each side must be empty or "0" for the bean to
     * count as having no time limit.
     */
    private String beginDate;
    private boolean bleSound;
    private long buildingId;
    private boolean byLongTerm;
    private String clientId;
    private int cmdTag;
    //连接状态
    /**
     * Holds one of the ConnectStatus codes and starts at 0, which is INIT.
     */
    private int connectStatus;
    private String deviceName;
    private String deviceSecret;
    private String eBadgeRandomNumber;
    /**
     * The code 1 marks an eBadge lock in isEBadge, and isNewEBadge also needs isSupportNewEBadge.
     */
    private int eType;
    private String enc;
    private String endDate;
    private String extendTp;
    private String  guestKey;
    private boolean hasLogPermission;
    private boolean hasOACPermissionAdmin;
    private boolean hasSettingsPermission;
    private boolean hcp;
    private String hmc;
    private String houseBg;
    private long houseId;
    /**
     * isPairHub needs both hubId and deviceName to be non-empty, so either one being null or empty
     * means there is no hub pairing.
     * isSupportDisconnectBle needs this to be non-empty. isSupportHubCacheStatus needs it together
     * with hubVersion.
     * Used two ways: as the key for a stored hub version when hubVersion is empty, and as the
     * source of the two-way door sensor prefix test, which needs at least seven characters.
     */
    private String hubId;
    /**
     * Dotted version whose first number gives the hub generation in isG2 and isG3, which fall back
     * to the stored last version when this is empty; isG4, isG5 and isGreaterThanEqualG6 read only
     * the stored version.
     * isSupportHubCacheStatus ignores a hub version that is null, empty or "0.00.00".
     * May be empty; isSupportPushAlarm then falls back to the version stored for hubId, but this
     * field is never written by that fallback.
     */
    private String hubVersion;
    private String iothost;
    /**
     * Inverted flag: isBackup is true when this is 0, so a freshly built object already counts as
     * backed up.
     * Holds the inverted encoding written by setIsBackups, so 0 is the value stored for true.
     */
    private int isBackups;
    private boolean isBindRFSensor;
    /**
     * isSupportAirTransferFeature returns this flag as it is.
     */
    private boolean isHost;
    /**
     * When set, isSupportCheckOut is true even for a lock that supports access users.
     */
    private boolean isLongTerm;
    private boolean isOpen;
    private boolean isPay;
    private boolean isSubAdmin;
    /**
     * Backs isSupportBindingHub, which returns it directly.
     */
    private boolean isSupportBindingHub;
    private boolean isSync;
    private boolean isUnlock;
    private String keyBoardType;
    private String lightVersion;
    private String lockType;
    /**
     * Read by isRecurring; a null bean means the lock is not recurring.
     */
    private WeekBean mWeekBean;
    /**
     * isStaff requires this to be null or empty while aesKey and guestKey are both non-empty.
     */
    private String masterCode;
    private int multipleVerification;
    private boolean notBackupName;
    private int openLevel;
    // "Y": on, "N": off
    private String   pcStatus;
    /**
     * Only the value 1 turns on isPinCrazy; any other number, including the default 0, reads as
     * off.
     */
    private int pinCrazy;
    private long pmcId;
    /**
     * Position of this lock in a list, as the field comment says; nothing in this class reads or
     * writes it apart from toString.
     */
    private int position;
    private int powerSavingModel;
    private int productId;
    private String productKey;
    private String progKeyStatus;
    private String pwdId;
    private String remark;
    /**
     * Raw flag; isRemoteControl also requires that isCameraLock is false.
     */
    private boolean remoteControl;
    /**
     * A non-empty value alone makes isBindRFSensor report a bound sensor; that method can also
     * fill it with a stored sensor id.
     * A non-empty value is one of the conditions in isPairedDoorSensor.
     */
    private String rfid;
    private int rftype;
    /**
     * Compared case-insensitively with "unitOwner" in is3SeriesUnitOwner; null gives false.
     * lock role, e.g. "resident"
     */
    private String role;
    private String roleName;
    private long roomId;
    private String roomName;
    /**
     * 渠道ID
     */
    private String salesChnl;
    private String serialNum;
    private String showVersion;
    /**
     * Only the exact value "N" marks the lock as inactivated; null or empty reads as active.
     */
    private String status;
    private boolean subAdminActive;
    private String timeZone;
    private String timeZoneId;
    private String token;
    private String tp;
    private String unicodeName;
    /**
     * Together with adminId, this decides ownership: isOwner is true only when both are 0, which
     * is also the value a new bean starts with.
     */
    private long           userId;
    private int userIndex;
    /**
     * Integer code compared directly: 19 is the limited admin in isLimitAdmin, and 35 enables
     * unlimited time in isAdminSupportUnlimitedTime.
     * Only interpreted by isUnlimitedAdmin, which compares it with 35 exactly.
     */
    private int userType;
    //设备唯一ID
    /**
     * Identifies the lock for isSameLock and serves as the key for every LockerConfig lookup in
     * this class.
     * Key passed to LockerConfig.getFingerPrintVersion in isSupportFingerPrintVersion.
     * Key for the LockerConfig lookups of screen version, TF card and e-badge info, so those
     * answers depend on it matching the key the values were stored under.
     */
    private String uuid;
    private String zone;
    /**
     * The version threshold helpers at the end read this version field directly, so until it is
     * set they receive an empty string rather than null.
     * Starts as "" so getLockPwd only maps a null set later; copy() does not carry this field, so
     * a copy always holds "".
     * Starts empty, so isNotLockPwd stays true until a password is assigned.
     * From here on the fields carry initializers, so a fresh bean reports an empty lockPwd and
     * version, and "0" for the four board version strings, rather than null. The fields above
     * start at Java defaults: null, 0 or false.
     */
    private String lockPwd = "";
    /**
     * Starts as "" and feeds every support_V and version-range check below, which all pass it to
     * HexUtils.isVersionAtLeast.
     */
    //设备版本号
    /**
     * isSupportDSTCmd copies this into a local and passes it to checkMinVersionRequirements
     * together with the cached sub board version.
     * Starts as an empty string rather than null, so every HexUtils.checkVersion call gets a non-null second
     * argument until something assigns a new value. As a non-transient field of a Serializable
     * bean, it is written out with the object whenever the bean is serialized.
     * Starts as an empty string rather than null, so the support_ methods pass a non-null value to
     * checkVersion until something else assigns this field.
     */
    private String version = "";
    private boolean isAddNew = false;
    /**
     * Only the value 1 counts as open in getWirelessDoorSensorStatus; any other value reads as
     * closed.
     */
    //1:开门
    /**
     * setDoorSensorStatus writes only 1 or 2, so 0 means that method has not yet applied a status.
     * Every setDoorSensorStatus overload in this class writes only 1 or 2 unless the raw int
     * overload is given another value, so 0 remains until the first update.
     */
    private int doorSensorStatus = 0;
    /**
     * isAIPN needs both this and aipnPassword to be non-empty, so the empty defaults make it
     * false.
     * For PGD898DS, push switch, camera rights and environment check all require both aipnDid and
     * aipnPassword to be non-empty. TextUtils.isEmpty treats null and "" alike.
     */
    private String aipnDid = "";
    private String aipnPassword = "";
    private String aipnName = "";
    private String aipnType = "";
    /**
     * The gateway checks parse this value as a plain integer, so the default "0" gives 0 and fails
     * both the 95 and the 182 thresholds.
     * The four board version strings start as "0", which their getters also return for null or
     * empty values, so the int getters yield 0 until a real number is stored.
     * The four board and camera version strings default to "0" rather than empty.
     */
    private String gatewayVersion = "0";
    private String cameraVersion = "0";
    private String mainBoardVersion = "0";
    /**
     * This is the fallback that getCacheSubBoardVersion returns when LockerConfig has no cached
     * sub version for the uuid.
     */
    private String subBoardVersion = "0";
    private boolean isLedPush = false;
    private int LockStatus = 0;
    private String familyModeUpdateTime = "";
    /**
     * When true, isStaff always answers false, whatever the key fields hold.
     * Starts false and is only read back through isTempLockTable.
     */
    private boolean isTempLockTable=false;//是否临时添加的锁
    /**
     * Only a value above 0 counts as paid in isPaid, so the default 0 and any negative value both
     * mean unpaid.
     */
    private int    paymentType   = 0; // payment type
    private String commId = "";
    /**
     * Starts true, so the capability counts as present unless it is explicitly cleared; the same
     * holds for isSupportVideo.
     */
    private boolean isSupportUnlimitedAdmin = true;
    private String hostMasterCode = "";
    private String sensorName = "";
    /**
     * Bit flags read by hasStaffVideoDoorbell (value 1), hasVideoDoorbell (value 2) and
     * hasAppSetting (value 4); a negative value is treated as unknown.
     * Decoded through AccessUserPermission.from; only its log permission is read here, as a second
     * source next to hasLogPermission.
     * Defaults to 0; no method in this class interprets it.
     */
    private int permission = 0;
    /**
     * Defaults to true, so a lock that matches isNoVision counts as lite vision only once this is
     * set to false.
     * Defaults to true. isSupportCameraRights tests isSupportVideo() only in the PGD898 branch.
     * Defaults to true, so a bean whose flag was never set reports video support; unlike
     * isSupportRfidVideo, this is not derived from the model.
     * Starts true, unlike the other flags, so video support is assumed until
     * setSupportVideo(false) is called.
     */
    private boolean isSupportVideo = true;
    private String dotMatrixDisplayVersion = "";
    private boolean isRepair = false;
    private String mac;
    private String bleName;
    private String lockName;

    public BluetoothBean() {
    }

    /**
     * Requires the major part to match majorVersion exactly, then compares fix and build as one
     * number. The two strings are concatenated before parsing: if the fix part is "05" and the
     * build is "12", the text "0512" parses to 512, which passes when minFixBuild is 500. Text
     * that is not digits throws NumberFormatException, which is not caught here.
     */
    private boolean checkHubCacheVersion(String hubVersion, int majorVersion, int minFixBuild) {
        int majorHubVersionToInt = getMajorHubVersionToInt(hubVersion);
        int fixBuild = Integer.parseInt(getFixHubVersion(hubVersion) + getBuildNumberHubVersion(hubVersion));
        return majorHubVersionToInt == majorVersion && fixBuild >= minFixBuild;
    }

    /**
     * Applies the same test as checkHubCacheVersion: an exact major match plus a floor on the
     * concatenated fix and build number.
     */
    private boolean checkHubWtLockCfgVersion(String hubVersion, int majorVersion, int minFixBuild) {
        int majorHubVersionToInt = getMajorHubVersionToInt(hubVersion);
        int fixBuild = Integer.parseInt(getFixHubVersion(hubVersion) + getBuildNumberHubVersion(hubVersion));
        return majorHubVersionToInt == majorVersion && fixBuild >= minFixBuild;
    }

    /**
     * Every list getter builds a new ArrayList on each call, so a caller that modifies the result
     * changes only its own copy.
     */
    public static List<String> get2KList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGK798HK");
        return arrayList;
    }

    public static List<String> get301List() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGI301G");
        return arrayList;
    }

    public static List<String> get698VisionList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD698L");
        arrayList.add("PGD698D");
        arrayList.add("PGD698LL");
        arrayList.add("PGD698DL");
        return arrayList;
    }

    public static List<String> get798NVList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD798NV");
        return arrayList;
    }

    /**
     * Prefers the sub-board version cached in LockerConfig for this uuid. When the cache is null
     * or empty, it returns the field, whose default is "0".
     */
    private String getCacheSubBoardVersion() {
        String subVersion = LockerConfig.getSubVersion(this.uuid);
        return TextUtils.isEmpty(subVersion) ? this.subBoardVersion : subVersion;
    }

    public static List<String> getCredentialManager() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGA349");
        arrayList.add("PGA350");
        return arrayList;
    }

    public static List<String> getGuard228List() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD228FN");
        arrayList.add("PGD228FNC");
        return arrayList;
    }

    public static List<String> getGuard238List() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD238L");
        arrayList.add("PGD238T");
        return arrayList;
    }

    public static List<String> getGuardDuo679Dwe3List() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD679LWE3");
        return arrayList;
    }

    public static List<String> getGuardLevel679Lwe3List() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD679LWE3");
        return arrayList;
    }

    public static List<String> getIngressList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGI302FC");
        arrayList.add("PGI302W");
        return arrayList;
    }

    public static List<String> getIngressVisionList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGI303FC");
        return arrayList;
    }

    /**
     * Maps a model code to its name through LockTypeMapper; getMod does the reverse through
     * LockNameMapper.
     */
    public static String getLockModelName(int modelCode) {
        return LockTypeMapper.getLockModelName(modelCode);
    }

    public static List<String> getLuxCompactList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD688");
        arrayList.add("PGD688F");
        arrayList.add("PGD688FC");
        arrayList.add("PGD688C");
        arrayList.add("PGD688FN");
        arrayList.add("PGD688FA01");
        arrayList.add("PGD688FNC");
        arrayList.add("PGD688NC");
        return arrayList;
    }

    public static List<String> getLuxSecureDuoList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD678FS");
        arrayList.add("PGD678FA01");
        arrayList.add("PGD679");
        arrayList.add("PGK6SWH");
        arrayList.add("PGD673DA");
        arrayList.add("PGD679LEW");
        arrayList.add("PGK628WH");
        arrayList.add("PGD679DZ");
        return arrayList;
    }

    public static List<String> getLuxSecureZWAVEList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD768FNP");
        arrayList.add("PGD768NP");
        arrayList.add("PGD768FNPU");
        arrayList.add("PGD768NPU");
        arrayList.add("PGD768FNU");
        arrayList.add("PGD768NU");
        return arrayList;
    }

    public static List<String> getLuxSecureZWAVEMortiseList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD869FNHK");
        arrayList.add("PGD869FNUS");
        return arrayList;
    }

    /**
     * Maps a lock name to its integer model code, which is the value that the static isXxx(int)
     * predicates in this class test.
     */
    public static int getMod(String lockName) {
        return LockNameMapper.getModelCode(lockName);
    }

    public static List<String> getModel6SList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD6S");
        return arrayList;
    }

    public static List<String> getModel7AList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD7A");
        return arrayList;
    }

    public static List<String> getModel7SList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD7S");
        return arrayList;
    }

    public static List<String> getModel7YList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD7Y");
        arrayList.add("PGD7YA");
        arrayList.add("PGD7YW");
        arrayList.add("PGD7YFNE");
        arrayList.add("PGD7YFNM");
        return arrayList;
    }

    /**
     * Several names here also appear in other lists, such as PGD7A in getModel7AList and PGD7YFNM
     * in getModel7YList. A lookup across several lists can therefore match more than one.
     */
    public static List<String> getOtherList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD7A");
        arrayList.add("PGD728FNPU");
        arrayList.add("PGD227FNC");
        arrayList.add("PGD679LZ");
        arrayList.add("PGD679DZ");
        arrayList.add("PGD7YFNM");
        return arrayList;
    }

    public static List<String> getPinGenieProZenoSeriesDeadboltList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGK7SWHK");
        return arrayList;
    }

    public static List<String> getSafe528List() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGV528");
        return arrayList;
    }

    public static List<String> getSecureDeadboltList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD728");
        arrayList.add("PGD738");
        arrayList.add("PGD778");
        arrayList.add("PGD728FS");
        arrayList.add("PGD778F");
        arrayList.add("PGD738F");
        arrayList.add("PGD728FN");
        arrayList.add("PGD728FC");
        arrayList.add("PGD728N");
        arrayList.add("PGD708");
        arrayList.add("PGD728FA01");
        arrayList.add("PGD728FNP");
        arrayList.add("PGD728FNC");
        arrayList.add("PGD728FNG3");
        arrayList.add("PGD728FN21");
        return arrayList;
    }

    public static List<String> getSecureDeadboltList2() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD728FG25");
        return arrayList;
    }

    public static List<String> getSecureLatchList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD628");
        arrayList.add("PGD628F");
        arrayList.add("PGD628FS");
        arrayList.add("PGD628FN");
        arrayList.add("PGD628A");
        arrayList.add("PGD628FC");
        arrayList.add("PGD528F");
        arrayList.add("PGD628FA01");
        arrayList.add("PGD668FN");
        arrayList.add("PGD668FNC");
        arrayList.add("PGD678FS");
        arrayList.add("PGD628FNC");
        return arrayList;
    }

    public static List<String> getSecureLuxList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD829AF");
        arrayList.add("PGD829BF");
        arrayList.add("PGD829AFN");
        arrayList.add("PGD829AFHK");
        arrayList.add("PGD829KNF");
        arrayList.add("PGD829FNUS");
        arrayList.add("PGD829FAB1");
        arrayList.add("PGD829KA01");
        arrayList.add("PGD829K7F");
        arrayList.add("PGD829KHT");
        arrayList.add("PGD829FNUS7");
        arrayList.add("PGD829FNHK7");
        arrayList.add("PGD829FNHK");
        return arrayList;
    }

    public static List<String> getSecureProZenoSeriesDeadboltList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGK728WHK");
        return arrayList;
    }

    public static List<String> getVisageZenoSeriesDeadboltList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGK728WRHK");
        return arrayList;
    }

    public static List<String> getVisionList() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD798");
        arrayList.add("PGD798C");
        arrayList.add("PGD798D");
        arrayList.add("PGD798UZ");
        return arrayList;
    }

    public static List<String> getVisionLux() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD898");
        arrayList.add("PGD899");
        arrayList.add("PGD898DAF");
        arrayList.add("PGD899X");
        arrayList.add("PGD899G");
        return arrayList;
    }

    public static List<String> getVisionLux899() {
        List<String> arrayList = new ArrayList();
        arrayList.add("PGD899");
        arrayList.add("PGD899X");
        arrayList.add("PGD899G");
        return arrayList;
    }

    /**
     * Parses the gateway version as an integer. Null, empty, or non-integer text such as "1.8" is
     * caught, logged, and treated as 0. "182" passes and "181" fails.
     */
    private boolean gatewaySupport_v182() {
        int parseInt;
        try {
            parseInt = Integer.parseInt(this.gatewayVersion);
        } catch (Exception e) {
            e.printStackTrace();
            parseInt = 0;
        }
        return parseInt >= 182;
    }

    /**
     * Uses the same parsing and fallback to 0 as gatewaySupport_v182, with a threshold of 95.
     */
    private boolean gatewaySupport_v95() {
        int parseInt;
        try {
            parseInt = Integer.parseInt(this.gatewayVersion);
        } catch (Exception e) {
            e.printStackTrace();
            parseInt = 0;
        }
        return parseInt >= 95;
    }

    /**
     * A host gets OAC permission only when the lock also passes isSupportOMK; no separate grant is
     * checked.
     */
    private boolean hostHasOACPermission() {
        return this.isHost && isSupportOMK();
    }

    /**
     * Uses contains, so a match anywhere in the serial counts, not just at the start. A null or
     * empty serial returns false before any search.
     */
    public static boolean is3ModeFormSN(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        return serialNumber.contains("PGI302FC") || serialNumber.contains("PGI303FC") || serialNumber.contains("PGA350");
    }

    /**
     * The substring tests overlap, because any serial containing "PGD698F" passes no matter what
     * follows it. The longer names only add serials that lack that exact prefix.
     */
    public static boolean is6ModeFormSN(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        return serialNumber.contains("PGD699F") || serialNumber.contains("PGD698F") || serialNumber.contains("PGD698LL") || serialNumber.contains("PGD698DL");
    }

    public static boolean is7ModeLithiumBatteryFromSN(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        return serialNumber.contains("PGD1130F");
    }

    /**
     * Like the other serial checks, this one is false for null or empty input and true when any
     * listed substring appears.
     */
    public static boolean is8ModeFormSN(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        return serialNumber.contains("PGD898FC") || serialNumber.contains("PGD899FC") || serialNumber.contains("PGD898DAF") || serialNumber.contains("PGD898S");
    }

    /**
     * Widens isCameraLock by exactly one extra code, 54.
     */
    public static boolean isAllCameraLock(int modelCode) {
        return isCameraLock(modelCode) || modelCode == 54;
    }

    /**
     * Null or empty names return false. Otherwise only the start of the name is compared,
     * case-sensitively, with the listed prefixes.
     */
    public static boolean isCameraByName(String bleName) {
        if (bleName != null && bleName.length() >= 1) {
            return bleName.startsWith("LOCKLYBB") || bleName.startsWith("QUARINOR2D") || bleName.startsWith("LOCKLYMA")
                    || bleName.startsWith("LOCKLYNA") || bleName.startsWith("LOCKLYMB") || bleName.startsWith("LOCKLYPB")
                    || bleName.startsWith("LOCKLYWB") || bleName.startsWith("LOCKLYQA") || bleName.startsWith("LOCKLYRA");
        }
        return false;
    }

    /**
     * Plain equality against a fixed set of codes; the order of the tests does not affect the
     * result.
     */
    public static boolean isCameraLock(int modelCode) {
        return modelCode == 35 || modelCode == 69 || modelCode == 74 || modelCode == 78 || modelCode == 79 || modelCode == 80
                || modelCode == 84 || modelCode == 93 || modelCode == 94 || modelCode == 95 || modelCode == 96 || modelCode == 97
                || modelCode == 100 || modelCode == 107 || modelCode == 112 || modelCode == 113 || modelCode == 115 || modelCode == 117
                || modelCode == 136 || modelCode == 137 || modelCode == 130 || modelCode == 141;
    }

    /**
     * This is the code-based counterpart of getCredentialManager, which lists names instead.
     */
    public static boolean isCredential(int modelCode) {
        return modelCode == 91 || modelCode == 87;
    }

    // True when now is outside the begin/end dates or today is not an allowed weekday.
    private boolean isInValidPeriodic() {
        // Both dates are read through getBeginDateMillis and getEndDateMillis, so a null or
        // non-numeric date counts as 0. The window is checked in the lock's own
        // time zone from TimeZoneUtil, and the weekday check runs only when the date window
        // passes.
        return !TimeUtils.isCurrentInTimeScope(getBeginDateMillis(), getEndDateMillis(),
                TimeZoneUtil.getInstance().getLockTimeZone(this)) || !getWeekBean().isToday();
    }

    /**
     * The code set equals the isCameraLock set without 35 and with 54 added. Any other lock
     * qualifies only when typeName is "T21", case-insensitively, and typeVersion exceeds 100: a
     * version of 101 passes and 100 does not.
     */
    public static boolean isQuarinorPush(int modelCode, String typeName, int typeVersion) {
        return modelCode == 54 || modelCode == 69 || modelCode == 74 || modelCode == 78 || modelCode == 79 || modelCode == 80
                || modelCode == 84 || modelCode == 93 || modelCode == 94 || modelCode == 95 || modelCode == 96 || modelCode == 97
                || modelCode == 100 || modelCode == 107 || modelCode == 112 || modelCode == 113 || modelCode == 115 || modelCode == 117
                || modelCode == 136 || modelCode == 137 || modelCode == 130 || modelCode == 141
                || ("T21".equalsIgnoreCase(typeName) && typeVersion > 100);
    }

    public static boolean isPGD228Mode(int modelCode) {
        return modelCode == 52 || modelCode == 81 || modelCode == 73;
    }

    public static boolean isPGD238Mode(int modelCode) {
        return modelCode == 77 || modelCode == 88;
    }

    public static boolean isPGD679Mode(int modelCode) {
        return modelCode == 68 || modelCode == 142 || modelCode == 143;
    }

    /**
     * A PGD798C qualifies when its version lies in the window given to betweenVersion, or when it
     * meets the 4.00.85 check. The PGD798D and PGD798 variants below apply the same rule.
     */
    private boolean isPGD798CSupport156Cmd() {
        return isPGD798C() && (betweenVersion("2.00.57", "4.00.00") || support_V4_00_85());
    }

    private boolean isPGD798DSupport156Cmd() {
        return isPGD798D() && (betweenVersion("2.00.57", "4.00.00") || support_V4_00_85());
    }

    private boolean isPGD798Support156Cmd() {
        return isPGD798() && (betweenVersion("2.00.57", "4.00.00") || support_V4_00_85());
    }

    /**
     * isThirdGenerationLock accepts these same three codes plus 117.
     */
    public static boolean isPGKWleLock(int modelCode) {
        return modelCode == 105 || modelCode == 104 || modelCode == 103;
    }

    /**
     * Tests the same serial substring as is7ModeLithiumBatteryFromSN.
     */
    public static boolean isPairCmdFormSN(String serialNumber) {
        if (TextUtils.isEmpty(serialNumber)) {
            return false;
        }
        return serialNumber.contains("PGD1130F");
    }

    // A two-way door sensor is reported with the placeholder rfid "FFFFFFFF".
    public static boolean isPairedTwoWayDoorSensor(String serialNumber, DoorSensor doorSensor) {
        // The null and empty checks come first, so getRfid and isPairsSensor are never reached
        // with a null sensor or an empty serial.
        return doorSensor != null && !TextUtils.isEmpty(serialNumber) && doorSensor.getRfid() != null
                && isPairsSensor(serialNumber) && "FFFFFFFF".equalsIgnoreCase(doorSensor.getRfid());
    }

    /**
     * Requires both that the lock supports periodic passwords and that the week data is positive,
     * meaning at least one weekday value is set.
     */
    private boolean isPeriodic() {
        return isSupportPeriodicPwd() && getWeekBean().getWeekData() > 0;
    }

    public static boolean isSafeBoxLock(int modelCode) {
        return modelCode == 71;
    }

    public static boolean isSimpleAttendance(int modelCode) {
        return modelCode == 51 || modelCode == 54 || modelCode == 67;
    }

    /**
     * Because this negates isPairedTwoWayDoorSensor, a null sensor or an empty serial returns
     * true.
     */
    public static boolean isSubAdminSupportDoorSensor(String serialNumber, DoorSensor doorSensor) {
        return !isPairedTwoWayDoorSensor(serialNumber, doorSensor);
    }

    /**
     * Some models qualify only above a firmware threshold. PGD728, PGD778 and PGD728N need
     * support728_V1_07_97, and PGD728F, PGD778F and PGD728FC need support728F_V1_00_70. Every
     * other listed model qualifies by model alone, whatever its version.
     */
    private boolean isSupportCustomAutoLockTime7Model() {
        return (isPGD728() && support728_V1_07_97()) || (isPGD728F() && support728F_V1_00_70())
                || (isPGD778() && support728_V1_07_97()) || isPGD728FS() || (isPGD778F() && support728F_V1_00_70())
                || (isPGD728FC() && support728F_V1_00_70()) || isPGD728FN() || (isPGD728N() && support728_V1_07_97())
                || isPGD7S() || isPGD728FA01() || isPGD728FNP() || isPGD768FNP() || isPGD798() || isPGD7Y() || isPGD7A()
                || isPGD7YA() || isPGD728FNPU() || isPGD798C() || isPGD798NV() || isPGD768NP() || isPGD768FNPU()
                || isPGD728FNC() || isPGD7YW() || isPGD768NPU() || isPGD728FNG3() || isPGD798D() || isPGK7SWH()
                || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD728FN25() || isPGD7YFNE() || isPGD798UZ()
                || isPGK798HK() || isPGD768FNU() || isPGD768NU() || isPGD7YFNM() || isPGD728FG25() || isPGD728FN21()
                || isPGD7SN() || isPGD7AWG25() || isPGD7YWG25();
    }

    /**
     * Major version 1 needs a fix part of at least 5; major 2 or higher passes regardless of the
     * fix part; major 0 always fails. For example, major 1 with fix 4 fails, and major 2 with fix
     * 0 passes.
     */
    private boolean isSupportUnLockPushHubVision(String hubVersion) {
        int majorHubVersionToInt = getMajorHubVersionToInt(hubVersion);
        return (majorHubVersionToInt == 1 && getFixHubVersionToInt(hubVersion) >= 5) || majorHubVersionToInt >= 2;
    }

    /**
     * Both the hub version rule and the lock-side check must hold, so a new hub cannot make up for
     * a lock that does not qualify.
     */
    private boolean isSupportUnLockPushWithHubVision(String hubVersion) {
        return isSupportUnLockPushHubVision(hubVersion) && isSupportUnLockPushWithVision();
    }

    /**
     * When a hub is bound but its version field is empty, the last version cached in LockerConfig
     * for that hubId is used instead. With no hubId, the empty version is passed on unchanged.
     * Major 1 needs a fix part of at least 40; major 2 or higher always passes.
     */
    private boolean isSupportWiredDoorSensor() {
        String currentHubVersion = this.hubVersion;
        if (!TextUtils.isEmpty(this.hubId) && TextUtils.isEmpty(currentHubVersion)) {
            currentHubVersion = LockerConfig.getHubLastVersion(this.hubId);
        }
        int majorHubVersionToInt = getMajorHubVersionToInt(currentHubVersion);
        return majorHubVersionToInt == 1 ? getFixHubVersionToInt(currentHubVersion) >= 40 : majorHubVersionToInt >= 2;
    }

    public static boolean isThirdGenerationLock(int modelCode) {
        return modelCode == 105 || modelCode == 104 || modelCode == 103 || modelCode == 117;
    }

    /**
     * Only model code 80 returns true.
     */
    public static boolean newFamily(int modelCode) {
        return 80 == modelCode;
    }

    /**
     * Uses an exact match rather than a threshold, so newer firmware returns false.
     */
    private boolean onlySupport_V0_00_12() {
        return HexUtils.isExactVersion("0.00.12", getVersion());
    }

    private boolean onlySupport_V1_00_25() {
        return HexUtils.isExactVersion("1.00.25", getVersion());
    }

    /**
     * True for a PGD679 whose version passes the 3.09.48 check but fails the 4.00.00 check.
     * Together with the V4 method below, this leaves out versions that pass 4.00.00 but fail
     * 4.09.48.
     */
    private boolean pgd679FormV3_09_48SupportNewEBadge() {
        return isPGD679() && support_V3_09_48() && !support_V4_00_00();
    }

    /**
     * True for a PGD679 that passes the 4.09.48 check. For example, a version of 4.05.00 fails
     * both this method and the one above.
     */
    private boolean pgd679FormV4_09_48SupportNewEBadge() {
        return isPGD679() && support_V4_09_48();
    }

    /**
     * A sub-admin needs both the long-term flag and the admin-granted OAC permission; neither is
     * enough alone.
     */
    private boolean subAdminHasOACPermission() {
        return this.isLongTerm && isHasOACPermissionAdmin();
    }

    /**
     * Passes the light version cached in LockerConfig for this uuid to the one-argument overload,
     * rather than the lightVersion field.
     */
    private boolean support098_V0_03_56() {
        return support098_V0_03_56(LockerConfig.getLightVersion(this.uuid));
    }

    /**
     * From here on, each helper compares a fixed threshold with the lock's firmware version
     * through HexUtils.isVersionSupported. Some read the version field directly and others go
     * through getVersion().
     */
    private boolean support302FC_v1_09_13() {
        return HexUtils.isVersionSupported("1.09.13", this.version);
    }

    private boolean support798_V1_08_73() {
        return HexUtils.isVersionSupported("1.08.73", getVersion());
    }

    private boolean support798_V1_08_79() {
        return HexUtils.isVersionSupported("1.08.79", getVersion());
    }

    /**
     * Delegates to the one-argument overload, passing the current firmware version.
     */
    private boolean support798_V1_08_94() {
        return support798_V1_08_94(getVersion());
    }

    private boolean support829AF_V2_02_89() {
        return HexUtils.isVersionSupported("2.02.89", getVersion());
    }

    private boolean support829AF_V3_03_04() {
        return HexUtils.isVersionSupported("3.03.04", this.version);
    }

    private boolean supportV_5_03_09() {
        return HexUtils.isVersionSupported("5.03.09", this.version);
    }

    private boolean support_V1_02_01() {
        return HexUtils.isVersionSupported("1.02.01", this.version);
    }

    private boolean support_V1_09_04() {
        return HexUtils.isVersionSupported("1.09.04", this.version);
    }

    private boolean support_V2_00_02() {
        return HexUtils.isVersionSupported("2.00.02", this.version);
    }

    private boolean support_V2_00_68() {
        return HexUtils.isVersionSupported("2.00.68", this.version);
    }

    private boolean support_V2_00_97() {
        return HexUtils.isVersionSupported("2.00.97", this.version);
    }

    private boolean support_V2_01_73() {
        return HexUtils.isVersionSupported("2.01.73", this.version);
    }

    private boolean support_V2_03_00() {
        return HexUtils.isVersionSupported("2.03.00", this.version);
    }

    private boolean support_V3_00_06() {
        return HexUtils.isVersionSupported("3.00.06", this.version);
    }

    private boolean support_V3_02_64() {
        return HexUtils.isVersionSupported("3.02.64", this.version);
    }

    private boolean support_V3_09_48() {
        return HexUtils.isVersionSupported("3.09.48", this.version);
    }

    private boolean support_V3_10_01() {
        return HexUtils.isVersionSupported("3.10.01", this.version);
    }

    private boolean support_V4_00_45() {
        return HexUtils.isVersionSupported("4.00.45", this.version);
    }

    /**
     * The three PGD798 command checks use this helper as their alternative to the betweenVersion
     * window.
     */
    private boolean support_V4_00_85() {
        return HexUtils.isVersionSupported("4.00.85", this.version);
    }

    private boolean support_V4_01_10() {
        return HexUtils.isVersionSupported("4.01.10", this.version);
    }

    private boolean support_V4_01_18() {
        return HexUtils.isVersionSupported("4.01.18", this.version);
    }

    private boolean support_V4_02_00() {
        return HexUtils.isVersionSupported("4.02.00", this.version);
    }

    private boolean support_V4_02_40() {
        return HexUtils.isVersionSupported("4.02.40", this.version);
    }

    private boolean support_V4_02_80() {
        return HexUtils.isVersionSupported("4.02.80", this.version);
    }

    /**
     * Reads the version field directly, like its neighbours, so an unset lock passes the empty
     * default to HexUtils.
     */
    private boolean support_V4_02_98() {
        return HexUtils.isVersionSupported("4.02.98", this.version);
    }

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
            bln = doorSensorStatus == DOOR_SENSOR_OPEN;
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
     * not cloned. Fields not assigned here, such as userId, roomName, permission,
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
            bean.aipnPassword = aipnPassword;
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

    public boolean isLongTermSupportLockSetting() {
        // Either route is enough: general app-setting support or the explicit settings permission
        // flag.
        return hasAppSetting() || isHasSettingsPermission();
    }

    /**
     * @return true 长期用户有权限
     */
    public boolean isLongTermSupportLogPermission() {
        // The explicit flag wins on its own; otherwise the permission code is decoded and asked
        // for log access.
        return hasLogPermission || AccessUserPermission.from(permission).hasLogPermission();
    }

    public boolean hostCannotUseOAC() {
        // Being blocked or being restricted by OACManager both stop the host from using OAC.
        return OACManager.getInstance().isHostOacBlocked(this) || OACManager.getInstance().isHostOacRestricted(this);
    }

    public boolean hasWiredDoorSensor() {
        // Wired door sensors are reported only for WiFi-paired locks; without WiFi the result is
        // false whatever the sensor binding. isBindDoorSensor also counts wireless status.
        if (isPairWiFi()) {
            return isBindDoorSensor() || isPairsSensor();
        }
        return false;
    }

    public boolean hasWirelessDoorSensor() {
        return isSupportDoorSensor() && isWirelessDoorSensorStatus();
    }

    public boolean isLongTermOrAdmin() {
        return isLongTerm || isSubAdmin;
    }

    public boolean isInValidWeeklyPeriodic() {
        return isPeriodic() && isInValidPeriodic();
    }

    public boolean isNotSupportRemoteController() {
        return isRemoteControl() && isPairHub();
    }

    /**
     * 指纹版本是否支持覆盖录制
     */
    public boolean isFingerprintVersionSupportCopy() {
        // The stored version is parsed as a plain integer, so "300" passes and "299" fails.
        String fingerPrintVersion = LockerConfig.getFingerPrintVersion(uuid);
        int version = 0;
        // An empty stored version leaves 0 and the check fails; a non-numeric value makes parseInt
        // throw NumberFormatException.
        if (StringUtils.isNotEmpty(fingerPrintVersion)) {
            version = Integer.parseInt(fingerPrintVersion);
        }
        //指纹版本 >= 300
        return version >= 300;
    }

    public boolean isNotSupportViewPassword() {
        return isNewEBadge() || isAppKey() || isNoScreen();
    }

    public boolean isNotSupportVisionLightPower() {
        // 798, 798C and 798NV are unsupported when either firmware check fails; 798D, 798UZ and
        // K798HK are unsupported whatever their firmware.
        return (isPGD798() && (!support798_V1_08_94() || !support098_V0_03_56())) ||
                (isPGD798C() && (!support798_V1_08_94() || !support098_V0_03_56())) ||
                (isPGD798NV() && (!support798_V1_08_94() || !support098_V0_03_56())) || isPGD798D() || isPGD798UZ() || isPGK798HK();
    }

    public boolean isNotSetDoorName() {
        return isPGI303FC();
    }

    /**
     * 自动上锁时间大于30秒时是否不支持
     *
     * @param autoLockDelayValue
     * @return
     */
    public boolean isNotSupportAutoLockTimeOver30s(int autoLockDelayValue) {
        // Example: 45 seconds on a lock with remote control and a paired hub gives true; exactly
        // 30 gives false.
        return isNotSupportRemoteController() && autoLockDelayValue > 30;
    }

    public boolean isNotSupportResetAndPair() {
        // Reads only the global workspace selection and account role, never this lock's fields, so
        // every lock answers the same.
        return WorkSpaceUtil.isWorkSpaceSelected() && AccountUserRole.INSTANCE.isRestrictedRole();
    }

    /**
     *锁是否支持iot
     */
    public boolean isLockSupportMatter() {
        return BluetoothBeanManager.isLockSupportMatter(this);
    }

    public boolean isLimitAdmin() {
        return userType == 19;
    }

    public boolean isClientIdNotEmpty() {
        return !TextUtils.isEmpty(clientId);
    }

    public boolean isAdminShowEKey() {
        return isPGI301();
    }

    public boolean isLongTerm() {
        return isLongTerm;
    }

    public boolean isForcedConfigWifi() {
        // Applies only while clientId is still empty and the user is the host or holds settings
        // permission; after that BluetoothBeanManager makes the final decision.
        return !isClientIdNotEmpty() && (isHost() || isHasSettingsPermission())
                && BluetoothBeanManager.isForcedConfigWifi(this);
    }

    public boolean isMatterHub() {
        // The hubId is checked for empty first, so DeviceManager is never asked about an empty id.
        return !TextUtils.isEmpty(hubId) && DeviceManager.INSTANCE.isPgh260Hub(hubId);
    }

    public boolean isNotMatterHub() {
        return !isMatterHub();
    }

    public boolean isNotSupportedLock() {
        return isPGV528();
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public boolean isNotSupportBindHub() {
        return isCameraLock();
    }

    public boolean isAudio() {
        return 1 == audio;
    }

    public boolean is728_V1_07_89() {
        return HexUtils.isVersionLower("1.07.89", getVersion());
    }

    public boolean isFN() {
        return (isPGD628FN() || isPGD728FN() || isPGD728FNP() || isPGD768FNP() || isPGD768FNPU() ||
                isPGD628FNC() || isPGD728FNC() || isPGD728FNG3() || isPGD728FN25() || isPGD728FNG25() || isPGD728FN21());
    }

    public boolean isEBadge() {
        return eType == 1;
    }

    public boolean isNotBackupName() {
        return notBackupName;
    }

    public boolean is679SupportNewEBadge() {
        return pgd679FormV3_09_48SupportNewEBadge() || pgd679FormV4_09_48SupportNewEBadge();
    }

    public boolean isNewEBadge() {
        // Both conditions are needed: the lock must support the new eBadge and eType must be 1.
        if (isSupportNewEBadge() && isEBadge()) {
            return true;
        }
        return false;
    }

    public boolean isQuarinorAppUnSupportLock() {
        return (isPGI302W() && support_V4_00_00()) || (isPGI303FC() && support_V4_00_00());
    }

    public boolean isDoorbellSetting() {
        // 302FC, 302W and 303FC qualify only when they pass support302FC_v1_09_13; 898X and 897D
        // always qualify.
        return (isPGI302FC() && support302FC_v1_09_13()) || (isPGI302W() && support302FC_v1_09_13()) || (isPGI303FC() && support302FC_v1_09_13()) || isPGD898X() || isPGD897D();
    }

    public boolean isDoNotDisturbMode() {
        // Same firmware-gated models as isDoorbellSetting, but without the two models that always
        // qualify.
        return (isPGI302FC() && support302FC_v1_09_13()) || (isPGI302W() && support302FC_v1_09_13()) || (isPGI303FC() && support302FC_v1_09_13());
    }

    public boolean isBackup() {
        return isBackups == 0;
    }

    public boolean isAIPN() {
        return !TextUtils.isEmpty(aipnDid) && !TextUtils.isEmpty(aipnPassword);
    }

    public boolean isAppKey() {
        return appKey;
    }

    public boolean isBleSound() {
        return bleSound;
    }

    public boolean isLowPower20() {
        return BluetoothBeanManager.isLowPower20(this);
    }

    public boolean isFlexTouchLock() {
        return isPGD7Y() || isPGD7YA() || isPGD7A() || isPGD7YW() || isPGD7YFNE() || isPGD7YFNM();
    }

    public boolean is116CmdSupportEmergencyFingerprint() {
        return isPGV528() && support_V2_02_56();
    }

    public boolean is122CmdSupportMultiUserAuthentication() {
        return isPGV528() && support_V2_03_00();
    }

    public boolean isHcp() {
        return hcp;
    }

    public boolean is628FNSupportNewLock() {
        // True for a 628FN whose firmware falls in one of two windows: passes support_V3_02_64 but
        // not support_V4_00_00, or passes support_V4_03_01 but not support_V8_00_00.
        return (isPGD628FN() && support_V3_02_64() && isPGD628FN() && !support_V4_00_00()) || (isPGD628FN() && support_V4_03_01() && isPGD628FN() && !support_V8_00_00());
    }

    //支持门锁自动固件升级
    public boolean is628FNSupportNewOta() {
        return (isPGD628FN() && supportV_5_03_09() && isPGD628FN() && !support_V8_00_00());
    }

    public boolean isCmd97() {
        // Each model has its own firmware window: 678FS and 698L need a lower and an upper bound,
        // while 698D, 698LL and 698DL only need to fail support_V3_10_01.
        return (isPGD678FS() && support_V3_01_36() && !support_V4_01_38()) || (isPGD698L() && support_V1_09_04() && !support_V3_10_01()) || (isPGD698D() && !support_V3_10_01())
                || (isPGD698LL() && !support_V3_10_01()) || (isPGD698DL() && !support_V3_10_01());
    }

    public boolean isKeyToneDefaultOff() {
        return isPGV528();
    }

    public boolean isNot_V2_99_05() {
        // True only when isVersionLower is false against every one of the five 2.99.0x versions.
        return !HexUtils.isVersionLower("2.99.01", version) && !HexUtils.isVersionLower("2.99.02", version) && !HexUtils.isVersionLower("2.99.03", version) && !HexUtils.isVersionLower("2.99.04", version) && !HexUtils.isVersionLower("2.99.05", version);
    }

    public boolean is5Mode() {
        return isPGD528F();
    }

    public boolean is3Mode() {
        return isPGI303FC() || isPGI302FC() || isPGI302W() || isPGA349() || isPGA350() || isPGI301();
    }

    public boolean is6Model() {
        return isPGD628() || isPGD628F() || isPGD688() || isPGD688F() || isPGD688C() || isPGD688FC() || isPGD628FS() || isPGD628FN()
                || isPGD628A() || isPGD628FC() || isPGD528F() || isPGD688FN() || isPGD6S() || isPGD628FA01()
                || isPGD688FA01() || isPGD688FNC() || isPGD668FN() || isPGD668FNC() || isPGD228FN() || isPGD678FS() || isPGD678FA01()
                || isPGD679() || isPGD698L() || isPGD698D() || isPGV528() || isPGD228FNC() || isPGD238L() || isPGD688NC()
                || isPGD628FNC() || isPGD238T() || isPGD679LZ() || isPGD698LL() || isPGK6SWH() || isPGD679LEW() || isPGD673DA()
                || isPGD698DL() || isPGK628WH() || isPGD679DZ()
                || isPGD628FG25() || isPGD679LWE3() || isPGD679DWE3();
    }

    public boolean is6SLite() {
        return isPGD688() || isPGD688F() || isPGD688FC() || isPGD688C() || isPGD688FN() || isPGD688FA01()
                || isPGD688FNC() || isPGD688NC();
    }

    public boolean is2Mode() {
        return isPGD227FNC() || isPGD228FNC() || isPGD238L() || isPGD228FN() || isPGD238T();
    }

    public boolean isGuardLock() {
        return isPGD228FN() || isPGD228FNC();
    }

    public boolean isNeedUserManualHandle() {
        return isPGD228FNC();
    }

    public boolean is7Model() {
        return isPGD728() || isPGD728F() || isPGD738() || isPGD778() || isPGD728FS() || isPGD778F() || isPGD738F()
                || isPGD728FN() || isPGD728FC() || isPGD728N() || isPGD798() || isPGD7S() || isPGD728FA01()
                || isPGD728FNP() || isPGD768FNP() || isPGD7Y() || isPGD7A() || isPGD708() || isPGD728FNPU() || isPGD7YA() ||
                isPGD798C() || isPGD798NV() || isPGD768NP() || isPGD768FNPU() || isPGD728FNC() || isPGD7YW() || isPGD768NPU() ||
                isPGD728FNG3() || isPGD798D() || isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD728FN25() ||
                isPGD7YFNE() || isPGD798UZ() || isPGK6SWH() || isPGK628WH() || isPGK798HK() ||
                isPGD768FNU() || isPGD768NU() || isPGD7YFNM() || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21() || isPGD7SN() || isPGD7AWG25() ||
                isPGD7YWG25() || isPGK728RWHK2();
    }

    public boolean is8Model() {
        return isPGD829AF() || isPGD829BF() || isPGD829AFN() || isPGD829AFHK()|| isPGD869FNHK() || isPGD829KNF() || isPGD829FNUS() || isPGD829FAB1() || isPGD829KA01() || isPGD829K7F() || isPGD829KHT() ||
                isPGD829FNUS7() || isPGD869FNUS() || isPGD829FNHK7() || isPGD829FNHK() || isPGD898() || isPGD899() || isPGD898D() || isPGD898S() || isPGD898X() ||
                isPGD829A() || isPGD897D() || isPGD899X() || isPGD899G() || isPGD899GR() ||isPGD899BR()|| isPGD899B() || isPGD899F() || isPGD898DS();
    }

    public boolean is7ModeLithiumBattery() {
        return isPGD798NV();
    }

    public boolean isMultipleWeek() {
        return (isPGD798NV() && support_V2_00_67()) || isPGD899() || isPGD897D() || isPGD899X() || isPGD899G() || isPGD899GR() || isPGD899BR() || isPGD899B();
    }

    public boolean isLiteVision() {
        return (isPGD898S() || (isNoVision() && !isSupportVideo) || isPGD898DS());
    }

    public boolean isNexGen() {
        return isPGK798HK() || isPGD899() || isPGD899G() || isPGD899GR() || isPGD899BR() || isPGD899X() || isPGD899B();
    }

    public boolean isLowPowerNotFactory() {
        return (isPGD798NV() || isPGK798HK());
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isHasLogPermission() {
        return hasLogPermission;
    }

    public boolean isHasOACPermissionAdmin() {
        return hasOACPermissionAdmin;
    }

    public boolean isHasSettingsPermission() {
        return hasSettingsPermission;
    }

    public boolean is3SeriesUnitOwner() {
        return "unitOwner".equalsIgnoreCase(role);
    }

    public boolean isConnectInit() {
        return connectStatus == 0;
    }

    public boolean isConnecting() {
        return connectStatus == 1;
    }

    public boolean isConnected() {
        return connectStatus == 2;
    }

    public boolean isBindRFSensor() {
        // First trusts the cached flag or any non-empty rfid; the stored accessory lookup below
        // runs only when both are absent.
        boolean isBindRFSensor = this.isBindRFSensor || (rfid != null && rfid.length() > 0);

        // Only a 303FC falls back to the accessory sensors stored for its uuid.
        if (!isBindRFSensor && this.isPGI303FC()) {
            ArrayList<SensorInfo> infoList = (ArrayList<SensorInfo>) LockerConfig.getAccessoriesSensors(uuid);
            for (SensorInfo info : infoList) {
                if (info.getSensorType() == PeripheralType.TYPE_WIRELESS_SENSOR) {
                    // The first wireless sensor found updates the cached flag and rfid, then backs
                    // up the lock, so later calls return early without reading storage; break
                    // ignores any further sensors.
                    isBindRFSensor = true;
                    this.isBindRFSensor = true;
                    this.rfid = String.valueOf(info.getSensorId());
                    BackupLockUtil.backupLock(this);
                    break;
                }
            }
        }
        return isBindRFSensor;
    }

    public boolean isAddNew() {
        return isAddNew;
    }

    public boolean isNeetShowMessage() {
        //是否支持人脸模块
        boolean isFR = (is7Model() || is6Model()) && (isSupportFR() || isSupportOnlyFingerprint());
        return isFR;
    }

    public boolean is2KVision() {
        // The 899G needs support_V5_02_00; K798HK, 899GR, 899BR and 899B qualify whatever their
        // firmware.
        return isPGK798HK() || (isPGD899G() && support_V5_02_00()) || isPGD899GR() || isPGD899BR() || isPGD899B();
    }


    public boolean isNoVision() {
        return isPGD898();
    }

    public boolean isNoScreen() {
        return isPGD7Y() || isPGD7A() || isPGD7YA() || isPGD7YW() || isPGD7YFNM() || isPGI301() || isPGD7AWG25() || isPGD7YWG25();
    }

    public boolean isConnectFailed() {
        return connectStatus == 4;
    }

    public boolean isBleNoDeleteLock() {
        return isPGV528() || isPGI302W();
    }

    public boolean isCameraMode() {
        return isCameraLock() && LockerConfig.isLockBleMode(getUuid());
    }

    public boolean isLock238() {
        return isPGD238L() || isPGD238T();
    }

    public boolean isNeedSetGuestPwd() {
        // A guest password is needed unless the user is a new eBadge user, staff or a family user.
        return !isNewEBadge() && !isStaff() && !isFamilyUser();
    }

    public boolean isNeedActiveGuest() {
        // Activation is skipped for new eBadge users and for active sub-admins; otherwise it is
        // needed when access users are supported or a guest password has to be set.
        return !isNewEBadge() && !isSubAdminActive() && (isSupportAccessUser() || isNeedSetGuestPwd());
    }

    public boolean isFamilyUser() {
        // Logs the raw userType on every call, next to the code 19 that marks a limited admin.
        LogUtils.debugCommand("userType:" + userType + "\tUSER_TYPE_LIMIT_ADMIN:19");
        // A family user has unlimited access but is not an unlimited admin, not a limited admin
        // (userType 19) and not the host.
        return isUnlimited() && !isUnlimitedAdmin() && !isLimitAdmin() && !isHost();
    }

    public boolean isLedPush() {
        return isLedPush;
    }

    public boolean isNotSupportManualVideo() {
        return isPGD698D() || isPGD898D() || isPGD698LL() || isPGD898DS();
    }

    public boolean is798NVSupport32Password() {
        // The two chip variants each have their own firmware requirement before 32-digit passwords
        // are allowed.
        return (isSTM100Pin() && support_V2_00_97()) || (isSTM64Pin() && support_V4_01_18());
    }

    public boolean isCameraLockSupportAddNetwork() {
        // Always false, whatever the lock.
        return false;
    }

    public boolean isCameraLockSupportSuotaUpgrade() {
        return isPGK798HK();
    }

    public boolean isCredentialManager() {
        return isPGA349() || isPGA350();
    }

    public boolean isNeedReconnectBle() {
        return BluetoothBeanManager.isNeedReconnectBle(this);
    }

    public boolean isCheckDeleteSensorSuccess() {
        return BluetoothBeanManager.isCheckDeleteSensorSuccess(this);
    }

    public boolean isNotLockPwd() {
        return TextUtils.isEmpty(lockPwd);
    }

    public boolean isMacNull() {
        return TextUtils.isEmpty(getMac());
    }

    public boolean isMatterHubPairedDoorSensor() {
        return isMatterHub() && isPairedDoorSensor();
    }

    public boolean isAnyRequiredUserAccessFeatureSupported(UserType type) {
        return UserAccessFeatureChecker.hasAnyAccessFeature(this, type);
    }

    public boolean isAllowLockInWelcomeMode() {
        return BluetoothBeanManager.isAllowLockInWelcomeMode(this);
    }

    public boolean isAllowLockPgButtonInWelcomeMode() {
        return BluetoothBeanManager.isAllowLockPgButtonInWelcomeMode(this);
    }

    public boolean isBindMatterHub() {
        return isPairHub() && isMatterHub();
    }

    public boolean isNeedBluetoothPermission() {
        return isSupportWiFiLowEnergy() && !BleUtil.INSTANCE.isBlePermission(PGApp.getInstance());
    }

    /**
     * 是否是G2 G2 的hubVersion 主版本号为2
     *
     */
    public boolean isG2() {
        // isG2 example: hubVersion "2.5.13" splits on the escaped dot into "2", so the result is
        // true; "4.20" gives false.
        if (!TextUtils.isEmpty(hubId)) {
            String version = hubVersion;
            if (TextUtils.isEmpty(version)) {
                version = LockerConfig.getHubLastVersion(hubId);
            }
            if (!TextUtils.isEmpty(version)) {
                String[] split = version.split("\\.");
                // The escaped dot is needed because split takes a regex; a non-numeric first part
                // makes parseInt throw NumberFormatException.
                if (split.length > 0 && Integer.parseInt(split[0]) == 2) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isG2SupportBindWireless() {
        return isG2() && isSupportBindWiredDoorSensor();
    }

    public boolean isG3() {
        if (!TextUtils.isEmpty(hubId)) {
            String version = hubVersion;
            if (TextUtils.isEmpty(version)) {
                version = LockerConfig.getHubLastVersion(hubId);
            }
            if (!TextUtils.isEmpty(version)) {
                String[] split = version.split("\\.");
                if (split.length > 0 && Integer.parseInt(split[0]) == 3) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isG5() {
        if (!TextUtils.isEmpty(hubId)) {
            // Unlike isG2 and isG3, reads only the stored last hub version and ignores the
            // hubVersion field.
            String version = LockerConfig.getHubLastVersion(hubId);
            if (!TextUtils.isEmpty(version)) {
                String[] split = version.split("\\.");
                if (split.length > 0 && Integer.parseInt(split[0]) == 5) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isCameraControl() {
        return isCameraLock() && LockerConfig.isLockBleMode(uuid);
    }

    public boolean isHubSupportWtLockCfg() {
        // Both hubId and hubVersion must be non-empty; Pgh260 hubs then always qualify, and other
        // hubs must pass checkHubWtLockCfgVersion with either argument pair.
        return !TextUtils.isEmpty(hubId) && !TextUtils.isEmpty(hubVersion)
                && (DeviceManager.INSTANCE.isPgh260Hub(hubId) ||
                checkHubWtLockCfgVersion(hubVersion, 4, 420) || checkHubWtLockCfgVersion(hubVersion, 2, 513));
    }

    public boolean isBluetoothVoiceOff() {
        return isCameraLock() || isPGV528();
    }

    public boolean isG4() {
        if (!TextUtils.isEmpty(hubId)) {
            String version = LockerConfig.getHubLastVersion(hubId);
            if (!TextUtils.isEmpty(version)) {
                String[] split = version.split("\\.");
                // Uses >= 4, so G5 and later hubs also count, unlike the exact matches in isG2,
                // isG3 and isG5.
                if (split.length > 0 && Integer.parseInt(split[0]) >= 4) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isGreaterThanEqualG6() {
        if (!TextUtils.isEmpty(hubId)) {
            String version = LockerConfig.getHubLastVersion(hubId);
            if (!TextUtils.isEmpty(version)) {
                String[] split = version.split("\\.");
                if (split.length > 0 && Integer.parseInt(split[0]) >= 6) {
                    return true;
                }
            }
        }
        return false;
    }

    public boolean isLowPower(int power) {
        // Simple-attendance devices never report low power.
        if (isSimpleAttendance()) {
            return false;
        }
        // Strictly below 30, so 30 is not low here, while isBatteryLow treats 30 as low and also
        // excludes PGA349 and PGA350.
        return power < 30;
    }

    public boolean isBatteryLow(QueryLockStatusCmd info) {
        return !isSimpleAttendance() && !isPGA350() && !isPGA349() && info.getPower() <= 30;
    }

    public boolean isNotSupportCloseRemoteConnect() {
        return isSupportWiFiLowEnergy() || isCameraLock() || isPGI302W() || isPGI302FC() || isPGA349() || isPGA350();
    }

    public boolean isNeedShowLowPowerTips(int autoWakeLockPower) {
        // Tips appear only on locks that support the low-power disable feature, and only when one
        // of the three battery thresholds below is reached.
        if (isSupportLowPowerDisableFeature()) {
            return isNotSupportRemoteConnectWhenBatteryLow(autoWakeLockPower) ||
                    isNotSupportDoorbellWhenBatteryLow(autoWakeLockPower) ||
                    isNotSupportRecordFaceWhenBatteryLow(autoWakeLockPower);
        }
        return false;
    }

    public boolean isNotSupportRemoteConnectWhenBatteryLow(int autoWakeLockPower) {
        // Example: 10 percent on a WiFi low-energy lock gives true; 11 gives false.
        return isSupportWiFiLowEnergy()
                && autoWakeLockPower <= 10;
    }

    public boolean isNotSupportDoorbellWhenBatteryLow(int autoWakeLockPower) {
        // Doorbell is cut at 20 percent or less on camera locks; the face-recording check below
        // uses the same threshold for K728WRHK.
        return isCameraLock() && autoWakeLockPower <= 20;
    }

    public boolean isNotSupportRecordFaceWhenBatteryLow(int autoWakeLockPower) {
        return isPGK728WRHK() && autoWakeLockPower <= 20;
    }

    public boolean isOacPGTickConfirmButton() {
        return isPGD728FG25();
    }

    public boolean isBleControl() {
        // BLE control applies when remote control is off and the lock is not a camera lock running
        // in BLE mode.
        return !remoteControl && !isCameraControl();
    }

    public boolean isNotSupportAccessUser() {
        return !isSupportAccessUser();
    }

    public boolean isAdminSupportUnlimitedTime() {
        // Unlimited time for admins needs access-user support and the userType code 35.
        return isSupportAccessUser() && userType == 35;
    }

    public boolean isNotSupportDoorSensor() {
        return !isSupportDoorSensor();
    }

    public boolean isInactivated() {
        return !TextUtils.isEmpty(status) && status.equals("N");
    }

    public boolean isBindDoorSensor() {
        // Needs door sensor support, plus either a wired or a wireless sensor status.
        return isSupportDoorSensor() && (isWiredDoorSensorStatus() || isWirelessDoorSensorStatus());
    }

    public boolean isDoorSensorOpen() {
        return doorSensorStatus == DOOR_SENSOR_OPEN;
    }

    public boolean isBleNameQuarinorVision() {
        // Compared with a string resource read through UIUtil at call time; an empty or null name
        // is never a match.
        return !TextUtils.isEmpty(bleName) && bleName.equals(UIUtil.getString(R.string.preset_default_info));
    }

    public boolean isNotSupportCreateEBadgeUserType(UserType type) {
        // Decides from the user type alone and reads none of this lock's fields.
        return type.isEBadgeExcluded() || type.isEBadgeRestricted();
    }



    /**
     * The comparison is case-sensitive, and a null status gives false. A lowercase value, or
     * anything other than the exact letters, matches neither isOff nor isOn, so both can be false
     * at the same time.
     */
    public boolean isOff() {
        return pcStatus != null && pcStatus.equals("N");
    }

    public boolean isOn() {
        return pcStatus != null && pcStatus.equals("Y");
    }


    public boolean isOnlyPowerIcon() {
        return isPGD798NV() || isPGK798HK();
    }


    /**
     * Bluetooth-only means there is no complete hub pairing (see isPairHub) and isCameraLock is
     * false. Unlike isPairWiFi, this check does not consult isClientIdNotEmpty or isAIPN.
     */
    public boolean isOnlySupportBle() {
        return !isPairHub() && !isCameraLock();
    }

    /**
     * 只支持一次性OAC密码的锁
     */
    public boolean isOnlySupportOneTimeOAC() {
        // The leading false only anchors the chain, so each model line can be added or removed on
        // its own. The result is true when any listed model check or isNoScreen holds.
        return false
                || isPGK7SWH()
                || isPGK7SWHK()
                || isPGK728WHK()
                || isPGK728WRHK()
                || isPGK6SWH()
                || isPGK628WH()
                || isPGK798HK()
                || isPGK728WKL()
                || isNoScreen()
                ;
    }

    public boolean isOpen() {
        return isOpen;
    }



    public boolean isOtaLongWait() {
        return isPGD899G() || isPGD899GR() || isPGD899BR() || isPGD899B() || isPGD899F();
    }


    public boolean isOtherLock() {
        return isPGD7A()
                || isPGD728FNPU()
                || isPGD227FNC()
                || isPGD679LZ()
                || isPGD679DZ()
                || isPGD679LWE3()
                || isPGD679DWE3()
                ;
    }

    /**是否是锁的所有者*/
    public boolean isOwner() {
        // Both ids at 0 mean owner: userId 0 with adminId 0 gives true, while userId 0 with
        // adminId 5 gives false.
        return userId== 0 && adminId == 0;
    }

    /**PGA349*/
    public boolean isPGA349() {
        // Each single-model check compares a literal type code with getLockType() and calls it on
        // every use. For example, a lock reporting 87 passes this check and fails every other
        // single-code check in this class, because no other method here uses 87.
        return 87 == getLockType();
    }

    public boolean isPGA350() {
        return 91 == getLockType();
    }

    /**PGD227FNC*/
    public boolean isPGD227FNC() {
        return 73 == getLockType();
    }

    /**PGD228FN*/
    public boolean isPGD228FN() {
        return 52 == getLockType();
    }

    /**PGD228FNC*/
    public boolean isPGD228FNC() {
        return 81 == getLockType();
    }

    public boolean isPGD238L() {
        return 77 == getLockType();
    }

    public boolean isPGD238LSupportMatter(){
        // Both the model and its firmware must match: a PGD238L qualifies inside the 3.01.13 to
        // 4.00.00 window as judged by betweenVersion, or at 4.00.01 and above as judged by
        // greaterEqualVersion.
        return isPGD238L() && (betweenVersion("3.01.13","4.00.00")||greaterEqualVersion("4.00.01"));
    }

    public boolean isPGD238T() {
        return 88 == getLockType();
    }

    public boolean isPGD528F() {
        return 30 == getLockType();
    }

    public boolean isPGD628() {
        return 6 == getLockType();
    }

    /**PGD628A*/
    public boolean isPGD628A() {
        return 18 == getLockType();
    }

    public boolean isPGD628F() {
        return 4 == getLockType();
    }

    /**PGD628FA01*/
    public boolean isPGD628FA01() {
        return 42 == getLockType();
    }

    public boolean isPGD628FC() {
        return 31 == getLockType();
    }

    public boolean isPGD628FG25() {
        return 127 == getLockType();
    }

    public boolean isPGD628FN() {
        return 21 == getLockType();
    }

    /**PGD628FNC*/
    public boolean isPGD628FNC() {
        return 85 == getLockType();
    }

    public boolean isPGD628FNSupportMatter(){
        // There are two separate firmware windows for the PGD628FN. A version that is neither
        // accepted by betweenVersion for the first window nor at least 4.03.12 answers false.
        return isPGD628FN() && (betweenVersion("3.02.71","4.00.00")||greaterEqualVersion("4.03.12"));
    }

    public boolean isPGD628FNSupportTimeZoneCmd(){
        // DeviceVersionManager makes the firmware judgement from this bean; passing either the
        // old-firmware check or the new-firmware check is enough.
        return isPGD628FN() && (DeviceVersionManager.isPGD628FNTimeZoneOldFirmware(this)
                || DeviceVersionManager.isPGD628FNTimeZoneNewFirmware(this));
    }

    public boolean isPGD628FS() {
        return 15 == getLockType();
    }

    public boolean isPGD668FN() {
        return 49 == getLockType();
    }

    public boolean isPGD668FNC() {
        return 50 == getLockType();
    }

    public boolean isPGD673DA() {
        return 114 == getLockType();
    }

    /**PGD678FA01*/
    public boolean isPGD678FA01() {
        return 64 == getLockType();
    }

    public boolean isPGD678FS() {
        return 53 == getLockType();
    }

    public boolean isPGD679() {
        return 68 == getLockType();
    }

    public boolean isPGD679AllowLockInWelcomeMode(){
        // Any one of three firmware windows is enough, and only the last one, at 5.00.05 and
        // above, has no upper bound.
        return isPGD679() && (betweenVersion("3.10.06","4.00.00")
                || betweenVersion("4.13.06","5.00.00")
                || greaterEqualVersion("5.00.05")
        );
    }

    public boolean isPGD679DWE3() {
        return 143 == getLockType();
    }

    public boolean isPGD679DZ() {
        return 118 == getLockType();
    }

    /**PGD679是否支持matter*/
    public boolean isPGD679FNSupportMatter(){
        return isPGD679() && (betweenVersion("3.10.02","4.00.00")
                ||
                greaterEqualVersion("4.12.03"));
    }

    public boolean isPGD679LEW() {
        return 111 == getLockType();
    }

    public boolean isPGD679LWE3() {
        return 142 == getLockType();
    }

    public boolean isPGD679LZ() {
        return 99 == getLockType();
    }

    public boolean isPGD679Support32Password(){
        // Two windows are accepted, and the second one's upper bound is 4.99.99 rather than an
        // open-ended greaterEqualVersion.
        return isPGD679() && (betweenVersion("3.10.01","4.00.00")
                || betweenVersion("4.10.01", "4.99.99")
        );
    }

    public boolean isPGD679SupportTimeZoneCmd(){
        return isPGD679() && (DeviceVersionManager.isPGD679TimeZoneOldFirmware(this)
                || DeviceVersionManager.isPGD679TimeZoneNewFirmware(this));
    }

    public boolean isPGD688() {
        return 7 == getLockType();
    }

    public boolean isPGD688C() {
        return 9 == getLockType();
    }

    public boolean isPGD688F() {
        return 8 == getLockType();
    }

    public boolean isPGD688FA01() {
        return 43 == getLockType();
    }

    public boolean isPGD688FC() {
        return 10 == getLockType();
    }

    public boolean isPGD688FN() {
        return 37 == getLockType();
    }

    public boolean isPGD688FNC() {
        return 48 == getLockType();
    }

    /**在欢迎模式下能够锁门的PGD688FNC*/
    public boolean isPGD688FNCAllowLockInWelcomeMode(){
        return isPGD688FNC() && (betweenVersion("1.00.56","1.01.52")
                || betweenVersion("1.01.57","2.00.00") );
    }

    /**是否支持自动生成感应器密码*/
    public boolean isPGD688FNCSupportAutoGenerateSensorCode(){
        // support_V1_01_52 must hold and support_V2_00_00 must not, which limits the feature to
        // one firmware band of the PGD688FNC.
        return isPGD688FNC() && support_V1_01_52() && !support_V2_00_00();
    }

    /**PGD688FNC是否支持时区指令*/
    public boolean isPGD688FNCSupportTimeZoneCmd(){
        return isPGD688FNC() && (DeviceVersionManager.isPGD688FNCTimeZoneOldFirmware(this)
                || DeviceVersionManager.isPGD688FNCTimeZoneNewFirmware(this));
    }

    /**PGD688NC*/
    public boolean isPGD688NC() {
        return 76 == getLockType();
    }

    /**PGD698D*/
    public boolean isPGD698D() {
        return 74 == getLockType();
    }

    public boolean isPGD698DL() {
        return 95 == getLockType();
    }

    /**PGD698L*/
    public boolean isPGD698L() {
        return 69 == getLockType();
    }

    public boolean isPGD698LL() {
        return 94 == getLockType();
    }

    public boolean isPGD6S() {
        return 40 == getLockType();
    }

    /**PGD708*/
    public boolean isPGD708() {
        return 32 == getLockType();
    }

    public boolean isPGD728() {
        return 1 == getLockType();
    }

    public boolean isPGD728F() {
        return 2 == getLockType();
    }

    public boolean isPGD728FA01() {
        return 41 == getLockType();
    }

    public boolean isPGD728FC() {
        return 19 == getLockType();
    }

    public boolean isPGD728FG25() {
        return 124 == getLockType();
    }

    public boolean isPGD728FN() {
        return 22 == getLockType();
    }

    public boolean isPGD728FN21() {
        return 129 == getLockType();
    }

    /**PGD728FN25*/
    public boolean isPGD728FN25() {
        return 108 == getLockType();
    }

    public boolean isPGD728FNC() {
        return 86 == getLockType();
    }

    /**PGD728FNG25*/
    public boolean isPGD728FNG25() {
        return 125 == getLockType();
    }

    /**PGD728FNG3*/
    public boolean isPGD728FNG3() {
        return 92 == getLockType();
    }

    public boolean isPGD728FNP() {
        return 46 == getLockType();
    }

    public boolean isPGD728FNPU() {
        return 72 == getLockType();
    }

    public boolean isPGD728FS() {
        return 16 == getLockType();
    }

    /**PGD728N*/
    public boolean isPGD728N() {
        return 34 == getLockType();
    }

    /**是否为PGD738*/
    public boolean isPGD738() {
        return 5 == getLockType();
    }

    public boolean isPGD738F() {
        return 14 == getLockType();
    }

    /**PGD768系列*/
    public boolean isPGD768FNP() {
        return 47 == getLockType();
    }

    public boolean isPGD768FNPU() {
        return 83 == getLockType();
    }

    public boolean isPGD768FNU() {
        return 119 == getLockType();
    }

    public boolean isPGD768NP() {
        return 82 == getLockType();
    }

    public boolean isPGD768NPU() {
        return 90 == getLockType();
    }

    public boolean isPGD768NU() {
        return 120 == getLockType();
    }

    public boolean isPGD778() {
        return 12 == getLockType();
    }

    /**PGD778F*/
    public boolean isPGD778F() {
        return 17 == getLockType();
    }

    public boolean isPGD798() {
        return 35 == getLockType();
    }

    public boolean isPGD798C() {
        return 79 == getLockType();
    }

    public boolean isPGD798D() {
        return 93 == getLockType();
    }

    public boolean isPGD798NV() {
        return 80 == getLockType();
    }


    /**
     * STM100Pin版本2.00.97后或STM64Pin版本4.01.10后可以新增E卡
     */
    public boolean isPGD798NVSupportNewEBadge(){
        // && binds tighter than ||, so this reads as (STM100Pin and support_V2_00_97) or (STM64Pin
        // and support_V4_01_10). Both sides already require a PGD798NV.
        return isSTM100Pin() && support_V2_00_97()
                || isSTM64Pin() && support_V4_01_10();
    }

    public boolean isPGD798UZ()  {
        return 115 == getLockType();
    }


    public boolean isPGD7A() {
        return 58 == getLockType();
    }


    public boolean isPGD7AWG25() {
        return 132 == getLockType();
    }

    public boolean isPGD7S() {
        return 39 == getLockType();
    }

    /**PGD7SN*/
    public boolean isPGD7SN() {
        return 131 == getLockType();
    }

    public boolean isPGD7Y() {
        return 55 == getLockType();
    }

    public boolean isPGD7YA() {
        return 75 == getLockType();
    }

    public boolean isPGD7YFNE() {
        return 110 == getLockType();
    }

    public boolean isPGD7YFNM() {
        return 123 == getLockType();
    }

    public boolean isPGD7YW() {
        return 89 == getLockType();
    }

    public boolean isPGD7YWG25() {
        return 133 == getLockType();
    }

    public boolean isPGD829A() {
        return 106 == getLockType();
    }

    public boolean isPGD829AF() {
        return 3 == getLockType();
    }

    public boolean isPGD829AFHK() {
        return 24 == getLockType();
    }

    public boolean isPGD829AFN() {
        return 23 == getLockType();
    }

    public boolean isPGD829BF() {
        return getLockType() == 0;
    }

    public boolean isPGD829FAB1() {
        return 44 == getLockType();
    }

    public boolean isPGD829FNHK() {
        return 66 == getLockType();
    }

    public boolean isPGD829FNHK7() {
        return 65 == getLockType();
    }

    public boolean isPGD829FNUS() {
        return 36 == getLockType();
    }

    public boolean isPGD829FNUS7() {
        return 59 == getLockType();
    }

    public boolean isPGD829K7F() {
        return 56 == getLockType();
    }

    public boolean isPGD829KA01() {
        return 45 == getLockType();
    }

    public boolean isPGD829KHT() {
        return 57 == getLockType();
    }

    public boolean isPGD829KNF() {
        return 29 == getLockType();
    }

    /**PGD869FNHK*/
    public boolean isPGD869FNHK() {
        return 25 == getLockType();
    }

    /**PGD869FNUS*/
    public boolean isPGD869FNUS() {
        return 61 == getLockType();
    }

    public boolean isPGD897D() {
        return 107 == getLockType();
    }

    public boolean isPGD898() {
        return 78 == getLockType();
    }

    public boolean isPGD898D() {
        return 96 == getLockType();
    }

    public boolean isPGD898DS(){
        return 141 == getLockType();
    }

    public boolean isPGD898S() {
        return 97 == getLockType();
    }

    public boolean isPGD898X(){
        return 100 == getLockType();
    }

    public boolean isPGD899() {
        return 84 == getLockType();
    }

    /**PGD899B*/
    public boolean isPGD899B() {
        return 130 == getLockType();
    }

    /**PGD899BR*/
    public boolean isPGD899BR() {
        return 137 == getLockType();
    }

    /**PGD899F*/
    public boolean isPGD899F() {
        return 140 == getLockType();
    }

    public boolean isPGD899G() {
        return 113 == getLockType();
    }

    /**PGD899GR*/
    public boolean isPGD899GR() {
        return 136 == getLockType();
    }

    /**PGD899系列*/
    public boolean isPGD899Series(){
        return isPGD899()
                || isPGD899X()
                || isPGD899G()
                || isPGD899GR()
                || isPGD899B()
                || isPGD899F();
    }

    /**PGD899X*/
    public boolean isPGD899X(){
        return 112 == getLockType();
    }

    public boolean isPGI301() {
        return 121 == getLockType();
    }

    public boolean isPGI302FC() {
        return 51 == getLockType();
    }

    /**PGI302W*/
    public boolean isPGI302W() {
        return 67 == getLockType();
    }

    public boolean isPGI303FC() {
        return 54 == getLockType();
    }

    /**PGK728RWHK2*/
    public boolean isPGK728RWHK2(){
        return 138 == getLockType();
    }

    public boolean isPGK628WH() {
        return 116 == getLockType();
    }
    /**PGK6SWH*/
    public boolean isPGK6SWH() {
        return 109 == getLockType();
    }
    public boolean isPGK728WHK() {
        return 104 == getLockType();
    }

    /**PGK728WKL*/
    public boolean isPGK728WKL() {
        return 128 == getLockType();
    }

    /**PGK728WRHK*/
    public boolean isPGK728WRHK() {
        return 105 == getLockType();
    }

    public boolean isPGK798HK() {
        return 117 == getLockType();
    }
    public boolean isPGK7SWH() {
        return 102 == getLockType();
    }
    public boolean isPGK7SWHK() {
        return 103 == getLockType();
    }
    public boolean isPGP1203() {
        return 13 == getLockType();
    }

    public boolean isPGS603S() {
        return 20 == getLockType();
    }

    /**是否为PGV528*/
    public boolean isPGV528() {
        return 71 == getLockType();
    }

    public boolean isPINGenieProZenoSeriesDeadbolt(){
        return isPGK7SWH() || isPGK7SWHK();
    }


    public boolean isPaid() {
        return paymentType > 0;
    }

    public boolean isPairCmd() {
        return isPGD798NV();
    }

    public boolean isPairGateway() {
        // The answer comes entirely from BluetoothBeanManager, which receives this bean.
        return BluetoothBeanManager.isPairGateway(this);
    }

    /**配对后的网关*/
    public boolean isPairHub() {
        // TextUtils.isEmpty treats null and an empty string alike, so a lock with hubId set but a
        // null deviceName is not hub-paired.
        return !TextUtils.isEmpty(hubId) && !TextUtils.isEmpty(deviceName);
    }


    /**
     * 绑定光感, 且配对时间晚于2021-01-01 01:00 (UTC+8)
     */
    public boolean isPairVisionLightPower() {
        // Both values come from LockerConfig storage keyed by this lock's uuid, not from bean
        // fields.
        boolean isPairLedEnabled =LockerConfig.isPairLedEnabled(uuid);
        String pairTime=LockerConfig.getLastVisionLightPowerTime(uuid);
        // Turns the stored pair time string into epoch milliseconds so it can be compared with a
        // fixed cutoff.
        long millis= TimeUtils.string2Millis(pairTime);
        // Both conditions must hold, and the comparison is strict. A pair time exactly equal to
        // the cutoff returns false, and so does an enabled LED pairing recorded at any earlier
        // time.
        if(isPairLedEnabled && millis>1609434000000L){//2021-01-01 01:00 (UTC+8)
            return true;
        }
        return false;
    }
    public boolean isPairWiFi() {
        // Any one route counts: a full hub pairing, a non-empty client id, or isAIPN.
        return isPairHub() || isClientIdNotEmpty() || isAIPN();
    }


    /**
     * 配对了感应器后才包含门磁
     */
    public boolean isPairedDoorSensor() {
        // Needs a hub or client-id pairing, model support and a stored rfid. A supported lock
        // paired over Wi-Fi but with an empty rfid still answers false.
        return (isPairHub() || isClientIdNotEmpty())
                && isSupportDoorSensor() && !TextUtils.isEmpty(rfid);
    }


    public boolean isPairsSensor() {
        return isPGD7YW();
    }


    /**
     * Password change supported by using 179 command
     */
    public boolean isPasswordChangeSupportedBy179Command(){
        // Four models need firmware of at least 3.00.00 according to greaterEqualVersion, while
        // PGK728RWHK2 qualifies at any version. The BluetoothBean.this qualifier simply names the
        // current instance.
        return (isPGK7SWHK() && BluetoothBean.this.greaterEqualVersion("3.00.00"))
                || (isPGK728WHK() && BluetoothBean.this.greaterEqualVersion("3.00.00"))
                || (isPGK728WRHK() && BluetoothBean.this.greaterEqualVersion("3.00.00"))
                || (isPGD628FG25() && BluetoothBean.this.greaterEqualVersion("3.00.00"))
                || isPGK728RWHK2()
                ;
    }


    public boolean isPay() {
        return isPay;
    }

    public boolean isPgd679Power() {
        return isPGD679()
                || isPGD238L()
                || isPGD238T()
                || isPGD228FNC()
                || isPGD228FN()
                ;
    }


    /**
     * pinCrazy == 1 贪婪模式
     */
    public boolean isPinCrazy() {
        return 1 == pinCrazy;
    }

    /**是否需要外部供电的门禁*/
    public boolean isPowerSupply() {
        return isPGI302FC()
                || isPGI303FC()
                || isPGI302W()
                || isPGI301()
                ;
    }

    public boolean isPremium() {
        // A security box lock is premium without calling getPayLevel(). For every other lock
        // getPayLevel() is called and dereferenced, so it must not return null there.
        return isSecurityBoxLock() || getPayLevel().isPremium();
    }


    /**周期性*/
    public boolean isRecurring() {
        // Null week data, or a getWeekData() value of 0 or less, means not recurring; for example
        // 0 gives false and 1 gives true.
        return mWeekBean != null && 0 < mWeekBean.getWeekData();
    }


    /**支持手机页面遥控锁门*/
    public boolean isRemoteControl() {
        return this.remoteControl && !isCameraLock();
    }

    /**
     * if the lock is in repair status
     */
    public boolean isRepair() {
        return isRepair;
    }


    /**
     * When creating a user in the app, is it necessary to check the [program] button on the lock side? true = check, false = no need to check.
     */
    public boolean isRequireCommandForUserCreation() {
        // This is the exact inverse of isSupportCreationUserWithoutCommand, so any change to the
        // rules there flips this answer.
        return !isSupportCreationUserWithoutCommand();
    }

    public boolean isResident() {
        // Calling equalsIgnoreCase on the literal makes a null role answer false instead of
        // throwing. "Resident" and "RESIDENT" also match.
        return "resident".equalsIgnoreCase(role);
    }


    public boolean isSTM100Pin() {
        // The two STM checks split PGD798NV firmware into bands. STM100Pin needs support_V2_00_00
        // without support_V4_00_00, and STM64Pin needs support_V4_00_00 without support_V6_00_00,
        // so a lock can never satisfy both.
        return isPGD798NV() && support_V2_00_00() && !support_V4_00_00();
    }

    public boolean isSTM64Pin() {
        return isPGD798NV() && support_V4_00_00() && !support_V6_00_00();
    }

    public boolean isSameLock(BluetoothBean other) {
        // A null argument gives false. The uuids are compared with TextUtils.equals, which treats
        // two null uuids as equal.
        return other != null && TextUtils.equals(uuid, other.uuid);
    }


    public boolean isSecureProZenoSeriesDeadbolt() {
        return isPGK728WHK();
    }

    /**PGV528*/
    public boolean isSecurityBoxLock() {
        return isPGV528();
    }


    /**
     * 是否开启最大密码数功能
     */
    public boolean isSecurityBoxLockSupportMaxPasswords() {
        return isSecurityBoxLock();
    }


    public boolean isSelfChecked() {
        return BluetoothBeanManager.isSelfChecked(this);
    }


    /**
     * 是否为可以作为门磁的型号
     */
    public boolean isSelfSensor() {
        return isPGD798C()
                || isPGD798NV()
                || isPGD898()
                || isPGD798D()
                || isPGD898D()
                || isPGD898S()
               || isPGD898X()
              || isPGD798UZ()
               || isPGK798HK()
               || isPGD899G()
               || isPGD899GR()
               || isPGD899BR()
               || isPGD899B()
               || isPGD899F()
                || isPGD898DS()
                ;
    }



    /**
     * 需要APP主动发送一个153指令查询WiFi锁网络状态
     */
    public boolean isSend153CmdQueryNetworkStatus() {
        // Because of precedence, only the PGD238T needs greaterEqualVersion("1.00.01"); the G25
        // models and PGK728RWHK2 need the 153 query at any firmware.
        return isPGD238T() && greaterEqualVersion("1.01.01")
                || isPGD728FG25()
                || isPGD7AWG25()
                || isPGD7YWG25()
                || isPGD628FG25()
                || isPGK728RWHK2()
                ;
    }


    public boolean isSensorSupport999() {
        return isSecurityBoxLock();
    }

    //是否需要向锁设置时区
    public boolean isSetTimeZoneToLock(){

        // Camera locks always get a time zone set, and other locks get one only when
        // isSupportTimeZoneCmd holds.
        return isCameraLock()
                ||
                isSupportTimeZoneCmd();
    }

    public boolean isShotPassword() {
        // Each PGD628 variant has its own firmware gate: support_V8_02_54 for the F model,
        // support_V8_01_19 for the base model and support_V8_02_63 for the FN model.
        return  (isPGD628F() && support_V8_02_54())
                || (isPGD628() && support_V8_01_19())
                || (isPGD628FN() && support_V8_02_63());
    }

    public boolean isShowLowPowerTips(){
        // Reads two LockerConfig flags for this uuid, and either one being set is enough.
        return LockerConfig.isLowPowerTipsShown(uuid) || LockerConfig.isLowPowerTips10Shown(uuid);
    }


    public boolean isShowWifiVisionSetting() {
        // Needs isAIPN plus one of five models, so a listed model without isAIPN answers false.
        return isAIPN() && (isPGK798HK()
                            ||isPGD899G()
                            ||isPGD899GR()
                            ||isPGD899BR()
                            ||isPGD899B()
                    )
                ;
    }

    public boolean isSmartLockBody() {
        // The two PGD869FN models also need support829AF_V3_03_04, while the other three models
        // qualify at any firmware.
        return isPGD869FNHK() && support829AF_V3_03_04()
                ||isPGD869FNUS() && support829AF_V3_03_04()
                ||isPGD728FNG3()
                ||isPGD897D()
                ||isPGD829A()
                ;
    }

    public boolean isStaff() {
        // Temporary lock entries return false here before any key field is examined.
        if(isTempLockTable){
            return false;
        }
        // For example, a null masterCode with non-empty aesKey and guestKey gives true. Any
        // non-empty masterCode, or an empty or null aesKey or guestKey, gives false.
        return (this.masterCode == null || this.masterCode.length() == 0)
                && (this.aesKey != null && this.aesKey.length() > 0)
                && (this.guestKey != null && this.guestKey.length() > 0);
    }


    /**
     * 支持贴纸的锁
     */
    public boolean isSticker() {
        // All four models share the same support_V2_02_70 gate.
        return (isPGD7Y() && support_V2_02_70())
                || (isPGD7A() && support_V2_02_70())
                ||  (isPGD7YW() && support_V2_02_70())
                ||  (isPGD7YFNM() && support_V2_02_70())
                ;
    }

    public boolean isSubAdmin() {
        return isSubAdmin;
    }

    public boolean isSubAdminActive() {
        return subAdminActive;
    }

    public boolean isSupport100Passwords(){
        return isPGI302W() && support_V2_00_02();
    }

    public boolean isSupport103OTA(){
        return BluetoothBeanManager.isSupport103OTA(this);
    }


    public boolean isSupport10Group4DigitPwd() {
        return isPGD728FN21();
    }
    /**
     * check if support 124 command or not
     */
    public boolean isSupport124Cmd() {
        // Returns the same answer as isSupportAccessUser, so the two always agree.
        return isSupportAccessUser();
    }

    /**
     * check if support 144 command or not
     */
    public boolean isSupport144Cmd() {
        return isPGV528() && support_V2_02_56();
    }


    /**
     * 是否支持146指令
     */
    public boolean isSupport146Cmd() {
        return BluetoothBeanManager.isSupport146Cmd(this);
    }


    /**
     * 是否支持148指令
     */
    public boolean isSupport148Cmd(){
        return BluetoothBeanManager.isSupport148Cmd(this);
    }

    /**
     * 是否支持156指令
     */
    public boolean isSupport156Cmd() {
        // PGD798UZ qualifies outright and both STM bands of the PGD798NV count, while the other
        // models depend on their own 156 helpers.
        return isPGD798Support156Cmd()
                || isPGD798CSupport156Cmd()
                || isSTM64Pin()
                || isSTM100Pin()
                || isPGD798DSupport156Cmd()
                || isPGD798UZ()
                ;
    }

    /**
     * 查询用户列表
     */
    public boolean isSupport159CmdQueryUserList(){
        return BluetoothBeanManager.isSupport159CmdQueryUserList(this);
    }

    /**
     * 是否支持163指令
     */
    public boolean isSupport163Cmd(){
        return BluetoothBeanManager.isSupport163Cmd(this);
    }

    /**
     * check if support 16 group password or not
     */
    public boolean isSupport16Password() {
        return BluetoothBeanManager.isSupport16Password(this);
    }

    /**
     * 是否支持173命令
     */
    public boolean isSupport173Cmd() {
        // Most entries pair a model with a minimum firmware checked by greaterEqualVersion. PGI301
        // is gated by support_V2_00_00 instead of a version string.
        return (isPGK7SWHK() && BluetoothBean.this.greaterEqualVersion("1.00.80"))
                || (isPGK728WHK() && BluetoothBean.this.greaterEqualVersion("1.00.80"))
                || (isPGK728WRHK() && BluetoothBean.this.greaterEqualVersion("1.00.80"))
                || (isPGK798HK() && BluetoothBean.this.greaterEqualVersion("1.00.55"))
                || (isPGK798HK() && BluetoothBean.this.greaterEqualVersion("1.00.51"))
                || (isPGI301() && BluetoothBean.this.support_V2_00_00())
                || (isPGD628FG25() && BluetoothBean.this.greaterEqualVersion("1.00.06"))
                || (isPGK728RWHK2() && BluetoothBean.this.greaterEqualVersion("1.00.06"))
                ;
    }


    /**
     * 是否支持174命令
     */
    public boolean isSupport174Cmd(){
        return  BluetoothBeanManager.isSupport174Cmd(this);
    }

    /**
     * 是否支持179指令
     */
    public boolean isSupport179Cmd(KeyboardType keyboardType){
        // A null keyboardType returns false at once. Any non-null value leads to the same model
        // and firmware checks, because the keyboard type is not read anywhere else in this method.
        if(keyboardType == null){
            return false;
        }
        // PGD628FG25 and PGK728RWHK2 need at least 1.00.06, and the three PGK deadbolt models need
        // at least 3.00.00.
        return isPGD628FG25() && BluetoothBean.this.greaterEqualVersion("1.00.06")
                || isPGK728RWHK2() && BluetoothBean.this.greaterEqualVersion("1.00.06")
                || isPGK7SWHK() && BluetoothBean.this.greaterEqualVersion("3.00.00")
                || isPGK728WHK() && BluetoothBean.this.greaterEqualVersion("3.00.00")
                || isPGK728WRHK() && BluetoothBean.this.greaterEqualVersion("3.00.00")
                ;
    }


    /**
     * check if support 32 group password or not
     */
    public boolean isSupport32Password() {
        return BluetoothBeanManager.isSupport32GroupPassword(this);
    }


    /**
     * 支持500组密码的锁
     */
    public boolean isSupport500GroupPassword() {
        // Precedence ties each version check only to the model just before it. PGD728FN21 and the
        // two WE3 models qualify at any firmware, PGD238T needs 1.00.01, and the PGD679 base, LZ
        // and DZ models need 5.00.00.
        return isPGD728FN21()
                || isPGD238T() && BluetoothBean.this.greaterEqualVersion("1.00.01")
                || isPGD679() && BluetoothBean.this.greaterEqualVersion("5.00.00")
                || isPGD679LZ() && BluetoothBean.this.greaterEqualVersion("5.00.00")
                || isPGD679DZ() && BluetoothBean.this.greaterEqualVersion("5.00.00")
                || isPGD679LWE3()
                || isPGD679DWE3()
                ;
    }

    /**是否支持把手学习*/
    public boolean isSupport6seriesHandleLearning(){
        return isPGD679LZ()
                || isPGD679DZ()
                || isPGD679DWE3()
                || isPGD679LWE3();
    }


    /**
     * 是否支持75命令
     */
    public boolean isSupport75Cmd() {
        // Requires isSimpleAttendance and excludes any lock where support_V4_00_00 holds.
        return isSimpleAttendance() && !support_V4_00_00();
    }

    /**
     * Most listed models qualify on their own. PGI302W and PGV528 also need DeviceVersionManager
     * to approve the firmware of this bean. The || chain stops at the first true term.
     */
    public boolean isSupport82Cmd() { return
            isPGI302FC() ||
                    isPGI303FC() ||
                    (isPGI302W() && DeviceVersionManager.isI302WSupport82Cmd(this)) ||
                    (isPGV528() && DeviceVersionManager.isV528Support82Cmd(this)) ||
                    isPGK7SWH() || isPGK7SWHK() || isPGK728WHK()
                    || isPGK728WRHK() || isPGK798HK()  || isPGD899G()
                    || isPGD628FG25() || isPGK728WKL() || isPGD728FG25()
                    || isPGD728FNG25() || isPGI301()
                    || isPGD7AWG25() || isPGD7YWG25() || isPGD899GR()
                    || isPGD899BR() || isPGD899B() || isPGK728RWHK2()
                    || isPGD899F();
    }

    /**
     * Delegates the decision to BluetoothBeanManager with this bean.
     */
    public boolean isSupportAesEncrypt() { return BluetoothBeanManager.isSupportAesEncrypt(this);}

    /**
     * Some models qualify outright; others are paired with a version check, e.g. PGD728 needs
     * support728_V1_09_45. A model that appears only in a paired term is false on older firmware.
     */
    public boolean isSupportAesEncryptF0() {
        return isPGD829BF() || (isPGD728() && support728_V1_09_45()) || (isPGD728F() && support728F_V1_01_71())
                || (isPGD829AF() && support829AF_V2_02_89()) || (isPGD628F() && support628F_V1_02_17()) || isPGD738()
                || (isPGD628() && support628_V1_00_96()) || isPGD688F() || isPGD688C() || isPGD688FC() || isPGD778()
                || isPGP1203() || isPGD738F() || isPGD628FS() || isPGD728FS() || isPGD778F() || isPGD829AFN()
                || isPGD829AFHK() || isPGD869FNHK() || isPGD628FN() || (isPGD728FN() && support728FN_V1_00_80())
                || isPGD829KNF() || isPGD628A() || (isPGD528F() && support528F_V1_02_33())
                || (isPGD628FC() && support628FC_V0_00_21()) || (isPGD728N() && support728_V1_09_45()) || isPGD688FN()
                || (isPGD829FNUS() && support829AF_V2_02_89()) || isPGD798() || (isPGD7S() && support728_V1_09_45())
                || (isPGD6S() && support628_V1_00_96()) || isPGD728FA01() || isPGD628FA01() || isPGD688FA01()
                || (isPGD829FAB1() && support829AF_V2_02_89()) || (isPGD829KA01() && support829AF_V2_02_89())
                || (isPGD728FNP() && support728FN_V1_00_80()) || (isPGD768FNP() && support728FN_V1_00_80()) || isPGD688FNC()
                || isPGD668FN() || isPGD668FNC() || isPGI302FC() || isPGD228FN() || isPGD678FS() || isPGI303FC()
                || (isPGD829K7F() && support829AF_V2_02_89()) || (isPGD829KHT() && support829AF_V2_02_89()) || isPGD7Y()
                || isPGD7A() || isPGD829FNUS7() || (isPGD708() && support728_V1_09_45()) || isPGD869FNUS()
                || isPGD678FA01() || isPGI302W() || isPGD829FNHK7() || isPGD829FNHK() || isPGD679() || isPGD698L()
                || (isPGV528() && support_V1_00_02()) || (isPGD728FNPU() && support_V1_00_01()) || isPGD227FNC()
                || isPGD698D() || isPGD7YA() || isPGD898() || isPGD798C() || isPGD798NV() || isPGD228FNC()
                || (isPGD768NP() && support_V1_00_80()) || isPGD238L() || (isPGD768FNPU() && support728FN_V1_00_80())
                || isPGD899() || isPGD688NC() || isPGD628FNC() || isPGD728FNC() || isPGD238T() || isPGD7YW()
                || (isPGD768NPU() && support_V1_00_80()) || isPGD728FNG3() || isPGD798D() || isPGD698LL() || isPGD698DL()
                || isPGD898D() || isPGD898S() || isPGD679LZ() || isPGD898X() || isPGK7SWH() || isPGK7SWHK()
                || isPGK728WHK() || isPGK728WRHK() || isPGD829A() || isPGD897D() || isPGD728FN25() || isPGD899X()
                || isPGD899G() || isPGK6SWH() || isPGD7YFNE() || isPGD679LEW() || isPGD673DA() || isPGD798UZ()
                || isPGK628WH() || isPGD679DZ() || isPGK798HK() || (isPGD768FNU() && support_V1_00_80())
                || (isPGD768NU() && support_V1_00_80()) || isPGD7YFNM() || isPGD628FG25() || isPGK728WKL()
                || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21() || isPGI301() || isPGD7SN() || isPGD7AWG25()
                || isPGD7YWG25() || isPGD899GR() || isPGD899BR() || isPGD899B() || isPGK728RWHK2() || isPGD899F()
                || isPGD898DS() || isPGD679LWE3() || isPGD679DWE3();
    }

    public boolean isSupportLockSetting2() { return BluetoothBeanManager.isSupportLockSetting2(this);}

    public boolean isSupportCopyFingerprint() { return BluetoothBeanManager.isSupportCopyFingerprint(this);}

    /**
     * True exactly when isUnSupportHub is false.
     */
    public boolean isSupportAddHub(){
        return !isUnSupportHub();
    }

    /**
     * False only for a lock that supports access users and is not long-term. With
     * isSupportAccessUser true and isLongTerm false the result is false.
     */
    public boolean isSupportCheckOut() {
        return !isSupportAccessUser() || isLongTerm;
    }
    /**
     * Admin support is exactly access-user support, so the two always change together.
     */
    public boolean isSupportAdmin() {
        return isSupportAccessUser();
    }

    public boolean isSupportAccessUser() { return BluetoothBeanManager.isSupportAccessUser(this);}

    /**
     * Both the PGI303FC check and support_V4_00_00 must hold.
     */
    public boolean isSupportAppVideo() {
        return isPGI303FC() && support_V4_00_00();
    }

    /**
     * Requires isVision and not isLiteVision. After that, either the CameraManager singleton
     * reports auto-recording support or the lock is 2K vision. Because of short-circuiting,
     * CameraManager is only queried when the first two checks pass.
     */
    public boolean isSupportAutoRecording() {
        return isVision() && !isLiteVision() && (CameraManager.getInstance().isAutoRecordingSupported() || is2KVision());
    }

    /**
     * The 2K vision flag or one of the listed PGD899 variants is enough.
     */
    public boolean isSupportAllDevicesReceivePush() {
        return is2KVision() || isPGD899G()|| isPGD899GR()|| isPGD899BR()|| isPGD899B() || isPGD899F();
    }

    /**
     * Each model is paired with its own minimum version. The PGD768 family shares
     * support_V1_02_28, and PGD869FNHK and PGD869FNUS share support869FNHK_V3_03_17.
     */
    public boolean isSupportAppPairingZWAVE(){
        return (isPGD768FNP() && support_V1_02_28())
                || (isPGD869FNHK() && support869FNHK_V3_03_17())
                || (isPGD668FN() && support668F_V1_02_49())
                || (isPGD869FNUS() && support869FNHK_V3_03_17())
                || (isPGD768NP() && support_V1_02_28())
                || (isPGD768FNPU() && support_V1_02_28())
                || (isPGD768NPU() && support_V1_02_28())
                || (isPGD768FNU() && support_V1_02_28())
                || (isPGD768NU() && support_V1_02_28());
    }

    /**
     * Needs both onlySupport628F_V1_01_84 and the PGD628F check.
     */
    public boolean isSupportAutoLockTime30S() {
        return onlySupport628F_V1_01_84() && isPGD628F();
    }

    /**
     * Access codes are offered only when isNoScreen is false.
     */
    public boolean isSupportAccessCode(){
        return !isNoScreen();
    }

    /**
     * For PGI303FC the version check is inverted: accessories are supported only while
     * support_V4_02_40 is false. PGI302W qualifies without a version check.
     */
    public boolean isSupportAccessories() {
        return isPGI302W() || (isPGI303FC() && !support_V4_02_40());
    }

    /**
     * PGD898DS qualifies only when both aipn credentials are set. Every other listed model
     * qualifies without them.
     */
    public boolean isSupportAppPushSwitch() {
        return isPGD798() || isPGI303FC()|| isPGD698L() || isPGD698D()|| isPGD898() || isPGD798C()|| isPGD798NV() || isPGD899()
                || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S()
                || isPGD898X() || isPGD897D() || isPGD899X() || isPGD899G() || isPGD899GR() || isPGD899BR()
                || isPGD899B() || isPGD798UZ() || isPGD899F()
                || (isPGD898DS() && !TextUtils.isEmpty(aipnDid) && !TextUtils.isEmpty(aipnPassword));
    }

    public boolean isSupportAlarm() { return BluetoothBeanManager.isSupportAlarm(this);}

    public boolean isSupportAudio() { return BluetoothBeanManager.isSupportAudio(this);}

    public boolean isSupportAutoGenerateSensorCode() { return BluetoothBeanManager.isSupportAutoGenerateSensorCode(this);}

    public boolean isSupportAutoLock() { return BluetoothBeanManager.isSupportAutoLock(this); }

    @Deprecated
    public boolean isSupportAutoSwitch() { return BluetoothBeanManager.isSupportAutoSwitch(this);}

    /**
     * Delegates to BluetoothBeanManager with this bean.
     */
    public boolean isSupportAutoInAutoLockTime() {
        return BluetoothBeanManager.isSupportAutoInAutoLockTime(this);
    }

    /**
     * A fixed model list with no version check.
     */
    public boolean isSupportBatteryPercentage() {
        return isPGK728WRHK() || isPGK798HK() || isPGD899G() || isPGD899GR() || isPGD899BR() || isPGD899B();
    }

    public boolean isSupportBatterySettings() { return BluetoothBeanManager.isSupportBatterySettings(this);};

    /**
     * Delegates to BluetoothBeanManager. The wireless variant below uses an explicit PGD829 model
     * list instead.
     */
    public boolean isSupportBindWiredDoorSensor() {
        return BluetoothBeanManager.isSupportBindWiredDoorSensor(this);
    }

    /**
     * Only PGD829 variants are listed, with no version gate.
     */
    public boolean isSupportBindWirelessDoorSensor() {
        return isPGD829AF() || isPGD829AFHK() || isPGD829K7F()
                || isPGD829KNF() || isPGD829KHT() || isPGD829FNUS7()
                || isPGD829FNUS() || isPGD829AFN() || isPGD829FNHK()
                || isPGD829FNHK7();
    }

    public boolean isSupportBindingHub() {
        return isSupportBindingHub;
    }

    /**
     * All three must hold: WiFi low energy, a non-empty client id and battery-settings support.
     */
    public boolean isSupportBleAndRemoteConnect() {
        return isSupportWiFiLowEnergy() && isClientIdNotEmpty() && isSupportBatterySettings();
    }

    /**
     * Either the hub cache path or the gateway cache path is enough.
     */
    public boolean isSupportCacheStatus() {
        return isSupportHubCacheStatus() || isSupportGatewayCache();
    }

    public boolean isSupportCalibration() { return BluetoothBeanManager.isSupportCalibration(this);}

    /**
     * A fixed model list. PGD899GR, PGD899BR, PGD899B and PGD899F are not in it, although
     * isSupportCameraRights includes them.
     */
    public boolean isSupportBindGatewayFirst() {
        return isPGD798() || isPGI303FC() || isPGD698L() ||
                isPGD698D() || isPGD898() || isPGD798C() ||
                isPGD798NV() || isPGD899() || isPGD798D()
                || isPGD698LL() || isPGD698DL() || isPGD898D()
                || isPGD898S() || isPGD898X() || isPGD897D()
                || isPGD899X() || isPGD899G() || isPGD798UZ();
    }

    public boolean isSupportCameraRights() {
        // PGD898 is the only model here that also depends on isSupportVideo, so clearing that flag
        // removes camera rights for it alone.
        if (isPGD798() || isPGI303FC() || isPGD698L() || isPGD698D()
                || (isPGD898() && isSupportVideo()) || isPGD798C() || isPGD798NV()
                || isPGD899() || isPGD798D() || isPGD698LL() || isPGD698DL()
                || isPGD898D() || isPGD898X() || isPGD897D() || isPGD899X()
                || isPGD899G() || isPGD798UZ() || isPGK798HK() || isPGD899GR()
                || isPGD899BR() || isPGD899B() || isPGD899F()
        ){
            // Any model in the list above grants camera rights.
            return true;
        }  else if (isPGD898DS()) {
            // PGD898DS is decided only by whether both aipn credentials are present.
            return !TextUtils.isEmpty(aipnDid) && !TextUtils.isEmpty(aipnPassword);
        }
          // All remaining models have no camera rights.
          return false;
    }

    /**
     * The PGD798, PGD798C and PGD798NV models need support798_V1_08_73. PGD798D, PGD798UZ and
     * PGK798HK qualify without it.
     */
    public boolean isSupportCheckDoorSensorState() {
        return (isPGD798() && support798_V1_08_73()) || (isPGD798C() && support798_V1_08_73())
                || (isPGD798NV() && support798_V1_08_73()) || isPGD798D() || isPGD798UZ() || isPGK798HK();
    }

    public boolean isSupportElectronicLockSetting() {
        // PGD829AFN qualifies only inside the version window "5.03.70" to "5.99.99". PGD898 needs
        // support_V2_01_85.
        return (isPGD829AFN() && betweenVersion("5.03.70","5.99.99")) ||(isPGD898() && support_V2_01_85());
    }


    public boolean isSupportCmd168() {
        // Extends the electronic-lock-setting conditions with the PGD899 family, each gated by
        // support_V5_02_10.
        return (isPGD829AFN() && betweenVersion("5.03.70","5.99.99")) ||((isPGD898() && support_V2_01_85())
                || (isPGD899G() && support_V5_02_10()) || (isPGD899B() && support_V5_02_10())
                || (isPGD899GR() && support_V5_02_10()) || (isPGD899BR() && support_V5_02_10())
                || (isPGD899F() && support_V5_02_10()));
    }

    public boolean isSupportElectronicLock() {
        // The last two terms already satisfy the first PGD829AFN clause of isSupportCmd168, so in
        // effect only PGD829AFN inside the window returns true.
        return isSupportCmd168() && isPGD829AFN() && betweenVersion("5.03.70","5.99.99");
    }


    /**
     * WiFi low-energy locks qualify, and so does PGK798HK on its own.
     */
    public boolean isSupportConfigWifi() {
        return isSupportWiFiLowEnergy() || isPGK798HK();
    }

    // Keypad models check the main board version instead of the lock version
    public boolean isSupportCreationUserWithoutCommand() { return (isPGK7SWHK() && HexUtils.isVersionAtLeast("1.00.87", getMainBoardVersion())) ||
                (isPGK728WHK() && HexUtils.isVersionAtLeast("1.00.87", getMainBoardVersion())) ||
                (isPGK728WRHK() && HexUtils.isVersionAtLeast("1.00.87", getMainBoardVersion())) ||
                (isPGK798HK() && HexUtils.isVersionAtLeast("1.00.55",getMainBoardVersion())) ||
                (isPGD628FG25() && support_V1_00_10() ||  isPGD738());

    }

    /**
     * The user type must not be excluded from e-badge creation, and the lock must support the new
     * e-badge.
     */
    public boolean isSupportCreateNewEBadge(UserType type) {
        return !isNotSupportCreateEBadgeUserType(type) && isSupportNewEBadge();
    }

    /**
     * Covers the 6 and 8 model groups, plus the 7 model group only when
     * isSupportCustomAutoLockTime7Model holds.
     */
    public boolean isSupportCustomAutoLockTime() {
        return is6Model() || is8Model() || isSupportCustomAutoLockTime7Model();
    }

    // Keypad models need both a minimum main board and a minimum sub board version
    public boolean isSupportDSTCmd() {
        String cacheSubBoardVersion = getCacheSubBoardVersion();
        // PGK728RWHK2 qualifies outright. PGK798HK and PGI301 use fixed version checks. The two
        // G25 models compare this.version through greaterEqualVersion with different minimums.
        return ((isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK())
                && checkMinVersionRequirements("1.00.80", "1.00.70", version, cacheSubBoardVersion))
                || (isPGK798HK() && support_V1_00_55()) || (isPGI301() && support_V2_00_00())
                || (isPGD728FG25() && greaterEqualVersion("1.00.16")) || (isPGD628FG25() && greaterEqualVersion("1.00.06"))
                || isPGK728RWHK2();
    }

    /**
     * PGI302W needs support_V2_00_02. Any lock where isSupport32Password holds also qualifies.
     */
    public boolean isSupportEnhancePasswordCapacity() { return (isPGI302W() && support_V2_00_02()) || isSupport32Password();}

    public boolean isSupportFingerprintVideo() {
        // The branches are tried in order and each returns true. Only the final else returns
        // false.
        if (isPGD798() && support_V2_00_43()) {
            return true;
        } else if ( isPGI303FC() && support_V4_00_00()) {
            return true;
        } else if (isPGD898() && support_V2_01_73()) {
            return true;
        } else if (
               isPGD798C() && support_V2_00_43()
            || isPGD798NV() && support_V2_00_73() ||
                isPGD798D() || isPGD898D() || isPGD898X() || isPGD897D() || isPGD698LL()
                || isPGD798UZ() || isPGK798HK() || isPGD899G() || isPGD899GR() || isPGD899BR()
                || isPGD899B() || isPGD898DS()
        ) {
            return true;
        } else{
            return false;
        }
    }

    public boolean isSupportFrontBackUpgrade() {
        // Needs 103 OTA support and excludes camera locks.
        return isSupport103OTA() && !isCameraLock();
    }

    public boolean isSupportEleActive() {
        return BluetoothBeanManager.isSupportEleActive(this);
    }

    public boolean isSupportDeleteLockDataWithoutReboot() {
        // By precedence this is (PGI302FC and support_V4_02_80) or (PGV528 and support_V3_00_06)
        // or PGI301 alone.
        return isPGI302FC() && support_V4_02_80() || (isPGV528() && support_V3_00_06()) || isPGI301();
    }

    public boolean isSupportDefaultAutoLockTime() {
        // A fixed pair of models.
        return isPGD628F() || isPGD628FN();
    }

    public boolean isSupportDetectionDoorSensorWhenLocked() { return BluetoothBeanManager.isSupportDetectionDoorSensorWhenLocked(this);}

    public boolean isSupportDisconnectBle() {
        // Needs remote control and a non-empty hubId. A null hubId gives false.
        return isRemoteControl() && !TextUtils.isEmpty(hubId);
    }

    public boolean isSupportDoorSensor() { return BluetoothBeanManager.isSupportDoorSensor(this);}

    public boolean isSupport8SegmentWelcomeMode() { return BluetoothBeanManager.isSupport8SegmentWelcomeMode(this);}

    public boolean isSupportEB() {
        // A fixed model list with no version checks.
        return isPGD798() || isPGD768FNP() || isPGD798C() || isPGD798NV()
                || isPGD768NP() || isPGD768FNPU() || isPGD768NPU()
                || isPGD798D() || isPGD798UZ() || isPGK798HK();

    }

    public boolean isSupportEncryptionMode12() { return BluetoothBeanManager.isSupportEncryptionMode12(this);}

    public boolean isSupportEnvCheck() {
        // The same rule as the push switch: PGD898DS counts only when both aipn credentials are
        // present.
        return isPGD798() || isPGI303FC() || isPGD698L() || isPGD698D() || isPGD898() || isPGD798C() || isPGD798NV()
                || isPGD899() || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S()
                || isPGD898X() || isPGD897D() || isPGD899X() || isPGD899B() || isPGD798UZ()
                || (isPGD898DS() && !TextUtils.isEmpty(aipnDid) && !TextUtils.isEmpty(aipnPassword));
    }

    /**
     * A fixed model list with no version gates.
     */
    public boolean isSupportIrcut() {  return isPGD798NV() || isPGD899() || isPGD899X() || isPGD899G() || isPGK798HK() || isPGD899GR()
            || isPGD899BR() || isPGD899B(); }

    public boolean isSupportKeyBoardAccidentalTouchProtection() {
        // PGK7SWHK has only a lower bound on the main board version. PGK728WHK and PGK728WRHK need
        // a main board version between "1.00.78" and "3.00.00". PGK798HK uses the one-argument
        // greaterEqualVersion.
        return (isPGK7SWHK() && greaterEqualVersion("1.00.78", getMainBoardVersion())) ||
                (isPGK728WHK() && betweenVersion("1.00.78", "3.00.00", getMainBoardVersion())) ||
                (isPGK728WRHK() && betweenVersion("1.00.78", "3.00.00", getMainBoardVersion())) ||
                (isPGK798HK() && greaterEqualVersion("1.00.44"));
    }

    public boolean isSupportGatewayCache() {
        // Most clauses need both a lock firmware check and gatewaySupport_v182. The STM 64- and
        // 100-pin groups need only gatewaySupport_v95. PGK798HK qualifies outright.
        return (isPGD798() && support_V4_00_85() && gatewaySupport_v182())
                || (isPGI303FC() && support_V4_02_98() && gatewaySupport_v182())
                || (isPGD798C() && support_V4_00_85() && gatewaySupport_v182())
                || ((isSTM64Pin() || isSTM100Pin()) && gatewaySupport_v95())
                || (isPGD798D() && support_V4_00_85() && gatewaySupport_v182())
                || isPGK798HK()
                || (isPGD698L() && DeviceVersionManager.isSupportGatewayCacheVersion(this) && gatewaySupport_v182())
                || (isPGD698D() && DeviceVersionManager.isSupportGatewayCacheVersion(this) && gatewaySupport_v182())
                || (isPGD698LL() && greaterEqualVersion("1.02.01") && gatewaySupport_v182())
                || (isPGD698DL() && greaterEqualVersion("1.02.01") && gatewaySupport_v182())
        ;
    }

    public boolean isSupportGetDoorSensorCacheStatus() {
        // A sensor must be paired, and a matter hub rules this out.
        return isPairsSensor() && !isMatterHub();
    }

    public boolean isSupportHostageAlarm() {
        // Only PGV528 that also supports push alarms.
        return isPGV528() && isSupportPushAlarm();
    }

    // A hub version of "0.00.00" is treated as unknown
    public boolean isSupportHubCacheStatus() {
        // The hub id must be non-empty and the hub version usable before any lookup is made.
        if (!TextUtils.isEmpty(hubId) && !TextUtils.isEmpty(hubVersion) && !hubVersion.equals("0.00.00")) {
            // Passes the stored id and version to the two-argument overload, which makes the
            // actual decision.
            return isSupportHubCacheStatus(hubId, hubVersion);
        }
        // With a missing id or version, or a "0.00.00" version, the answer is false without
        // calling the overload.
        return false;
    }

    public boolean isSupportInterCom() {
        // New e-badge support minus the PGA350 and PGA349 models.
        return isSupportNewEBadge() && !isPGA350() && !isPGA349() ;

    }

    public boolean isSupportAirTransferFeature(){
        return isHost;
    }

    public boolean isSupportFR() {
        return BluetoothBeanManager.isSupportFR(this);

    }

    public boolean isSupportFaceRecognition() {
        // The same three models as isSupportFaceSettings. Changing one list without the other
        // splits face recognition from face settings.
        return isPGK728WRHK() || isPGD899GR() || isPGD899BR();
    }

    public boolean isSupportFaceSettings() {
        return isPGK728WRHK() || isPGD899GR() || isPGD899BR();
    }

    /**
     * True whenever LockerConfig holds a non-empty fingerprint version for this uuid. A null uuid
     * goes straight to that lookup.
     */
    public boolean isSupportFingerPrintVersion() { return !TextUtils.isEmpty(LockerConfig.getFingerPrintVersion(uuid));}

    public boolean isSupportFingerprintSpecialModel() { return BluetoothBeanManager.isSupportFingerprintSpecialModel(this);}

    public boolean isSupportHomeKit() { return BluetoothBeanManager.isSupportHomeKit(this);}

    public boolean isSupportDeepScan() {
        // Needs fingerprint support. Each (!model || !version) clause is false only when both
        // hold. A security box lock with support_V2_00_01 therefore loses deep scan, while older
        // firmware keeps it. PGI303FC, PGI302W and PGV528 follow the same pattern with their own
        // versions.
        return isSupportFingerprint() && (!isSecurityBoxLock() || !support_V2_00_01())
                && (!isPGI303FC() || !support_V4_00_00()) && (!isPGI302W() || !support_V4_00_19())
                && (!isPGV528() || !support_V2_00_01());
    }

    /**
     * Either plain fingerprint support or FR support is enough.
     */
    public boolean isSupportFingerprint() { return isSupportOnlyFingerprint() || isSupportFR(); }

    public boolean isSupportLap() { return BluetoothBeanManager.isSupportLap(this);}

    public boolean isSupportLEDLight() {
        // The same model and version rule as isSupportCheckDoorSensorState, so the two features
        // always match.
        return (isPGD798() && support798_V1_08_73()) || (isPGD798C() && support798_V1_08_73())
                || (isPGD798NV() && support798_V1_08_73()) || isPGD798D() || isPGD798UZ() || isPGK798HK();
    }

    public boolean isSupportLightSensitivity() {
        // Like the LED light check but with the support798_V1_08_79 gate. PGK798HK is not
        // included.
        return (isPGD798() && support798_V1_08_79()) || (isPGD798C() && support798_V1_08_79())
                || (isPGD798NV() && support798_V1_08_79()) || isPGD798D() || isPGD798UZ();
    }

    public boolean isSupportLockType() {
        // A fixed model list with no version checks. PGD688NC appears twice, which does not change
        // the result.
        return isPGD829BF() || isPGD728()|| isPGD728F()|| isPGD829AF()
                || isPGD628F()|| isPGD738() || isPGD628()|| isPGD688()|| isPGD688F()
                || isPGD688C() || isPGD688FC()|| isPGD778() || isPGP1203()
                || isPGD738F() || isPGD628FS()|| isPGD728FS()|| isPGD778F()
                || isPGD728FC() || isPGS603S()||isPGD829AFN() || isPGD829AFHK()
                || isPGD869FNHK() || isPGD628FN()|| isPGD728FN() || isPGD829KNF()
                || isPGD628A()|| isPGD528F()|| isPGD628FC()
                || isPGD728N() || isPGD688FN()|| isPGD829FNUS() || isPGD798()
                || isPGD7S() || isPGD6S()  || isPGD728FA01()|| isPGD628FA01()
                ||isPGD688FA01()|| isPGD829FAB1() || isPGD829KA01()
                || isPGD728FNP() || isPGD768FNP() || isPGD688FNC()
                || isPGD668FN() || isPGD668FNC() || isPGI302FC()  || isPGD228FN()
                || isPGD678FS() || isPGI303FC()   || isPGD829K7F() || isPGD829KHT()
                || isPGD7Y() || isPGD7A() || isPGD829FNUS7() || isPGD708() || isPGD869FNUS()
                || isPGD678FA01() || isPGI302W() ||isPGD829FNHK7() ||isPGD829FNHK()|| isPGD679()
                || isPGD698L() || isPGV528() || isPGD728FNPU() ||isPGD227FNC()|| isPGD698D()
                || isPGD7YA() || isPGD688NC() || isPGD898() || isPGD798C() || isPGD798NV()
                || isPGD228FNC() || isPGD768NP()|| isPGD238L()|| isPGD768FNPU() ||isPGD899() || isPGD688NC()
                ||isPGD628FNC() ||isPGD728FNC()||isPGA349()||isPGD238T()||isPGD7YW()||isPGD768NPU() || isPGA350()
                || isPGD728FNG3()|| isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD898D() || isPGD898S()
                || isPGD679LZ() || isPGD898X() || isPGD829A() || isPGD899X() || isPGD899G()|| isPGK7SWH()
                || isPGK7SWHK() || isPGK728WHK() || isPGK728WRHK() || isPGD728FN25() ||isPGK6SWH()
                || isPGD7YFNE() || isPGD679LEW() || isPGD673DA() || isPGD798UZ() || isPGK628WH()
                || isPGD679DZ() || isPGK798HK() || isPGD768FNU() || isPGD768NU() || isPGD7YFNM()
                || isPGD628FG25() || isPGK728WKL() || isPGD728FG25() || isPGD728FNG25() || isPGD728FN21()
                || isPGI301() || isPGD7SN() || isPGD7AWG25() || isPGD7YWG25() || isPGD899GR()|| isPGD899BR()
                || isPGD899B()|| isPGK728RWHK2() || isPGD899F()
                || isPGD898DS() || isPGD679LWE3() || isPGD679DWE3();
    }

    public boolean isSync() {
        return isSync;
    }

    public boolean isUS() {
        // TextUtils.isEmpty accepts null, so an unset zone counts the same as "1" instead of
        // throwing; equals is exact, so "01" or " 1" do not match.
        return TextUtils.isEmpty(zone) || zone.equals("1");
    }

    public boolean isUnlimited() {
        // Both dates must be open. Example: beginDate null and endDate "0" gives true; beginDate
        // "0" and endDate "20" gives false.
        return (TextUtils.isEmpty(beginDate) || "0".equals(beginDate)) && (TextUtils.isEmpty(endDate) || "0".equals(endDate));
    }

    /**
     * 是否同步到LAP系统
     *
     * @return true：是；false：否
     */
    public boolean isSyncToLAP() {
        // All three must hold at once, so a non-host bean is never reported as synced, even on a
        // lock that supports LAP.
        return this.isHost && isSupportLap() && isOn();
    }

    public boolean isSupportTimestamp() {
        // True for a host vision lock, or for any lock with 82 command support except PGI301,
        // which is excluded even when it has that command.
        return (this.isHost() && this.isHost() && this.isVision()) || (isSupport82Cmd() && !isPGI301());
    }

    public boolean isSupportUseName() {
        // A plain model list with no firmware gates; a lock qualifies on model alone.
        return isPGD798() || isPGI303FC() || isPGD698L() || isPGD698D() ||
                isPGD898() || isPGD798C() || isPGD798NV() ||
                isPGD899() || isPGD798D() || isPGD698LL() ||
                isPGD698DL() || isPGD898D() || isPGD898S() ||
                isPGD898X() || isPGD897D() || isPGD899X() ||
                isPGD899G() || isPGD798UZ() || isPGK798HK() ||
                isPGD899GR() || isPGD899BR() || isPGD899B() ||
                isPGD899F() || isPGD898DS();
    }

    public boolean isSupportTwelveFingerprint() {
        // Delegates with this bean as the argument; the rule lives in BluetoothBeanManager, as for
        // the other one-line delegations below.
        return BluetoothBeanManager.isSupportTwelveFingerprint(this);
    }

    public boolean isSupportSwitch() {
        return BluetoothBeanManager.isSupportSwitch(this);
    }

    public boolean isSupportTemporaryOffWelcomeMode() {
        // Each model has its own version gate: a PGD628FC that passes only the V2_00_68 gate still
        // returns false.
        return (isPGD628FC() && support_V3_00_42()) || (isPGD628FNC() && support_V2_00_68());
    }

    public boolean isSupportVisageCard() {
        return isThirdGenerationLock();
    }

    public boolean isSupportRecordFaceOnlyOnce() {
        // Needs both the model test and DeviceVersionManager's verdict for this bean.
        return isPGK728WRHK() && DeviceVersionManager.isRecordFaceSupported(this);
    }

    public boolean isSupportProfessionMode() {
        return (isPGI302W() && support_V4_00_00()) || (isPGI303FC() && support_V4_00_00());
    }

    public boolean isSupportReplaceAdmin() {
        // PGI302W and PGI303FC also need the V4_00_00 gate, while PGK6SWH, PGK628WH and PGI301
        // qualify on model alone.
        return (isPGI302W() && support_V4_00_00()) || (isPGI303FC() && support_V4_00_00())
                || isPGK6SWH() || isPGK628WH() || isPGI301();
    }


    public boolean isSupportUnableRecognizeFingerprint() {
        return BluetoothBeanManager.isSupportUnableRecognizeFingerprint(this);
    }

    public boolean isSupportSetWorkMode() {
        return isPGI303FC();
    }

    public boolean isSupportZero() {
        return BluetoothBeanManager.isSupportZero(this);
    }

    public boolean isSupportSetDST182() {
        return isPGI303FC() && support_V4_03_15();
    }

    public boolean isSupportStudyHandle() {
        return BluetoothBeanManager.isSupportStudyHandle(this);
    }

    public boolean isSupportLongTermSetSensorName() {
        // The first three models also need the 798 V1_08_50 gate; PGD798D, PGD798UZ and PGK798HK
        // qualify on model alone.
        return (isPGD798() && support798_V1_08_50()) ||
                (isPGD798C() && support798_V1_08_50()) ||
                (isPGD798NV() && support798_V1_08_50()) ||
                isPGD798D() || isPGD798UZ() || isPGK798HK();
    }

    public boolean isSupportZWAVE() {
        return BluetoothBeanManager.isSupportZWAVE(this);
    }

    public boolean isSupportSyncLockRecord() {
        return BluetoothBeanManager.isSupportSyncLockRecord(this);
    }

    public boolean isSupportShowSelfCheckGuide() {
        return isThirdGenerationLock();
    }

    public boolean isSupportShowBleVersion() {
        return isSupportSuotaUpgrade();
    }

    public boolean isSupportOnlyFingerprint() {
        return BluetoothBeanManager.isSupportOnlyFingerprint(this);
    }

    public boolean isSupportOnlyRFID() {
        return BluetoothBeanManager.isSupportOnlyRFID(this);
    }

    public boolean isSupportSubAdmin() {
        return BluetoothBeanManager.isSupportSubAdmin(this);
    }

    //局部类型最大用户数
    public boolean isThirdGenerationLockSupportMaxUsers() {
        // Widens isThirdGenerationLock with extra models; the password variant below checks
        // isThirdGenerationLock alone, without these extras.
        return isThirdGenerationLock() || isPGD899G() || isPGD628FG25() || isPGD899GR() || isPGD899BR() || isPGD899B() || isPGK728RWHK2() || isPGD899F();
    }

    //局部类型最大密码数
    public boolean isThirdGenerationLockSupportMaxPasswords() {
        return isThirdGenerationLock();
    }

    public boolean isSupportWakeUpCmd() {
        // Two routes: the lock-based rule counts only when the hub also supports the wake lock
        // config, while the second route ignores the hub version entirely.
        return (WakeUpCmdSupportManager.isSupportWakeUpCmdByLock(this) && isHubSupportWtLockCfg())
                || WakeUpCmdSupportManager.isSupportWakeUpCmdWithoutHubVersion(this);
    }

    public boolean isSupportRainMode() {
        return BluetoothBeanManager.isSupportRainMode(this);
    }

    public boolean isSupportRandomMode() {
        return BluetoothBeanManager.isSupportRandomMode(this);
    }

    public boolean isSupportPwdId2Bytes() {
        // Two-byte password ids come either from simple attendance or from the 120-entry log rule
        // in BluetoothBeanManager.
        return isSimpleAttendance() || isSupportLog120();
    }

    public boolean isSupportOneTimeAccessCode() {
        // Decided only by the screen test; isSupportSingleDoorCode asks
        // BluetoothBeanManager.isSupportOneTimeAccessCode instead, so the two can disagree.
        return !isNoScreen();
    }

    public boolean isSupportShortOneTimeOAC() {
        return BluetoothBeanManager.isSupportShortOneTimeOAC(this);
    }

    public boolean isSupportSingleDoorCode() {
        return BluetoothBeanManager.isSupportOneTimeAccessCode(this);
    }

    public boolean isSupportSetOAC() {
        // Both exclusions apply: a camera lock is rejected even when it has a screen.
        return !isCameraLock() && !isNoScreen();
    }

    public boolean isSupportOacPush() {
        return isPGD899G() || isPGD899GR() || isPGD899BR() ||
                isPGD899B();
    }


    public boolean isSupportPGKBattery() {
        return isPGK7SWH()
                || isPGK7SWHK()
                || isPGK728WHK()
                || isPGD728FG25() || isPGD7AWG25() || isPGD7YWG25();
    }

    public boolean isSupportPushAlarm() {
        // Works on a local copy, so the stored lookup below never replaces the field.
        String hubVersionTemp = hubVersion;
        // The stored version is used only when a hub id exists and no version is set; a set field
        // wins even if the stored value differs.
        if (!TextUtils.isEmpty(hubId) && TextUtils.isEmpty(hubVersion)) {
            hubVersionTemp = LockerConfig.getHubLastVersion(hubId);
        }
        int majorVersion = getMajorHubVersionToInt(hubVersionTemp);
        int fixVersion = getFixHubVersionToInt(hubVersionTemp);
        int buildVersion = getBuildNumberHubVersionToInt(hubVersionTemp);
        // Accepts major version 4 only. For example, build 29 with fix 3 gives true, fix 4 with
        // any build gives true, fix 3 with build 28 gives false, and any major 5 gives false.
        return (majorVersion == 4 && ((fixVersion == 3 && buildVersion >= 29) || fixVersion > 3));
    }

    public boolean isSupportWiFiLowEnergy() {
        return BluetoothBeanManager.isSupportWiFiLowEnergy(this);
    }

    public boolean isSupportRemoteControl() {
        // Either a non-empty client id or LTE, and isSupportLte is just the PGI301 test.
        return isClientIdNotEmpty() || isSupportLte();
    }

    public boolean isSupportVoltageZero() {
        // Mixes models that qualify outright with models that also need the 728 V1_09_28 or
        // V1_01_18 gate; each gate stays paired with its own model inside parentheses.
        return
                (this.support728_V1_09_28() && isPGD728()) ||
                        (this.support_V1_01_18() && isPGD728F()) ||
                        isPGD738() || (this.support_V1_01_18() && isPGD728FN()) ||
                        (this.support728_V1_09_28() && isPGD728N()) ||
                        isPGD798() || (this.support728_V1_09_28() && isPGD7S()) ||
                        isPGD778F() || (this.support_V1_01_18() && isPGD728FNP()) ||
                        (this.support_V1_01_18() && isPGD768FNP()) || isPGD7Y() ||
                        isPGD7A() || (this.support728_V1_09_28() && isPGD708()) ||
                        isPGD7YA() || isPGD798C() || (this.isPGD768NP() && this.support_V1_01_18()) ||
                        (this.isPGD768FNPU() && this.support_V1_01_18()) || isPGD7YW() ||
                        (this.isPGD768NPU() && this.support_V1_01_18()) || isPGD728FNG3() ||
                        isPGD798D() || isPGK7SWH() || isPGK7SWHK() || isPGK728WHK() ||
                        isPGD897D() || isPGD728FN25() || isPGD7YFNE() || isPGD798UZ() ||
                        isPGK6SWH() || isPGK628WH() || (isPGD768FNU() && support_V1_01_18()) ||
                        (isPGD768NU() && support_V1_01_18()) || isPGD7YFNM() || isPGD728FN21() ;

    }

    public boolean isSupportLog120() {
        return BluetoothBeanManager.isSupportLog120(this);
    }

    public boolean isSupportMqttUpgradeMultiFirmware() {
        return isSupportWiFiLowEnergy();
    }

    public boolean isSupportSettingLockType() {
        return BluetoothBeanManager.isSupportSettingLockType(this);
    }

    /**
     * 是否使用了UTC时间的协议
     *
     * @return true:使用UTC时间协议 false:未使用UTC时间协议
     */
    public boolean isUseUTC() {
        // Lists the same six models as isSupportMerge, so the UTC protocol and merge answers
        // always agree.
        return isPGD798() || isPGD798C() || isPGD798NV()
                || isPGD798D() || isPGD798UZ() || isPGK798HK();
    }

    public boolean isSupportNewEBadge() {
        return BluetoothBeanManager.isSupportNewEBadge(this);
    }

    public boolean isSupportNewOAC() {
        return BluetoothBeanManager.isSupportNewOAC(this);
    }

    public boolean isSupportNewQueryPwd() {
        return BluetoothBeanManager.isSupportNewQueryPwd(this);
    }

    public boolean isSupportNightColor() {
        // PGD899G uses the V5_02_02 helper, PGD899GR and PGD899BR compare against "5.01.00", and
        // PGD899B needs no version.
        return (isPGD899G() && support_V5_02_02()) || (isPGD899GR() &&
                greaterEqualVersion("5.01.00")) || (isPGD899BR() &&
                greaterEqualVersion("5.01.00")) || (isPGD899B());
    }

    public boolean isSupportRainModeNoScreen() {
        return isPGD7Y() ||
                isPGD7YA() ||
                isPGD7YFNE() ||
                isPGD7YFNM() ||
                isPGD7YW() ||
                isPGD7YWG25() ||
                isPGD7A() ||
                isPGD7AWG25() ||
                isT9Keyboard();
    }
    public boolean isSupportRainModeSetting() {
        return BluetoothBeanManager.isSupportRainModeSetting(this);
    }

    public boolean isSupportRegisterPushChannel() {
        return is2KVision();
    }

    public boolean isT9Keyboard() {
        // isSupportRandomKeyboard and isSupportRainModeNoScreen call this method, but
        // isTickConfirmButton lists these six models itself plus PGD728FG25, so a new model must
        // be added in both places.
        return isPGD728FN21() || isPGD238T() || isPGD679DZ() || isPGD679LZ() || isPGD679LWE3() || isPGD679DWE3();
    }

    public boolean isSupportTestRf() {
        return isPGD798NV() || isPGK798HK();
    }

    public boolean isSupportSolarPanelVoltage() {
        return isPGD798NV() || isPGK798HK();
    }

    public boolean isSupportRfidVideo() {
        return (isPGD898() && support_V2_01_73())
                || (isPGI303FC() && support_V4_00_00()) || isPGD898D()
                || isPGD898X() || isPGD897D() || isPGD698LL()
                || isPGD899G() || isPGD899GR() || isPGD899BR()
                || isPGD899B() || isPGD898DS();
    }

    public boolean isSupportVideo() {
        return isSupportVideo;
    }

    public boolean isSupportSensor() {
        return (isPGI303FC() && support_V4_02_40()) || (isPGI302W() && support_V4_02_40())
                || (isPGD898X()) || (isPGD897D());
    }

    public boolean isSupportSensorPush() {
        return (isPGI303FC() && support_V4_02_80());
    }

    public boolean isSupportUnLockPush(String hubVersion) {
        // The parameter, not the hubVersion field, is what reaches
        // isSupportUnLockPushWithHubVision; the listed models qualify whatever version is passed.
        return isPGD798() || isPGD698L() || isPGD698D() ||
                isPGD798C() || isPGD798NV() || isSupportUnLockPushWithHubVision(hubVersion)
                || isPGD798D() || isPGD698LL() ||
                isPGD698DL() || isPGD798UZ() || isPGK798HK();
    }

    /**
     * 是否支持Vision电子猫眼的“开锁推送”开关
     *
     * @return true: 支持设置开锁推送；false: 不支持
     */
    public boolean isSupportUnLockPushWithVision() {
        return BluetoothBeanManager.isSupportUnLockPushWithVision(this);
    }

    public boolean isUnlimitedAdmin() {
        // Exact match only; no other userType value is treated as unlimited here.
        return userType == 35;
    }

    public boolean isSupportNewLock() {
        // Either the manager rule or 82 command support is enough.
        return BluetoothBeanManager.isSupportNewLock(this) || isSupport82Cmd();
    }

    public boolean isSupportNewOta() {
        return BluetoothBeanManager.isSupportNewOta(this);
    }

    public boolean isSupportPeriodicPwd() {
        return BluetoothBeanManager.isSupportPeriodicPwd(this);
    }

    public boolean isSupportMaximum100Users() {
        return isPGV528();
    }

    public boolean isSupportMultiUserAuthentication() {
        return isPGV528();
    }

    public boolean isSupportNewSensorCmd() {
        return BluetoothBeanManager.isSupportNewSensorCmd(this);
    }

    public boolean isSupportNewOMK() {
        return BluetoothBeanManager.isSupportNewOMK(this);
    }

    public boolean isSupportOMK() {
        // Goes to BluetoothBeanManager.isSupportOAC with this bean; isSupportNewOMK uses a
        // separate manager rule.
        return BluetoothBeanManager.isSupportOAC(this);
    }

    public boolean isSupportPir() {
        return isPGD798NV() || isPGD899()
                || isPGD899X() || isPGD899G()
                || isPGD899GR() || isPGD899BR()
                || isPGD899B();
    }

    public boolean isSupportPeripheral() {
        return (isPGI303FC() && support_V4_00_45()) || (isPGI302W() && support_V4_00_45());
    }

    public boolean isSupportResetGateway() {
        return isPGK798HK() || isPGD899G() || isPGD899GR() || isPGD899BR() ||
                isPGD899B();
    }

    public boolean isSupportLte() {
        return isPGI301();
    }

    public boolean isSupportQueryLockLogByMQTT() {
        return (isSupportWiFiLowEnergy() && isClientIdNotEmpty()) || isPGI301();
    }

    public boolean isSupportTwoWayDoorSensor() {
        // The length guard rejects null, empty and too-short ids before any prefix test; for
        // example "PGH22" returns false here.
        if (TextUtils.isEmpty(hubId) || hubId.length() < 7) {
            return false;
        } else {
            // The prefix match is case sensitive, so a lowercase id returns false.
            return hubId.startsWith("PGH230U") || hubId.startsWith("PGH222U");
        }
    }

    public boolean isSupportPairHub() {
        // By De Morgan's law this is the exact negation of isUnSupportHub, so the two must change
        // together.
        return !isVision() && !isSupportWiFiLowEnergy();
    }

    public boolean isSupportMqttConnect() {
        // Remote control is required in every case, plus at least one link: a Matter hub, Wi-Fi
        // low energy, or LTE, which is only PGI301.
        return isRemoteControl() && (isBindMatterHub() || isSupportWiFiLowEnergy() || isSupportLte());
    }

    public boolean isSupportMqttDevicePairedDoorSensor() {
        // Needs a paired door sensor plus either a Matter hub or a client id.
        return (isMatterHub() || isClientIdNotEmpty()) && isPairedDoorSensor();
    }

    public boolean isSupportPasswordCountOverLimit() {
        return this.isSecurityBoxLockSupportMaxPasswords() || this.isThirdGenerationLockSupportMaxPasswords();
    }

    public boolean isSupportShowDoorSensorStatusExceptionPopup() {
        return isPGK7SWHK() ||
                isPGK728WHK() ||
                isPGK728WRHK();
    }

    public boolean isSupportMultipleVerification() {
        return this.isSimpleAttendance();
    }

    public boolean isSupportSelectDoorSensorType() {
        // && binds tighter than ||, so this reads: isFN, or isSmartLockBody, or (not G2 and able
        // to bind a wired door sensor).
        return (this.isFN() || this.isSmartLockBody() || !this.isG2() && this.isSupportBindWiredDoorSensor());
    }

    public boolean isSupportUpgradeDotMatrixScreenFirmware() {
        // Uses the same gates as isSupportSwitchKeyboard, so both always answer alike; the last
        // term lacks parentheses, but && precedence gives it the same grouping.
        return (this.isPGD628FG25() && this.greaterEqualVersion("1.00.06")) || (this.isPGK728RWHK2() && this.greaterEqualVersion("1.00.06")) ||
                (this.isPGK7SWHK() && this.greaterEqualVersion("3.00.00")) ||
                (this.isPGK728WHK() && this.greaterEqualVersion("3.00.00")) ||
                this.isPGK728WRHK() && this.greaterEqualVersion("3.00.00");
    }

    public boolean isSupportSwitchKeyboard() {
        return (this.isPGD628FG25() && this.greaterEqualVersion("1.00.06")) || (this.isPGK728RWHK2() && this.greaterEqualVersion("1.00.06")) ||
                (this.isPGK7SWHK() && this.greaterEqualVersion("3.00.00")) ||
                (this.isPGK728WHK() && this.greaterEqualVersion("3.00.00")) ||
                this.isPGK728WRHK() && this.greaterEqualVersion("3.00.00");
    }

    public boolean isSupportOtherSettings() {
        // PGD899G and PGD899F use support_V5_02_10, PGD899GR and PGD899BR compare against
        // "5.02.10", and PGD899B needs no version.
        return (this.isPGD899G() && this.support_V5_02_10()) || (this.isPGD899GR() &&
                this.greaterEqualVersion("5.02.10")) || (this.isPGD899BR() &&
                this.greaterEqualVersion("5.02.10")) || (this.isPGD899B()) || (isPGD899F() && support_V5_02_10());
    }

    public boolean isSupportShinModel() {
        String screenVersion = LockerConfig.getScreenVersion(uuid);
        int screenVersionInt = 0;
        // A non-numeric stored screen version leaves 0, which fails every >= 3 and >= 13 test
        // below, so only models listed without a screen threshold can still pass.
        if (StringUtils.isNumeric(screenVersion)) {
            screenVersionInt = Integer.parseInt(screenVersion);
        }
        // Most entries need a firmware gate plus a screen version of at least 13. PGD7S needs only
        // 3, PGD227FNC needs no firmware gate, and PGD898 and several others pass on model alone.
        return (isPGD798() && this.support_V1_08_82() && screenVersionInt >= 13)
                || (isPGD7S() && this.support7S_V1_09_68() && screenVersionInt >= 3)
                || (isPGD228FN() && this.support228F_V1_00_37() && screenVersionInt >= 13)
                || (isPGD678FS() && this.support678FS_V1_01_25() && screenVersionInt >= 13)
                || (isPGD678FA01() && this.support678FS_V1_01_25() && screenVersionInt >= 13)
                || (isPGD728FNPU() && this.support_V1_00_01() && screenVersionInt >= 13)
                || (this.isPGD227FNC() && screenVersionInt >= 13)
                || this.isPGD898()
                || (isPGD798C() && this.support_V1_08_82() && screenVersionInt >= 13)
                || (isPGD798NV() && this.support_V1_08_82() && screenVersionInt >= 13)
                || (isPGD228FNC() && this.support_V1_08_82() && screenVersionInt >= 13)
                || (isPGD688NC() && this.support_V1_08_82() && screenVersionInt >= 13)
                || isPGD798D() || isPGD898D() || this.isPGD898S()
                || isPGD898X()
                || (isPGD798UZ() && this.support_V1_08_82() && screenVersionInt >= 13)
                || isPGK798HK() || isPGD898DS();
    }

    public boolean isSupportTFRcord() {
        // Needs a TF card recorded for this uuid in LockerConfig, and excludes lite vision locks.
        return LockerConfig.hasTFCard(uuid) && !isLiteVision();
    }

    public boolean isSupportScreenVersion() {
        // Only checks that a value is present; any non-empty stored string counts, numeric or not.
        return !TextUtils.isEmpty(LockerConfig.getScreenVersion(uuid));
    }

    public boolean isSupportMediumEBadgeFeature() {
        return this.isHost;
    }

    public boolean isSupportLowPowerDisableFeature() {
        return this.isSupportWiFiLowEnergy() ||
                isPGK798HK() || isPGD899() || isPGD899B();
    }

    public boolean isSupportPushChannel() {
        return isPGK798HK() || isPGD899G() || isPGD899GR() || isPGD899BR()
                || isPGD899B();
    }

    public boolean isSupportMatter() {
        return BluetoothBeanManager.isSupportMatter(this);
    }

    public boolean isSupportMerge() {
        return isPGD798() || isPGD798C() || isPGD798NV() ||
                isPGD798D() || isPGD798UZ() || isPGK798HK();
    }

    public boolean isSupportSmartLockBody() {
        return isSupportWiredDoorSensor() && isSmartLockBody();
    }

    public boolean isSupportReadLockLog() {
        return BluetoothBeanManager.isSupportReadLockLog(this);
    }

    public boolean isSupportSendPushApi() {
        // A new e-badge lock uses this push API only when it lacks Wi-Fi low energy support.
        return isNewEBadge() && !isSupportWiFiLowEnergy();
    }

    public boolean isSupportStaff() {
        return (isPGI303FC() && support_V4_00_00())
                || (isPGI302W() && support_V4_00_00());
    }

    public boolean isSupportOldMqttConnect() {
        // The RF sensor flag alone can enable the old connection, but Wi-Fi low energy support
        // always rules it out.
        return (this.isRemoteControl() || this.isBindRFSensor) && !this.isSupportWiFiLowEnergy();
    }

    public boolean isSupportNewOACActivation() {
        return (this.isPGI302W() && this.support_V4_00_00());
    }

    public boolean isSupportTouchLock() {
        // Defined as the negation of isUnSupportTouchLock, so no-screen locks and PGV528 return
        // false.
        return !this.isUnSupportTouchLock();
    }

    public boolean isSupportRemote() {
        return this.isPairHub() || this.isCameraLock();
    }

    public boolean isSupportRFID() {
        // Either RFID-only support or isSupportFR is enough.
        return isSupportOnlyRFID() || isSupportFR();
    }

    public boolean isSupportTouchVoice() {
        return !this.isUnSupportTouchVoice();
    }

    public boolean isSupportWelcomeMode() {
        return BluetoothBeanManager.isSupportWelcomeMode(this);
    }

    public boolean isSupportWleNotificationSettings() {
        return isSupportWiFiLowEnergy() && isClientIdNotEmpty();
    }

    public boolean isSupportSuotaUpgrade() {
        // isSupportShowBleVersion returns this same answer.
        return isPGK728WHK() || isPGK728WRHK() || isPGK7SWHK() || isCameraLockSupportSuotaUpgrade();
    }

    public boolean isUhd() {
        return isPGK798HK() || this.isPGD899G() || this.isPGD899GR() || this.isPGD899BR() ||
                this.isPGD899B();
    }

    public boolean isSupportPGA300RF() {
        return (isPGI303FC() && support_V4_02_40()) || (isPGI302W() && support_V4_02_40());
    }

    public boolean isSupportPGA383() {
        return isPGI303FC() && support_V4_02_40();
    }

    public boolean isSupportRainMode798() {
        return isPGK798HK() || isPGD899G() || isPGD899GR() || isPGD899B() || isPGD899F() || isPGD899BR()
                || isPGD898DS() || isPGD898();
    }

    public boolean isSupportRandomKeyboard() {
        // Combines the manager switch rule with two exclusions: locks without a screen and T9
        // keyboard models.
        return isSupportSwitch() && !isNoScreen() && !isT9Keyboard();
    }

    public boolean isSupportSetRfId() {
        return isPGI302W() && support302FC_v1_08_90();
    }

    public boolean isSupportSetting829Dialog() {
        // PGP1203 qualifies on model alone; most other listed models are tied to a negated version
        // gate, and PGD829FNHK also needs isSupportLockSetting2.
        return isPGP1203() || (isPGD829AF() && !support829AF_V3_03_00())
                || (isPGD829AFN() && !support829AF_V3_03_00())
                || (isPGD829AFHK() && !support829AF_V3_03_00())
                || (isPGD829KNF() && !support829AF_V3_03_00())
                || (isPGD869FNHK() && !support869HK_V2_02_80())
                || (isPGD829FNUS() && !support829AF_V3_03_00())
                || (isPGD829FAB1() && !support829AF_V3_03_00())
                || (isPGD829KA01() && !support829AF_V3_03_00())
                || (isPGD829K7F() && !support829AF_V3_03_00())
                || (isPGD829KHT() && !support829AF_V3_03_00())
                || (isPGD869FNUS() && !support829AF_V3_03_00())
                || (isPGD829FNUS7() && !support829AF_V3_03_00())
                || (isPGD829FNHK7() && !support829AF_V3_03_00())
                || (isPGD829FNHK() && !support829AF_V3_03_00() && isSupportLockSetting2());
    }

    public boolean isSupportTenant() {
        return false;
    }

    public boolean isSupportTimeZoneCmd() {
        return BluetoothBeanManager.isSupportTimeZoneCmd(this);
    }

    public boolean isTempLockTable() {
        return isTempLockTable;
    }

    public boolean isTickConfirmButton() {
        return isPGD728FG25() || isPGD728FN21() || isPGD238T() || isPGD679DZ() || isPGD679LZ() || isPGD679LWE3()
                || isPGD679DWE3();
    }

    public boolean isUnSetupEBadge() {
        // All three must hold; the e-badge counts as set up once LockerConfig holds any non-empty
        // info for this uuid.
        return this.isHost && isSupportNewEBadge() && TextUtils.isEmpty(LockerConfig.getEBadgeHighRandomNumber(uuid));
    }

    public boolean isUnSupportAppUnLock() {
        // Ignores this bean entirely; the answer comes from AppUtils and is the same for every
        // lock.
        return AppUtils.isAppUnLockDisabled();
    }

    public boolean isUnSupportBindingHub() {
        return !isSupportBindingHub;
    }

    public boolean isUnSupportHub() {
        // True for vision locks and Wi-Fi low energy locks; isSupportPairHub returns the opposite.
        return isVision() || isSupportWiFiLowEnergy();
    }

    public boolean isUnSupportTouchLock() {
        return isNoScreen() || isPGV528();
    }

    public boolean isUnSupportTouchVoice() {
        // A fixed model list; isSupportTouchVoice returns its negation.
        return isPGD7Y() || isPGD7A() || isPGD7YA() || isPGV528() || isPGD7YW() || isPGD7YFNM();
    }

    public boolean isUnlock() {
        return isUnlock;
    }

    public boolean isUserModeNotSupportMultiUserAuthentication() {
        // Because isSupportMultiUserAuthentication is only the PGV528 test, this is true for every
        // access-user lock except PGV528.
        return isSupportAccessUser() && !isSupportMultiUserAuthentication();
    }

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

    /**
     * The model prefix in a name like support628F is never consulted: each such method differs
     * from its siblings only in the literal it passes. Calling a 628F check on a bean for another
     * model still returns whatever HexUtils.checkVersion gives for this bean's version, so the caller must
     * check the model first.
     */
    public boolean support628F_V1_02_27() {
        return HexUtils.checkVersion("1.02.27", this.getVersion());
    }

    public boolean support628F_V1_02_37() {
        return HexUtils.checkVersion("1.02.37", this.getVersion());
    }

    public boolean support628F_V1_02_41() {
        return HexUtils.checkVersion("1.02.41", this.getVersion());
    }

    /**
     * The 628 family without the F suffix has its own list of literals, running from 0.00.33 to
     * 1.01.16. It reads the version through getVersion() like the 628F methods above.
     */
    public boolean support628_V0_00_33() {
        return HexUtils.checkVersion("0.00.33", this.getVersion());
    }

    public boolean support628_V0_00_47() {
        return HexUtils.checkVersion("0.00.47", this.getVersion());
    }

    public boolean support628_V1_00_60() {
        return HexUtils.checkVersion("1.00.60", this.getVersion());
    }

    public boolean support628_V1_00_68() {
        return HexUtils.checkVersion("1.00.68", this.getVersion());
    }

    public boolean support628_V1_00_84() {
        return HexUtils.checkVersion("1.00.84", this.getVersion());
    }
    public boolean support628_V1_00_87() {
        return HexUtils.checkVersion("1.00.87", this.getVersion());
    }

    public boolean support628_V1_00_88() {
        return HexUtils.checkVersion("1.00.88", this.getVersion());
    }

    public boolean support628_V1_00_92() {
        return HexUtils.checkVersion("1.00.92", this.getVersion());
    }

    public boolean support628_V1_00_96() {
        return HexUtils.checkVersion("1.00.96", this.getVersion());
    }

    public boolean support628_V1_01_04() {
        return HexUtils.checkVersion("1.01.04", this.getVersion());
    }

    public boolean support628_V1_01_16() {
        return HexUtils.checkVersion("1.01.16", this.getVersion());
    }

    /**
     * The 668F pair and many later families read the field directly instead of calling
     * getVersion(). The two paths give the same string only while getVersion() returns the field
     * as stored.
     */
    public boolean support668F_V1_02_49() {
        return HexUtils.checkVersion("1.02.49", version);
    }

    public boolean support668F_V1_02_52() {
        return HexUtils.checkVersion("1.02.52", version);
    }
    /**
     * Passes the same literal as support628_V1_00_60, so for one bean both return the same result
     * whenever getVersion() returns the field unchanged. The 678FS methods from 1.00.68 through
     * 1.01.04 mirror the matching 628 methods in the same way.
     */
    public boolean support678FS_V1_00_60() {
        return HexUtils.checkVersion("1.00.60", this.version);
    }

    public boolean support678FS_V1_00_68() {
        return HexUtils.checkVersion("1.00.68", this.version);
    }

    public boolean support678FS_V1_00_84() {
        return HexUtils.checkVersion("1.00.84", this.version);
    }
    public boolean support678FS_V1_00_87() {
        return HexUtils.checkVersion("1.00.87", this.version);
    }

    public boolean support678FS_V1_00_88() {
        return HexUtils.checkVersion("1.00.88", this.version);
    }

    public boolean support678FS_V1_00_92() {
        return HexUtils.checkVersion("1.00.92", this.version);
    }

    public boolean support678FS_V1_00_93() {
        return HexUtils.checkVersion("1.00.93", this.version);
    }

    public boolean support678FS_V1_01_04() {
        return HexUtils.checkVersion("1.01.04", this.version);
    }

    /**
     * From 1.01.18 on, the 678FS literals no longer match the 628 list but do match the 6S family
     * further down, which passes 1.01.18, 1.01.25 and 1.01.30 as well.
     */
    public boolean support678FS_V1_01_18() {
        return HexUtils.checkVersion("1.01.18", this.version);
    }

    public boolean support678FS_V1_01_25() {
        return HexUtils.checkVersion("1.01.25", this.version);
    }

    public boolean support678FS_V1_01_30() {
        return HexUtils.checkVersion("1.01.30", this.version);
    }

    public boolean support678FS_V1_01_31() {
        return HexUtils.checkVersion("1.01.31", this.version);
    }
    /**
     * The 688C, 688FC, 688FN, 688F and 688 families below all use getVersion(). Several of them
     * share literals, so a change to one literal can leave a twin method with the old value.
     */
    public boolean support688C_V0_00_17() {
        return HexUtils.checkVersion("0.00.17", this.getVersion());
    }

    public boolean support688C_V0_00_20() {
        return HexUtils.checkVersion("0.00.20", this.getVersion());
    }

    public boolean support688FA01_V1_02_06() {
        return HexUtils.checkVersion("0.00.35", version);
    }

    public boolean support688FC_V0_00_15() {
        return HexUtils.checkVersion("0.00.15", this.getVersion());
    }

    /**
     * Passes the same 0.00.20 literal as support688C_V0_00_20, support688_V0_00_20 and the generic
     * support_V0_00_20, so these four return the same result for one bean.
     */
    public boolean support688FC_V0_00_20() {
        return HexUtils.checkVersion("0.00.20", this.getVersion());
    }

    public boolean support688FC_V0_00_30() {
        return HexUtils.checkVersion("0.00.30", this.getVersion());
    }

    /**
     * The 688FC list jumps from major 0 to major 1 here. The literal 1.00.33 is also passed by
     * support728FN_V1_00_33 and support_V1_00_33.
     */
    public boolean support688FC_V1_00_33() {
        return HexUtils.checkVersion("1.00.33", this.getVersion());
    }

    public boolean support688FC_V1_00_35() {
        return HexUtils.checkVersion("1.00.35", this.getVersion());
    }

    /**
     * Two 688FN literals appear in other families as well: 1.00.32 in support_V1_00_32 and 1.00.35
     * in support688FC_V1_00_35.
     */
    public boolean support688FN_V1_00_32() {
        return HexUtils.checkVersion("1.00.32", this.getVersion());
    }

    public boolean support688FN_V1_00_35() {
        return HexUtils.checkVersion("1.00.35", this.getVersion());
    }

    public boolean support688FN_V1_00_50() {
        return HexUtils.checkVersion("1.00.50", this.getVersion());
    }

    /**
     * Passes the same 0.00.10 literal as support688_V0_00_10 below.
     */
    public boolean support688F_V0_00_10() {
        return HexUtils.checkVersion("0.00.10", this.getVersion());
    }

    public boolean support688F_V0_00_12() {
        return HexUtils.checkVersion("0.00.12", this.getVersion());
    }

    public boolean support688F_V0_00_13() {
        return HexUtils.checkVersion("0.00.13", this.getVersion());
    }

    public boolean support688_V0_00_10() {
        return HexUtils.checkVersion("0.00.10", this.getVersion());
    }

    public boolean support688_V0_00_16() {
        return HexUtils.checkVersion("0.00.16", this.getVersion());
    }

    public boolean support688_V0_00_20() {
        return HexUtils.checkVersion("0.00.20", this.getVersion());
    }

    public boolean support688_V1_00_38() {
        return HexUtils.checkVersion("1.00.38", this.getVersion());
    }
    /**
     * The 6S methods read the field directly. Their literals are the same as those of
     * support678FS_V1_01_18, support678FS_V1_01_25 and support678FS_V1_01_30.
     */
    public boolean support6S_V1_01_18() {
        return HexUtils.checkVersion("1.01.18", version);
    }

    public boolean support6S_V1_01_25() {
        return HexUtils.checkVersion("1.01.25", version);
    }

    public boolean support6S_V1_01_30() {
        return HexUtils.checkVersion("1.01.30", version);
    }

    /**
     * The 728FNP literals 1.01.99, 1.02.46 and 1.02.88 reach the highest minor values in the 1.02
     * range among the 728-prefixed families that read the field directly.
     */
    public boolean support728FNP_V1_01_99() {
        return HexUtils.checkVersion("1.01.99", version);
    }

    public boolean support728FNP_V1_02_46() {
        return HexUtils.checkVersion("1.02.46", version);
    }

    public boolean support728FNP_V1_02_88() {
        return HexUtils.checkVersion("1.02.88", version);
    }

    /**
     * The 728FN list runs from 1.00.28 to 1.02.53. Its 1.00.28, 1.00.33, 1.00.72, 1.00.80,
     * 1.01.49, 1.01.51 and 1.01.96 literals are also passed by generic support_V methods of the
     * same name.
     */
    public boolean support728FN_V1_00_28() {
        return HexUtils.checkVersion("1.00.28", version);
    }

    public boolean support728FN_V1_00_33() {
        return HexUtils.checkVersion("1.00.33", version);
    }

    public boolean support728FN_V1_00_72() {
        return HexUtils.checkVersion("1.00.72", version);
    }

    public boolean support728FN_V1_00_80() {
        return HexUtils.checkVersion("1.00.80", version);
    }

    public boolean support728FN_V1_01_49() {
        return HexUtils.checkVersion("1.01.49", version);
    }

    public boolean support728FN_V1_01_51() {
        return HexUtils.checkVersion("1.01.51", version);
    }

    public boolean support728FN_V1_01_96() {
        return HexUtils.checkVersion("1.01.96", version);
    }

    public boolean support728FN_V1_01_99() {
        return HexUtils.checkVersion("1.01.99", version);
    }

    public boolean support728FN_V1_02_00() {
        return HexUtils.checkVersion("1.02.00", version);
    }

    public boolean support728FN_V1_02_53() {
        return HexUtils.checkVersion("1.02.53", version);
    }

    /**
     * The 728F methods go back to getVersion(), which separates them from the 728FN and 728FNP
     * groups just above, even though the name prefixes are similar.
     */
    public boolean support728F_V1_00_59() {
        return HexUtils.checkVersion("1.00.59", this.getVersion());
    }

    public boolean support728F_V1_00_70() {
        return HexUtils.checkVersion("1.00.70", this.getVersion());
    }

    public boolean support728F_V1_01_71() {
        return HexUtils.checkVersion("1.01.71", this.getVersion());
    }

    public boolean support728F_V1_01_93() {
        return HexUtils.checkVersion("1.01.93", this.getVersion());
    }

    public boolean support728F_V1_02_03() {
        return HexUtils.checkVersion("1.02.03", this.getVersion());
    }

    public boolean support728F_V1_02_14() {
        return HexUtils.checkVersion("1.02.14", this.getVersion());
    }

    public boolean support728F_V1_02_43() {
        return HexUtils.checkVersion("1.02.43", this.getVersion());
    }

    public boolean support728F_V1_02_69() {
        return HexUtils.checkVersion("1.02.69", this.getVersion());
    }

    /**
     * The plain 728 family uses literals in the 1.07 and 1.09 ranges only. Literals are written
     * major.minor.patch with two-digit minor and patch, for example 1.07.00, and that keeps every
     * method in this list in the same shape.
     */
    public boolean support728_V1_07_00() {
        return HexUtils.checkVersion("1.07.00", this.getVersion());
    }

    public boolean support728_V1_07_37() {
        return HexUtils.checkVersion("1.07.37", this.getVersion());
    }

    public boolean support728_V1_07_55() {
        return HexUtils.checkVersion("1.07.55", this.getVersion());
    }

    public boolean support728_V1_07_57() {
        return HexUtils.checkVersion("1.07.57", this.getVersion());
    }

    public boolean support728_V1_07_58() {
        return HexUtils.checkVersion("1.07.58", this.getVersion());
    }

    public boolean support728_V1_07_63() {
        return HexUtils.checkVersion("1.07.63", this.getVersion());
    }

    public boolean support728_V1_07_89() {
        return HexUtils.checkVersion("1.07.89", this.getVersion());
    }

    public boolean support728_V1_07_97() {
        return HexUtils.checkVersion("1.07.97", this.getVersion());
    }

    public boolean support728_V1_09_01() {
        return HexUtils.checkVersion("1.09.01", this.getVersion());

    }

    public boolean support728_V1_09_02() {
        return HexUtils.checkVersion("1.09.02", this.getVersion());
    }

    public boolean support728_V1_09_21() {
        return HexUtils.checkVersion("1.09.21", this.getVersion());
    }

    /**
     * The 728 methods from here down to 1.09.63 go back to the same helper call as the rest of the
     * class.
     */
    public boolean support728_V1_09_27() {
        return HexUtils.checkVersion("1.09.27", this.getVersion());
    }

    public boolean support728_V1_09_28() {
        return HexUtils.checkVersion("1.09.28", this.getVersion());
    }

    public boolean support728_V1_09_35() {
        return HexUtils.checkVersion("1.09.35", this.getVersion());
    }

    public boolean support728_V1_09_38() {
        return HexUtils.checkVersion("1.09.38", this.getVersion());
    }

    public boolean support728_V1_09_45() {
        return HexUtils.checkVersion("1.09.45", this.getVersion());
    }

    public boolean support728_V1_09_58() {
        return HexUtils.checkVersion("1.09.58", this.getVersion());
    }

    public boolean support728_V1_09_63() {
        return HexUtils.checkVersion("1.09.63", this.getVersion());
    }
    /**
     * The 738F and 738 families share the 0.00.30 literal, but support738F_V0_00_30 reads the
     * field directly and support738_V0_00_30 calls getVersion().
     */
    public boolean support738F_V0_00_30() {
        return HexUtils.checkVersion("0.00.30", version);
    }

    public boolean support738F_V0_00_65() {
        return HexUtils.checkVersion("0.00.65", version);
    }


    public boolean support738_V0_00_30() {
        return HexUtils.checkVersion("0.00.30", this.getVersion());
    }

    /**
     * Passes the same 1.02.45 literal as the generic support_V1_02_45. This one reads the field
     * directly, while the generic one calls getVersion().
     */
    public boolean support768FNP_V1_02_45() {
        return HexUtils.checkVersion("1.02.45", version);
    }


    /**
     * The 778F literals 1.01.49 and 1.01.51 match those of support728FN_V1_01_49,
     * support728FN_V1_01_51 and the generic support_V1_01_49 and support_V1_01_51.
     */
    public boolean support778F_V1_01_14() {
        return HexUtils.checkVersion("1.01.14", this.getVersion());
    }

    public boolean support778F_V1_01_49() {
        return HexUtils.checkVersion("1.01.49", this.getVersion());
    }

    public boolean support778F_V1_01_51() {
        return HexUtils.checkVersion("1.01.51", this.getVersion());
    }

    /**
     * The 778 literals 1.09.35 and 1.09.38 match those of support728_V1_09_35 and
     * support728_V1_09_38, so those pairs return the same result for one bean.
     */
    public boolean support778_V1_09_19() {
        return HexUtils.checkVersion("1.09.19", this.getVersion());
    }

    public boolean support778_V1_09_35() {
        return HexUtils.checkVersion("1.09.35", this.getVersion());
    }

    public boolean support778_V1_09_38() {
        return HexUtils.checkVersion("1.09.38", this.getVersion());
    }

    /**
     * This is the only 798 method with a major version of 2. Its name also lacks the V used by its
     * siblings, so a search for support798_V will not find it.
     */
    public boolean support798_2_00_15() {
        return HexUtils.checkVersion("2.00.15", this.getVersion());
    }

    /**
     * Unlike the other 798 methods, this one reads the field directly rather than through
     * getVersion().
     */
    public boolean support798_V1_08_10() {
        return HexUtils.checkVersion("1.08.10", version);
    }

    public boolean support798_V1_08_50() {
        return HexUtils.checkVersion("1.08.50", this.getVersion());
    }

    public boolean support798_V1_08_54() {
        return HexUtils.checkVersion("1.08.54", this.getVersion());
    }

    public boolean support798_V1_08_81() {
        return HexUtils.checkVersion("1.08.81", this.getVersion());
    }

    public boolean support798_V1_08_87() {
        return HexUtils.checkVersion("1.08.87", this.getVersion());
    }

    public boolean support798_V1_08_97() {
        return HexUtils.checkVersion("1.08.97", this.getVersion());
    }
    /**
     * The 7S methods read the field directly and stay within the 1.09 range.
     */
    public boolean support7S_V1_09_62() {
        return HexUtils.checkVersion("1.09.62", version);
    }

    public boolean support7S_V1_09_68() {
        return HexUtils.checkVersion("1.09.68", version);
    }

    public boolean support7S_V1_09_70() {
        return HexUtils.checkVersion("1.09.70", version);
    }

    public boolean support7S_V1_09_80() {
        return HexUtils.checkVersion("1.09.80", version);
    }
    /**
     * The 7Y family spans two major versions: one 1.02 literal, then 2.01 and 2.02 literals.
     */
    public boolean support7Y_V1_02_35() {
        return HexUtils.checkVersion("1.02.35", version);
    }

    public boolean support7Y_V2_01_02() {
        return HexUtils.checkVersion("2.01.02", version);
    }

    public boolean support7Y_V2_02_17() {
        return HexUtils.checkVersion("2.02.17", version);
    }

    public boolean support7Y_V2_02_29() {
        return HexUtils.checkVersion("2.02.29", version);
    }

    public boolean support7Y_V2_02_40() {
        return HexUtils.checkVersion("2.02.40", version);
    }
    /**
     * This is the single 829AFHK check. Its 3.03.19 literal lies between those of
     * support829AF_V3_03_17 and support829AF_V3_03_23.
     */
    public boolean support829AFHK_V3_03_19() {
        return HexUtils.checkVersion("3.03.19", version);
    }

    /**
     * The first ten 829AF methods, up to 3.02.01, call getVersion(). From support829AF_V3_03_00 on
     * they read the field directly, so both paths occur within one family.
     */
    public boolean support829AF_V1_02_27() {
        return HexUtils.checkVersion("1.02.27", this.getVersion());
    }

    public boolean support829AF_V1_02_99() {
        return HexUtils.checkVersion("1.02.99", this.getVersion());
    }

    public boolean support829AF_V2_02_11() {
        return HexUtils.checkVersion("2.02.11", this.getVersion());
    }

    public boolean support829AF_V2_02_33() {
        return HexUtils.checkVersion("2.02.33", this.getVersion());

    }

    public boolean support829AF_V2_02_35() {
        return HexUtils.checkVersion("2.02.35", this.getVersion());
    }

    public boolean support829AF_V2_02_67() {
        return HexUtils.checkVersion("2.02.67", this.getVersion());
    }

    public boolean support829AF_V2_02_70() {
        return HexUtils.checkVersion("2.02.70", this.getVersion());
    }

    public boolean support829AF_V2_02_76() {
        return HexUtils.checkVersion("2.02.76", this.getVersion());
    }

    public boolean support829AF_V2_02_79() {
        return HexUtils.checkVersion("2.02.79", this.getVersion());
    }

    public boolean support829AF_V3_02_01() {
        return HexUtils.checkVersion("3.02.01", this.getVersion());
    }

    public boolean support829AF_V3_03_00() {
        return HexUtils.checkVersion("3.03.00", version);
    }

    public boolean support829AF_V3_03_02() {
        return HexUtils.checkVersion("3.03.02", version);
    }

    public boolean support829AF_V3_03_05() {
        return HexUtils.checkVersion("3.03.05", version);
    }

    public boolean support829AF_V3_03_17() {
        return HexUtils.checkVersion("3.03.17", version);
    }

    public boolean support829AF_V3_03_23() {
        return HexUtils.checkVersion("3.03.23", version);
    }

    public boolean support829AF_V3_03_27() {
        return HexUtils.checkVersion("3.03.27", version);
    }

    public boolean support829AF_V3_03_31() {
        return HexUtils.checkVersion("3.03.31", version);
    }

    public boolean support829AF_V3_03_32() {
        return HexUtils.checkVersion("3.03.32", version);
    }

    public boolean support829AF_V3_03_33() {
        return HexUtils.checkVersion("3.03.33", version);
    }

    public boolean support829AF_V3_03_34() {
        return HexUtils.checkVersion("3.03.34", version);
    }


    /**
     * The 829A literals 0.00.60, 0.01.80 and 1.02.80 are spread widely. The last one matches the
     * generic support_V1_02_80.
     */
    public boolean support829A_V0_00_60() {
        return HexUtils.checkVersion("0.00.60", this.getVersion());
    }

    public boolean support829A_V0_01_80() {
        return HexUtils.checkVersion("0.01.80", this.getVersion());
    }

    public boolean support829A_V1_02_80() {
        return HexUtils.checkVersion("1.02.80", this.getVersion());
    }

    /**
     * Passes the same 3.03.17 literal as support829AF_V3_03_17.
     */
    public boolean support869FNHK_V2_02_87() {
        return HexUtils.checkVersion("2.02.87", version);
    }

    public boolean support869FNHK_V3_03_17() {
        return HexUtils.checkVersion("3.03.17", version);
    }

    /**
     * The 869HK literals 3.03.02 and 3.03.23 match support829AF_V3_03_02 and
     * support829AF_V3_03_23.
     */
    public boolean support869HK_V2_02_73() {
        return HexUtils.checkVersion("2.02.73", version);
    }

    public boolean support869HK_V2_02_80() {
        return HexUtils.checkVersion("2.02.80", version);
    }

    public boolean support869HK_V3_03_01() {
        return HexUtils.checkVersion("3.03.01", version);
    }

    public boolean support869HK_V3_03_02() {
        return HexUtils.checkVersion("3.03.02", version);
    }

    public boolean support869HK_V3_03_23() {
        return HexUtils.checkVersion("3.03.23", version);
    }

    public boolean support869HK_V3_03_30() {
        return HexUtils.checkVersion("3.03.30", version);
    }


    /**
     * Each clause is checked left to right, and the first true clause ends the evaluation. Some
     * clauses pair a model predicate with a version method. PGD688FNC uses betweenVersion with the
     * same bounds that support_V1_00_55 and support_V1_01_52 pass. PGD679 has two clauses:
     * support_V4_09_48 alone, or support_V3_09_48 while support_V4_00_00 is false. PGD238T,
     * PGD679LEW, PGD673DA, PGD679LWE3 and PGD679DWE3 qualify on the model alone, whatever the
     * version. For PGD679LZ and PGD679DZ the decision goes to DeviceVersionManager.supportsEbadgeManagerFirmware, which
     * receives the whole bean.
     */
    public boolean supportEbadgeManager() {
        return (this.isPGD688FNC() && this.betweenVersion("1.00.55", "1.01.52")) ||
                (this.isPGI303FC() && this.support_V4_02_00()) ||
                (this.isPGI302W() && this.support_V4_02_00()) ||
                (this.isPGD679() && this.support_V4_09_48()) ||
                (this.isPGD679() && this.support_V3_09_48() && !this.support_V4_00_00()) ||
                (this.isPGD698D() && this.support_V3_09_55()) ||
                (this.isPGD688NC() && this.support_V1_00_64()) ||
                (this.isPGD238L() && this.support_V3_00_82()) ||
                (this.isPGD228FNC() && this.support_V1_00_30()) ||
                this.isPGD238T() ||
                (this.isPGD679LZ() && DeviceVersionManager.supportsEbadgeManagerFirmware(this)) ||
                this.isPGD679LEW() ||
                this.isPGD673DA() ||
                (this.isPGD679DZ() && DeviceVersionManager.supportsEbadgeManagerFirmware(this)) ||
                this.isPGD679LWE3() ||
                this.isPGD679DWE3();
    }

    /**
     * Passes the whole bean to BluetoothBeanManager, so the result there can depend on both the
     * model and the version.
     */
    public boolean supportMoreRfid() {
        return BluetoothBeanManager.isSupport999Rfid(this);
    }

    /**
     * Depends only on the model. Two predicates qualify and no version method is called, so any
     * firmware on those models returns true.
     */
    public boolean supportRfidInfo() {
        return isPGA349()
                || isPGA350();
    }

    /**
     * Depends on the model alone: true for any listed model, whatever the firmware version. A new
     * model only qualifies once its predicate is added to this chain.
     */
    public boolean supportSelfChecked() {
        return isPGD728F()
                || isPGD728FN()
                || isPGD798()
                || isPGD728FNP()
                || isPGD768FNP()
                || isPGD7Y()
                || isPGD7A()
                || isPGD728FNPU()
                || isPGD7YA()
                || isPGD798C()
                || isPGD798NV()
                || isPGD768NP()
                || isPGD768FNPU()
                || isPGD728FNC()
                || isPGD7YW()
                || isPGD768NPU()
                || isPGD728FNG3()
                || isPGD798D()
                || isPGK7SWH()
                || isPGK7SWHK()
                || isPGK728WHK()
                || isPGK728WRHK()
                || isPGD728FN25()
                || isPGD7YFNE()
                || isPGD798UZ()
                || isPGK798HK()
                || isPGD768FNU()
                || isPGD768NU()
                || isPGD7YFNM()
                || isPGK728WKL()
                || isPGD728FG25()
                || isPGD728FNG25()
                || isPGD7AWG25()
                || isPGD7YWG25();
    }

    /**
     * Like supportMoreRfid, this passes the bean itself to BluetoothBeanManager rather than just
     * the version string.
     */
    public boolean supportSetSensorName121(){
        return BluetoothBeanManager.supportSetSensorName121(this);
    }

    /**
     * Uses a name with no underscore after support. It passes the same 3.02.01 literal as
     * support829AF_V3_02_01 but reads the field directly, where that method calls getVersion().
     */
    public boolean supportV3_02_01() {
        return HexUtils.checkVersion("3.02.01", version);
    }

    public boolean supportV3_02_36() {
        return HexUtils.checkVersion("3.02.36", version);
    }

    /**
     * 6.03.54 is the highest major version passed anywhere in this class.
     */
    public boolean supportV6_03_54() {
        return HexUtils.checkVersion("6.03.54", version);
    }


    /**
     * The generic support_V methods take no model into account. Callers combine them with model
     * predicates, as supportEbadgeManager does with support_V1_00_30 and support_V1_00_64.
     */
    public boolean support_V0_00_00() {
        return HexUtils.checkVersion("0.00.00", version);
    }

    public boolean support_V0_00_14() {
        return HexUtils.checkVersion("0.00.14", version);
    }

    public boolean support_V0_00_20() {
        return HexUtils.checkVersion("0.00.20", version);
    }

    public boolean support_V0_00_41() {
        return HexUtils.checkVersion("0.00.41", version);
    }

    /**
     * The generic methods switch between getVersion() and direct field access with no pattern by
     * version, so each one has to be checked individually before either path is changed.
     */
    public boolean support_V1_00_00() {
        return HexUtils.checkVersion("1.00.00", this.getVersion());
    }

    public boolean support_V1_00_01() {
        return HexUtils.checkVersion("1.00.01", version);
    }

    public boolean support_V1_00_02() {
        return HexUtils.checkVersion("1.00.02", version);
    }

    public boolean support_V1_00_05() {
        return HexUtils.checkVersion("1.00.05", version);
    }

    public boolean support_V1_00_06() {
        return HexUtils.checkVersion("1.00.06", version);
    }

    public boolean support_V1_00_10() {
        return HexUtils.checkVersion("1.00.10", version);
    }

    public boolean support_V1_00_14() {
        return HexUtils.checkVersion("1.00.14", version);
    }

    public boolean support_V1_00_19() {
        return HexUtils.checkVersion("1.00.19", version);
    }

    public boolean support_V1_00_21() {
        return HexUtils.checkVersion("1.00.21", version);
    }

    public boolean support_V1_00_26() {
        return HexUtils.checkVersion("1.00.26", this.getVersion());
    }

    public boolean support_V1_00_28() {
        return HexUtils.checkVersion("1.00.28", this.getVersion());
    }

    /**
     * supportEbadgeManager calls this for PGD228FNC, so changing the literal changes that model's
     * eBadge result.
     */
    public boolean support_V1_00_30() {
        return HexUtils.checkVersion("1.00.30", version);
    }

    public boolean support_V1_00_32() {
        return HexUtils.checkVersion("1.00.32", version);
    }

    public boolean support_V1_00_33() {
        return HexUtils.checkVersion("1.00.33", this.getVersion());
    }

    public boolean support_V1_00_39() {
        return HexUtils.checkVersion("1.00.39", version);
    }

    public boolean support_V1_00_40() {
        return HexUtils.checkVersion("1.00.40", version);
    }

    public boolean support_V1_00_44() {
        return HexUtils.checkVersion("1.00.44", version);
    }

    /**
     * Passes the lower bound used in the betweenVersion call for PGD688FNC in
     * supportEbadgeManager, and support_V1_01_52 passes the upper bound. Keep the three in step if
     * any of them changes.
     */
    public boolean support_V1_00_55() {
        return HexUtils.checkVersion("1.00.55", version);
    }

    public boolean support_V1_00_62() {
        return HexUtils.checkVersion("1.00.62", this.getVersion());
    }

    /**
     * supportEbadgeManager uses this as the version condition for PGD688NC.
     */
    public boolean support_V1_00_64() {
        return HexUtils.checkVersion("1.00.64", this.getVersion());
    }

    public boolean support_V1_00_72() {
        return HexUtils.checkVersion("1.00.72", this.getVersion());
    }

    public boolean support_V1_00_80() {
        return HexUtils.checkVersion("1.00.80", this.getVersion());
    }

    public boolean support_V1_01_01() {
        return HexUtils.checkVersion("1.01.01", version);
    }

    public boolean support_V1_01_02() {
        return HexUtils.checkVersion("1.01.02", version);
    }

    public boolean support_V1_01_08() {
        return HexUtils.checkVersion("1.01.08", version);
    }

    public boolean support_V1_01_14() {
        return HexUtils.checkVersion("1.01.14", this.getVersion());
    }

    public boolean support_V1_01_18() {
        return HexUtils.checkVersion("1.01.18", this.getVersion());
    }

    public boolean support_V1_01_28() {
        return HexUtils.checkVersion("1.01.28", this.getVersion());
    }

    public boolean support_V1_01_49() {
        return HexUtils.checkVersion("1.01.49", this.getVersion());
    }

    public boolean support_V1_01_51() {
        return HexUtils.checkVersion("1.01.51", this.getVersion());
    }

    public boolean support_V1_01_52() {
        return HexUtils.checkVersion("1.01.52", version);
    }

    public boolean support_V1_01_96() {
        return HexUtils.checkVersion("1.01.96", version);
    }

    public boolean support_V1_02_10() {
        return HexUtils.checkVersion("1.02.10", version);
    }

    public boolean support_V1_02_15() {
        return HexUtils.checkVersion("1.02.15", version);
    }

    public boolean support_V1_02_17() {
        return HexUtils.checkVersion("1.02.17", version);
    }

    public boolean support_V1_02_28() {
        return HexUtils.checkVersion("1.02.28", version);
    }

    public boolean support_V1_02_36() {
        return HexUtils.checkVersion("1.02.36", version);
    }

    public boolean support_V1_02_45() {
        return HexUtils.checkVersion("1.02.45", this.getVersion());
    }

    /**
     * Passes the same 1.02.80 literal as support829A_V1_02_80, but reads the field directly while
     * that method calls getVersion().
     */
    public boolean support_V1_02_80() {
        return HexUtils.checkVersion("1.02.80", version);
    }

    public boolean support_V1_02_92() {
        return HexUtils.checkVersion("1.02.92", version);
    }

    public boolean support_V1_02_93() {
        return HexUtils.checkVersion("1.02.93", version);
    }

    public boolean support_V1_02_94() {
        return HexUtils.checkVersion("1.02.94", version);
    }

    public boolean support_V1_02_95() {
        return HexUtils.checkVersion("1.02.95", version);
    }

    public boolean support_V1_03_10() {
        return HexUtils.checkVersion("1.03.10", version);
    }

    public boolean support_V1_03_23() {
        return HexUtils.checkVersion("1.03.23", version);
    }

    public boolean support_V1_03_98() {
        return HexUtils.checkVersion("1.03.98", version);
    }

    public boolean support_V1_05_00() {
        return HexUtils.checkVersion("1.05.00", version);
    }

    public boolean support_V1_05_06() {
        return HexUtils.checkVersion("1.05.06", version);
    }

    public boolean support_V1_05_07() {
        return HexUtils.checkVersion("1.05.07", version);
    }

    /**
     * The 1.08 generic checks call getVersion(), while the 1.09 ones below read the field
     * directly.
     */
    public boolean support_V1_08_17() {
        return HexUtils.checkVersion("1.08.17", this.getVersion());
    }

    public boolean support_V1_08_82() {
        return HexUtils.checkVersion("1.08.82", this.getVersion());
    }

    public boolean support_V1_09_42() {
        return HexUtils.checkVersion("1.09.42", version);
    }

    public boolean support_V1_09_60() {
        return HexUtils.checkVersion("1.09.60", version);
    }

    /**
     * 1.09.99 is the highest 1.09 literal in the class, so it sits after every model-specific 1.09
     * check such as support728_V1_09_63 and support7S_V1_09_80.
     */
    public boolean support_V1_09_99() {
        return HexUtils.checkVersion("1.09.99", version);
    }

    /**
     * Source-retention constants for connectStatus; the value 3 is not used, so FAILED is 4, not
     * the next number after CONNECTED.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface ConnectStatus {
        int INIT = 0;
        int CONNECTING = 1;
        int CONNECTED = 2;
        int FAILED = 4;
    }

    /**
     * Each support_ method checks the lock firmware string version against the threshold in its
     * name by calling HexUtils.checkVersion(threshold, version). All of them follow this pattern
     * and differ only in the threshold, so adding a new gate means copying one with a new
     * constant.
     */
    public boolean support_V2_00_00() {
        return HexUtils.checkVersion("2.00.00", version);
    }

    public boolean support_V2_00_73() {
        return HexUtils.checkVersion("2.00.73", version);
    }

    public boolean support_V2_01_15() {
        return HexUtils.checkVersion("2.01.15", version);
    }

    public boolean support_V2_01_22() {
        return HexUtils.checkVersion("2.01.22", version);
    }

    public boolean support_V2_00_14() {
        return HexUtils.checkVersion("2.00.14", version);
    }

    public boolean support_V2_00_08() {
        return HexUtils.checkVersion("2.00.08", version);
    }

    public boolean support_V2_00_34() {
        return HexUtils.checkVersion("2.00.34", version);
    }

    public boolean support_V2_00_43() {
        return HexUtils.checkVersion("2.00.43", version);
    }

    public boolean support_V2_00_46() {
        return HexUtils.checkVersion("2.00.46", version);
    }

    public boolean support_V2_99_99() {
        return HexUtils.checkVersion("2.99.99", version);
    }

    public boolean support_V2_00_57() {
        return HexUtils.checkVersion("2.00.57", version);
    }

    public boolean support_V2_00_54() {
        return HexUtils.checkVersion("2.00.54", version);
    }

    public boolean support_V3_99_99() {
        return HexUtils.checkVersion("3.99.99", version);
    }

    public boolean support_V3_00_00() {
        return HexUtils.checkVersion("3.00.00", version);
    }

    public boolean support_V3_00_54() {
        return HexUtils.checkVersion("3.00.54", version);
    }

    public boolean support_V3_00_55() {
        return HexUtils.checkVersion("3.00.55", version);
    }

    public boolean support_V3_00_64() {
        return HexUtils.checkVersion("3.00.64", version);
    }

    public boolean support_V3_00_61() {
        return HexUtils.checkVersion("3.00.61", version);
    }

    public boolean support_V3_00_66() {
        return HexUtils.checkVersion("3.00.66", version);
    }

    public boolean support_V3_04_01() {
        return HexUtils.checkVersion("3.04.01", version);
    }

    public boolean support_V3_02_49() {
        return HexUtils.checkVersion("3.02.49", version);
    }

    public boolean support_V3_02_51() {
        return HexUtils.checkVersion("3.02.51", version);
    }

    public boolean support_V3_02_57() {
        return HexUtils.checkVersion("3.02.57", version);
    }

    public boolean support_V3_02_60() {
        return HexUtils.checkVersion("3.02.60", version);
    }

    public boolean support_V3_00_42() {
        return HexUtils.checkVersion("3.00.42", version);
    }

    public boolean support_V3_00_53() {
        return HexUtils.checkVersion("3.00.53", version);
    }

    /**
     * The thresholds are not grouped by major number; for example 1.10.04 sits between the 3.x and
     * 2.x groups, so search by name rather than by position.
     */
    public boolean support_V1_10_04() {
        return HexUtils.checkVersion("1.10.04", version);
    }

    public boolean support_V2_02_46() {
        return HexUtils.checkVersion("2.02.46", version);
    }

    public boolean support_V2_02_48() {
        return HexUtils.checkVersion("2.02.48", version);
    }

    public boolean support_V2_02_43() {
        return HexUtils.checkVersion("2.02.43", version);
    }

    public boolean support_V7_99_99() {
        return HexUtils.checkVersion("7.99.99", version);
    }

    public boolean support_V7_00_00() {
        return HexUtils.checkVersion("7.00.00", version);
    }

    public boolean support_V5_02_10() {
        return HexUtils.checkVersion("5.02.10", version);
    }

    public boolean support_V5_01_05() {
        return HexUtils.checkVersion("5.01.05", version);
    }

    public boolean support_V6_03_54() {
        return HexUtils.checkVersion("6.03.54", version);
    }

    public boolean support_V6_00_01() {
        return HexUtils.checkVersion("6.00.01", version);
    }

    public boolean support_V6_00_15() {
        return HexUtils.checkVersion("6.00.15", version);
    }

    public boolean support_V6_00_00() {
        return HexUtils.checkVersion("6.00.00", version);
    }

    public boolean support_V5_00_00() {
        return HexUtils.checkVersion("5.00.00", version);
    }

    public boolean support_V8_00_00() {
        return HexUtils.checkVersion("8.00.00", version);
    }

    public boolean support_V5_03_54() {
        return HexUtils.checkVersion("5.03.54", version);
    }

    public boolean support_V5_03_70() {
        return HexUtils.checkVersion("5.03.70", version);
    }

    public boolean support_V5_01_00() {
        return HexUtils.checkVersion("5.01.00", version);
    }

    public boolean support_V5_99_99() {
        return HexUtils.checkVersion("5.99.99", version);
    }

    public boolean support_V5_00_61() {
        return HexUtils.checkVersion("5.00.61", version);
    }

    public boolean support_V4_00_00() {
        return HexUtils.checkVersion("4.00.00", version);
    }

    public boolean support_V4_00_02() {
        return HexUtils.checkVersion("4.00.02", version);
    }

    public boolean support_V4_00_10() {
        return HexUtils.checkVersion("4.00.10", version);
    }

    public boolean support_V4_01_03() {
        return HexUtils.checkVersion("4.01.03", version);
    }

    public boolean support_V4_00_56() {
        return HexUtils.checkVersion("4.00.56", version);
    }

    public boolean support_V4_01_01() {
        return HexUtils.checkVersion("4.01.01", version);
    }

    public boolean support_V4_00_05() {
        return HexUtils.checkVersion("4.00.05", version);
    }

    public boolean support_V4_03_01() {
        return HexUtils.checkVersion("4.03.01", version);
    }

    public boolean support_V4_02_63() {
        return HexUtils.checkVersion("4.02.63", version);
    }

    public boolean support_V4_02_54() {
        return HexUtils.checkVersion("4.02.54", version);
    }

    public boolean support_V4_02_75() {
        return HexUtils.checkVersion("4.02.75", version);
    }

    public boolean support_V4_03_13() {
        return HexUtils.checkVersion("4.03.13", version);
    }

    public boolean support_V4_00_65() {
        return HexUtils.checkVersion("4.00.65", version);
    }

    public boolean support_V4_00_80() {
        return HexUtils.checkVersion("4.00.80", version);
    }

    public boolean support_V4_00_19() {
        return HexUtils.checkVersion("4.00.19", version);
    }

    public boolean support_V4_03_15() {
        return HexUtils.checkVersion("4.03.15", version);
    }

    public boolean support_V4_01_50() {
        return HexUtils.checkVersion("4.01.50", version);
    }

    public boolean support_V4_01_15() {
        return HexUtils.checkVersion("4.01.15", version);
    }

    public boolean support_V3_09_55() {
        return HexUtils.checkVersion("3.09.55", version);
    }

    public boolean support_V3_09_15() {
        return HexUtils.checkVersion("3.09.15", version);
    }

    public boolean support_V3_09_12() {
        return HexUtils.checkVersion("3.09.12", version);
    }

    public boolean support_V3_09_05() {
        return HexUtils.checkVersion("3.09.05", version);
    }

    public boolean support_V3_01_01() {
        return HexUtils.checkVersion("3.01.01", version);
    }

    public boolean support_V3_01_33() {
        return HexUtils.checkVersion("3.01.33", version);
    }

    public boolean support_V3_01_35() {
        return HexUtils.checkVersion("3.01.35", version);
    }

    public boolean support_V3_01_36() {
        return HexUtils.checkVersion("3.01.36", version);
    }

    public boolean support_V3_01_37() {
        return HexUtils.checkVersion("3.01.37", version);
    }

    public boolean support_V4_01_38() {
        return HexUtils.checkVersion("4.01.38", version);
    }

    public boolean support_V2_01_35() {
        return HexUtils.checkVersion("2.01.35", version);
    }

    public boolean support_V2_02_49() {
        return HexUtils.checkVersion("2.02.49", version);
    }

    public boolean support_V2_02_56() {
        return HexUtils.checkVersion("2.02.56", version);
    }

    public boolean support_V2_00_60() {
        return HexUtils.checkVersion("2.00.60", version);
    }

    public boolean support_V2_00_67() {
        return HexUtils.checkVersion("2.00.67", version);
    }

    public boolean support_V2_00_71() {
        return HexUtils.checkVersion("2.00.71", version);
    }

    public boolean support_V2_02_70() {
        return HexUtils.checkVersion("2.02.70", version);
    }

    public boolean support_V2_02_20() {
        return HexUtils.checkVersion("2.02.20", version);
    }

    public boolean support_V2_02_91() {
        return HexUtils.checkVersion("2.02.91", version);
    }

    public boolean support_V2_03_01() {
        return HexUtils.checkVersion("2.03.01", version);
    }

    public boolean support_V2_00_70() {
        return HexUtils.checkVersion("2.00.70", version);
    }

    public boolean support_V3_00_82() {
        return HexUtils.checkVersion("3.00.82", version);
    }

    public boolean support_V3_01_93() {
        return HexUtils.checkVersion("3.01.93", version);
    }

    public boolean support_V2_01_52() {
        return HexUtils.checkVersion("2.01.52", version);
    }

    public boolean support_V2_01_44() {
        return HexUtils.checkVersion("2.01.44", version);
    }

    public boolean support_V2_01_69() {
        return HexUtils.checkVersion("2.01.69", version);
    }

    public boolean support_V2_01_78() {
        return HexUtils.checkVersion("2.01.78", version);
    }

    public boolean support_V2_01_80() {
        return HexUtils.checkVersion("2.01.80", version);
    }

    public boolean support_V2_01_85() {
        return HexUtils.checkVersion("2.01.85", version);
    }

    public boolean support_V2_01_88() {
        return HexUtils.checkVersion("2.01.88", version);
    }

    public boolean support_V2_00_01() {
        return HexUtils.checkVersion("2.00.01", version);
    }

    public boolean support_V3_10_12() {
        return HexUtils.checkVersion("3.10.12", version);
    }

    public boolean support_V3_03_50() {
        return HexUtils.checkVersion("3.03.50", version);
    }

    public boolean support_V3_03_54() {
        return HexUtils.checkVersion("3.03.54", version);
    }

    public boolean support_V2_02_21() {
        return HexUtils.checkVersion("2.02.21", version);
    }

    public boolean support_V2_09_03() {
        return HexUtils.checkVersion("2.09.03", version);
    }

    public boolean support_V2_09_05() {
        return HexUtils.checkVersion("2.09.05", version);
    }

    /**
     * Short log form that lists only identity, version, location and client fields. It leaves out
     * aesKey, deviceSecret, token, enc and the camera credentials, but it still includes
     * masterCode.
     */
    public String toBasicString() {
        return "BluetoothBean{" +
                "uuid='" + uuid + '\'' +
                ", mac='" + mac + '\'' +
                ", lockName='" + lockName + '\'' +
                ", isHost=" + isHost +
                ", masterCode='" + masterCode + '\'' +
                ", version='" + version + '\'' +
                ", lockType='" + lockType + '\'' +
                ", hubId='" + hubId + '\'' +
                ", hubVersion='" + hubVersion + '\'' +
                ", houseId=" + houseId +
                ", roomId=" + roomId +
                ", autoLockTime=" + autoLockTime +
                ", clientId='" + clientId + '\'' +
                '}';
    }

    @Override
    public String toString() {
        // Concatenates every field except aipnPassword, including keys, tokens and secrets, so any
        // place that logs the whole bean records them too.
        return "BluetoothBean{uuid='" + uuid +
                "', mac='" + mac +
                "', lockName='" + lockName +
                "', isHost=" + isHost +
                ", isLongTerm=" + isLongTerm +
                ", masterCode='" + masterCode +
                "', pwdId='" + pwdId +
                "', beginDate='" + beginDate +
                "', endDate='" + endDate +
                "', alarmMode='" + alarmMode +
                "', progKeyStatus='" + progKeyStatus +
                "', guestKey='" + guestKey +
                "', isBackups=" + isBackups +
                ", remark='" + remark +
                "', version='" + version +
                "', timeZone='" + timeZone +
                "', enc='" + enc +
                "', lockType='" + lockType +
                "', houseBg='" + houseBg +
                "', hubId='" + hubId +
                "', hubVersion='" + hubVersion +
                "', houseId='" + houseId +
                "', roomId='" + roomId +
                "', remoteControl=" + remoteControl +
                ", productKey='" + productKey +
                "', deviceName='" + deviceName +
                "', deviceSecret='" + deviceSecret +
                "', iothost='" + iothost +
                "', rftype=" + rftype +
                ", rfid='" + rfid +
                "', hmc='" + hmc +
                "', isBindRFSensor=" + isBindRFSensor +
                ", aesKey='" + aesKey +
                "', isAddNew=" + isAddNew +
                ", byLongTerm=" + byLongTerm +
                ", token='" + token +
                "', doorSensorStatus=" + doorSensorStatus +
                ", isOpen=" + isOpen +
                ", position=" + position +
                ", notBackupName=" + notBackupName +
                ", autoLockTime=" + autoLockTime +
                ", audio=" + audio +
                ", pinCrazy=" + pinCrazy +
                ", serialNum='" + serialNum +
                "', salesChnl='" + salesChnl +
                "', adminCheckinData='" + adminCheckinData +
                "', hasOACPermissionAdmin=" + hasOACPermissionAdmin +
                ", mWeekBean=" + mWeekBean +
                ", aipnDid='" + aipnDid +
                "', aipnName='" + aipnName +
                "', aipnType='" + aipnType +
                "', gatewayVersion='" + gatewayVersion +
                "', cameraVersion='" + cameraVersion +
                "', mainBoardVersion='" + mainBoardVersion +
                "', subBoardVersion='" + subBoardVersion +
                "', bleName='" + bleName +
                "', pcStatus=" + pcStatus +
                "', aesKey=" + aesKey +
                ", bleSound=" + bleSound +
                ", zone='" + zone +
                "', awaysBean='" + awaysBean +
                "', connectStatus=" + connectStatus +
                "', isPay=" + isPay +
                "', productId=" + productId +
                "', clientId=" + clientId +
                "', powerSavingModel=" + powerSavingModel +
                "', permission=" + permission +
                "', role=" + role +
                "}";
    }

    /**
     * True for a vision model whose camera pairing is incomplete, meaning either aipnDid or
     * aipnPassword is null or empty. For a vision lock it is the exact opposite of isCameraLock.
     */
    public boolean visionUnfinished() {
        return isVision() && (TextUtils.isEmpty(aipnDid) || TextUtils.isEmpty(aipnPassword));
    }

    /**
     * PGD899G qualifies only when support_V5_02_00 also holds, while PGK798HK and the other PGD899
     * variants qualify on model alone.
     */
    public boolean visionWifi() {
        return isPGK798HK()
                || (isPGD899G() && support_V5_02_00())
                || isPGD899GR() || isPGD899BR() || isPGD899B();
    }

    /**
     * Requires both pairs to pass greaterEqualVersion. Note the argument order: the value under
     * test comes first and the minimum second, which is the reverse of the order the support_
     * methods use.
     */
    private boolean checkMinVersionRequirements(String firstVersion, String secondVersion,
                                                String minFirstVersion, String minSecondVersion) {
        return greaterEqualVersion(firstVersion, minFirstVersion)
                && greaterEqualVersion(secondVersion, minSecondVersion);
    }

    /**
     * Reads the lock type from the given bean and delegates to the String overload; bean must be
     * non-null because the call is made on it.
     */
    public static int getMod(MyLockerBean bean) {
        return getMod(bean.getLockType());
    }

    /**
     * Case-insensitive match against one fixed type string, so "pgd7yw" also matches. lockType
     * must be non-null because equalsIgnoreCase is called on it.
     */
    public static boolean isPairsSensor(String lockType) {
        return lockType.equalsIgnoreCase("PGD7YW");
    }

    /**
     * Works as a deny-list: null or empty gives false, and any other value gives true unless its
     * integer value is one of the listed ids.
     */
    public static boolean isSupportInterCom(String typeId) {
        if (TextUtils.isEmpty(typeId)) {
            return false;
        }
        // Starts at 0 so that non-numeric input such as "abc" falls through as 0. Since 0 is not
        // on the list, such input returns true.
        int id = 0;
        try {
            id = Integer.parseInt(typeId);
        } catch (Exception e) {
            // 非数字按 0 处理
        }
        // Worked cases: "35" returns false because it is listed; "12" and "abc" return true; ""
        // returns false at the empty check before this line is reached.
        return !(id == 35 || id == 54 || id == 69 || id == 74 || id == 78 || id == 79 || id == 80 || id == 84
                || id == 93 || id == 94 || id == 95 || id == 96 || id == 97 || id == 100 || id == 107 || id == 112
                || id == 113 || id == 115 || id == 117 || id == 91 || id == 71 || id == 87 || id == 51 || id == 67
                || id == 136 || id == 137 || id == 130 || id == 141);
    }

    /**
     * 自动锁闭 5分钟
     *
     * @return true, 属于不支持这个功能
     */
    public boolean unSupportAutoLockTime5M() {
        // The result is an OR of model-and-firmware groups. PGD728, PGD728N and PGD7S are tested
        // with the onlySupport728_ versions. The 728F and 768 families are tested with
        // onlySupport_V0_00_12 or onlySupport_V1_00_25. PGD728FNG3 returns true on its model
        // alone, with no version condition.
        return ((onlySupport728_V1_01_11() || onlySupport728_V1_07_32()
                || onlySupport728_V1_07_45() || onlySupport728_V1_07_49() || onlySupport728_V1_07_50()
                || onlySupport728_V1_07_51() || onlySupport728_V1_07_53() || onlySupport728_V1_07_57())
                && isPGD728())
                || ((onlySupport_V0_00_12() || onlySupport_V1_00_25()) && isPGD728F())
                || ((onlySupport_V0_00_12() || onlySupport_V1_00_25()) && isPGD728FN())
                || ((onlySupport728_V1_01_11() || onlySupport728_V1_07_32()
                || onlySupport728_V1_07_45() || onlySupport728_V1_07_49()
                || onlySupport728_V1_07_50() || onlySupport728_V1_07_51()
                || onlySupport728_V1_07_53() || onlySupport728_V1_07_57()) && isPGD728N())
                || ((onlySupport728_V1_01_11() || onlySupport728_V1_07_32()
                || onlySupport728_V1_07_45() || onlySupport728_V1_07_49() || onlySupport728_V1_07_50()
                || onlySupport728_V1_07_51() || onlySupport728_V1_07_53() || onlySupport728_V1_07_57())
                && isPGD7S())
                || ((onlySupport_V0_00_12() || onlySupport_V1_00_25()) && isPGD728FNP())
                || ((onlySupport_V0_00_12() || onlySupport_V1_00_25()) && (isPGD768FNP() || isPGD708()))
                || ((onlySupport728_V1_01_11() || onlySupport728_V1_07_32()
                || onlySupport728_V1_07_45() || onlySupport728_V1_07_49()
                || onlySupport728_V1_07_50() || onlySupport728_V1_07_51()
                || onlySupport728_V1_07_53() || onlySupport728_V1_07_57()) && isPGD7S())
                || (isPGD768NP() && (onlySupport_V0_00_12() || onlySupport_V1_00_25()))
                || (isPGD768FNPU() && (onlySupport_V0_00_12() || onlySupport_V1_00_25()))
                || (isPGD768NPU() && (onlySupport_V0_00_12() || onlySupport_V1_00_25()))
                || isPGD728FNG3()
                || (isPGD768FNU() && (onlySupport_V0_00_12() || onlySupport_V1_00_25()))
                || (isPGD768NU() && (onlySupport_V0_00_12() || onlySupport_V1_00_25()));
    }

    /**
     * 不支持开锁方式获取
     *
     * @return true, 属于不支持这个功能
     */
    public boolean unSupportUnlockType() {
        // Each of the four models is unsupported unless it passes support728_V1_07_58; every other
        // model returns false here, so it is treated as supported.
        return (isPGD728() && !support728_V1_07_58())
                || (isPGD728N() && !support728_V1_07_58())
                || (isPGD7S() && !support728_V1_07_58())
                || (isPGD708() && !support728_V1_07_58());
    }

    /**
     * Requires both camera credentials to be empty, unlike visionUnfinished, which needs only one
     * of them empty. It applies only to the listed 798 and 698 models.
     */
    public boolean unSupportVisionLock() {
        return TextUtils.isEmpty(aipnDid) && TextUtils.isEmpty(aipnPassword)
                && (isPGD798() || isPGD798C() || isPGD798NV() || isPGD698L() || isPGD698D()
                || isPGD798D() || isPGD698LL() || isPGD698DL() || isPGD798UZ());
    }

    /**
     * 未同步锁属性到 APP 里
     *
     * @return true, 属于没有同步锁属性到App里
     */
    public boolean unSyncLockInfo() {
        // masterCode is the value this check uses to decide whether lock attributes reached the
        // app; null and "" both count as not synced.
        return TextUtils.isEmpty(masterCode);
    }

    /**
     * 是否存在不限时间的视频
     *
     * @return true
     */
    public boolean videoNoTimeLimit() {
        return isPGI303FC();
    }

    /**
     * Both the model-level access-user support and the isLongTerm flag must hold; a long-term user
     * on a model that lacks access-user support is not treated as a sub-admin.
     */
    public boolean userIsSubAdmin() {
        return isSupportAccessUser() && isLongTerm();
    }

    /**
     * Works on the parameter, which shadows the hubVersion field, so the field is never read here.
     * Null or empty input returns null rather than an empty array, and callers must check for
     * that.
     */
    public String[] getHubVersion(String hubVersion) {
        if (TextUtils.isEmpty(hubVersion)) {
            return null;
        }
        // The dot is escaped because split takes a regex; for example "2.04.22" becomes ["2",
        // "04", "22"] and keeps the leading zero as text.
        return hubVersion.split("\\.");
    }

    /**
     * 判断子版本号
     *
     * @param appendVersion 版本号
     * @param version       assign version
     */
    public boolean greaterEqualVersion(String appendVersion, String version) {
        // Thin wrapper that passes its arguments to HexUtils.checkVersion in the same order it
        // receives them.
        return HexUtils.checkVersion(appendVersion, version);
    }

    /**
     * A vision model counts as a working camera lock only when both aipnDid and aipnPassword are
     * non-empty.
     */
    public boolean isCameraLock() {
        return isVision() && !TextUtils.isEmpty(aipnDid) && !TextUtils.isEmpty(aipnPassword);
    }

    /**
     * Both hub checks compare against the version passed in, not against the lock version field.
     */
    public boolean support098_V0_03_56(String hubVersion) {
        return HexUtils.checkVersion("0.03.56", hubVersion);
    }

    public boolean support798_V1_08_94(String hubVersion) {
        return HexUtils.checkVersion("1.08.94", hubVersion);
    }

    /**
     * True only when the first checkVersion call passes and the call with maxLimitVersion fails,
     * which gives a window with a lower bound and an upper bound against hubVersion. For example,
     * version "1.00.00" and limit "2.00.00" accept a hub that passes the first threshold but not
     * the second.
     */
    public boolean betweenVersion(String version, String maxLimitVersion, String hubVersion) {
        return HexUtils.checkVersion(version, hubVersion) && !HexUtils.checkVersion(maxLimitVersion, hubVersion);
    }

    public boolean isSimpleAttendance() {
        return isPGI302FC()
                || isPGI303FC()
                || isPGI302W();
    }

    /**
     * Pure model list with no version condition; adding a model to this generation means adding
     * one more test to the OR.
     */
    public boolean isThirdGenerationLock() {
        return isPGK7SWH()
                || isPGK7SWHK()
                || isPGK728WHK()
                || isPGK728WRHK()
                || isPGK6SWH()
                || isPGK628WH()
                || isPGK798HK()
                || isPGK728WKL()
                || isPGD899G()
                || isPGD899GR()
                || isPGD899BR()
                || isPGD899B()
                || isPGD899F();
    }

    public boolean newFamily() {
        return isPGD798NV() || isPGK798HK();
    }

    /**
     * Replaces awaysBean with a new instance on every call instead of updating the old one. The
     * timeZone string is converted through TimeZoneUtil before it is stored.
     */
    public void setAlwaysBean(int week, String startTimeStr, String endTimeStr, String timeZone) {
        awaysBean = new AlwaysOpenModeBean();
        awaysBean.setWeek(week);
        awaysBean.setStartTimeStr(startTimeStr);
        awaysBean.setEndTimeStr(endTimeStr);
        awaysBean.setTimeZone(TimeZoneUtil.getInstance().getTimeZoneFromString(timeZone));
    }

    /**
     * Rebuilds mWeekBean from the week value on every call, dropping any earlier instance.
     */
    public void setWeekBean(int week) {
        mWeekBean = new WeekBean(week);
    }

    /**
     * Returns false as soon as either hubId or hubVersion is null or empty. Otherwise it ORs three
     * checkHubCacheVersion calls, each with its own fixed pair of numbers, so passing any one of
     * them is enough.
     */
    public boolean isSupportHubCacheStatus(String hubId, String hubVersion) {
        if (TextUtils.isEmpty(hubId) || TextUtils.isEmpty(hubVersion)) {
            return false;
        }
        if (TextUtils.isEmpty(hubVersion)) {
            hubVersion = LockerConfig.getHubLastVersion(uuid);
        }
        return checkHubCacheVersion(hubVersion, 2, 422)
                || checkHubCacheVersion(hubVersion, 4, 401)
                || checkHubCacheVersion(hubVersion, 6, 503);
    }

    /**
     * Uses the wired reading when the cache reports a wired sensor or when isWiredDoorSensorStatus
     * is true; otherwise it uses the wireless reading. cacheStatus must be non-null.
     */
    public void setDoorSensorStatus(CacheStatus cacheStatus) {
        if (cacheStatus.getHasWiredDoorSensor() || isWiredDoorSensorStatus()) {
            doorSensorStatus = cacheStatus.wiredDoorSensor();
        } else {
            doorSensorStatus = cacheStatus.wirelessDoorSensor();
        }
    }

    public void setDoorSensorStatus(int status) {
        doorSensorStatus = status;
    }

    /**
     * OPENED maps to 1 and CLOSED maps to 2. A null state or any other status value leaves
     * doorSensorStatus as it was, so it can remain 0 from before.
     */
    public void setDoorSensorStatus(DeviceState<DoorSensorStateResponse> doorSensorState) {
        if (doorSensorState != null) {
            if (doorSensorState.getStatusValue() == StatusValue.OPENED) {
                setDoorSensorStatus(1);
            } else if (doorSensorState.getStatusValue() == StatusValue.CLOSED) {
                setDoorSensorStatus(2);
            }
        }
    }

    /**
     * Maps the command flag straight to 1 for true and 2 for false, so this path never produces 0.
     */
    public void setDoorSensorStatus(UnlockCmd cmd) {
        doorSensorStatus = cmd.isDoorSensorStatus() ? 1 : 2;
    }

    /**
     * Only mac, bleName and lockName are set here; every other field keeps its declared default,
     * such as version "" and doorSensorStatus 0.
     */
    public BluetoothBean(String mac, String name, String lockName) {
        this.mac = mac;
        // Non-empty names are trimmed, while null and "" are stored as given. For example, "  Lock
        // A " becomes "Lock A", and a whitespace-only " " is trimmed to "".
        if (!TextUtils.isEmpty(name)) {
            bleName = name.trim();
        } else {
            bleName = name;
        }
        // lockName follows the same rule as bleName: non-empty values are trimmed, and null or
        // empty values are stored unchanged.
        if (!TextUtils.isEmpty(lockName)) {
            this.lockName = lockName.trim();
        } else {
            this.lockName = lockName;
        }
    }
}
