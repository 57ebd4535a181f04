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
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.BleUtil;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.AccountUserRole;
import com.pg.smartlocker.common.DeviceManager;
import com.pg.smartlocker.common.OACManager;
import com.pg.smartlocker.common.UserAccessFeatureChecker;
import com.pg.smartlocker.data.access.AccessUserPermission;
import com.pg.smartlocker.data.access.UserType;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.data.ble.cmd.QueryLockStatusCmd;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.BackupLockUtil;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.pg.smartlocker.utils.WorkSpaceUtil;

import java.io.Serializable;
import java.util.ArrayList;

public class BluetoothBean implements Serializable {

    private boolean appKey;
    /**
     * Read through isAudio, which is true only for exactly 1, so the default 0 and any other value
     * mean no audio.
     */
    private int audio;
    private boolean bleSound;
    private boolean remoteControl;
    private String clientId;
    private boolean byLongTerm;
    /**
     * The code 1 marks an eBadge lock in isEBadge, and isNewEBadge also needs isSupportNewEBadge.
     */
    private int eType;
    private boolean isLongTerm;
    /**
     * Inverted flag: isBackup is true when this is 0, so a freshly built object already counts as
     * backed up.
     */
    private int isBackups;
    /**
     * A non-empty value alone makes isBindRFSensor report a bound sensor; that method can also
     * fill it with a stored sensor id.
     */
    private String rfid;
    private boolean isBindRFSensor;
    private boolean hcp;
    /**
     * Compared case-insensitively with "unitOwner" in is3SeriesUnitOwner; null gives false.
     */
    private String role;
    /**
     * Integer code compared directly: 19 is the limited admin in isLimitAdmin, and 35 enables
     * unlimited time in isAdminSupportUnlimitedTime.
     */
    private int userType;
    private boolean isSubAdmin;
    /**
     * Only the exact value "N" marks the lock as inactivated; null or empty reads as active.
     */
    private String status;
    private boolean hasOACPermissionAdmin;
    private boolean hasSettingsPermission;
    private boolean hasLogPermission;
    /**
     * Decoded through AccessUserPermission.from; only its log permission is read here, as a second
     * source next to hasLogPermission.
     */
    private int permission = 0;
    private String bleName;

    /**
     * Dotted version whose first number gives the hub generation in isG2 and isG3, which fall back
     * to the stored last version when this is empty; isG4, isG5 and isGreaterThanEqualG6 read only
     * the stored version.
     */
    private String hubVersion;
    private String hubId;

    /**
     * Starts empty, so isNotLockPwd stays true until a password is assigned.
     */
    private String lockPwd = "";
    //设备版本号
    private String version = "";
    //设备唯一ID
    private String uuid;

    private boolean isHost;
    //连接状态
    private int connectStatus;
    private boolean isAddNew = false;

    /**
     * Defaults to true, so a lock that matches isNoVision counts as lite vision only once this is
     * set to false.
     */
    private boolean isSupportVideo = true;

    /**
     * isAIPN needs both this and aipnPassword to be non-empty, so the empty defaults make it
     * false.
     */
    private String aipnDid = "";

    private String aipnPassword = "";

    private boolean isLedPush = false;
    //1:开门
    private int doorSensorStatus = 0;

    private boolean notBackupName;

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
        return !TextUtils.isEmpty(hubId) && DeviceManager.instance.isPgh260Hub(hubId);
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
        return isCameraLock() && LockerConfig.isBleMode(getUuid());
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
        return isCameraLock() && LockerConfig.isBleMode(uuid);
    }

    public boolean isHubSupportWtLockCfg() {
        // Both hubId and hubVersion must be non-empty; Pgh260 hubs then always qualify, and other
        // hubs must pass checkHubWtLockCfgVersion with either argument pair.
        return !TextUtils.isEmpty(hubId) && !TextUtils.isEmpty(hubVersion)
                && (DeviceManager.instance.isPgh260Hub(hubId) ||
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
        return doorSensorStatus == 1;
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
}
