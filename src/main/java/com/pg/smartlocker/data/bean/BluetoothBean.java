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

/**
 * Java serialization writes every non-transient field, so the AlwaysOpenModeBean and WeekBean
 * referenced here must also be serializable for the object to be written.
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
    private int isBackups;
    private boolean isBindRFSensor;
    private boolean isHost;
    private boolean isLongTerm;
    private boolean isOpen;
    private boolean isPay;
    private boolean isSubAdmin;
    private boolean isSupportBindingHub;
    private boolean isSync;
    private boolean isUnlock;
    private String keyBoardType;
    private String lightVersion;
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
    private String serialNum;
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
     * The version threshold helpers at the end read this version field directly, so until it is
     * set they receive an empty string rather than null.
     */
    private String lockPwd = "";
    private String version = "";
    private boolean isAddNew = false;
    private int doorSensorStatus = 0;
    private String aipnDid = "";
    private String aipnPassword = "";
    private String aipnName = "";
    private String aipnType = "";
    /**
     * The gateway checks parse this value as a plain integer, so the default "0" gives 0 and fails
     * both the 95 and the 182 thresholds.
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
    private boolean isTempLockTable = false;
    private int paymentType = 0;
    private String commId = "";
    /**
     * Starts true, so the capability counts as present unless it is explicitly cleared; the same
     * holds for isSupportVideo.
     */
    private boolean isSupportUnlimitedAdmin = true;
    private String hostMasterCode = "";
    private String sensorName = "";
    private int permission = 0;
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
        // Both dates are parsed with Long.parseLong, so they must be numeric strings; a null or
        // non-numeric date throws NumberFormatException. The window is checked in the lock's own
        // time zone from TimeZoneUtil, and the weekday check runs only when the date window
        // passes.
        return !TimeUtils.isCurrentInTimeScope(Long.parseLong(getBeginDate()), Long.parseLong(getEndDate()),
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
}
