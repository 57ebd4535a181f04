/*
 * Holds one lock's record: uuid, hub id and version, validity dates, zone, role flags and user
 * type. It answers yes/no capability questions about that lock. Each answer is worked out on every
 * call and nothing is cached, so calls need no order. Some answers read a flag. Many combine model
 * tests, sometimes each paired with a firmware version gate. The rest pass this bean to
 * BluetoothBeanManager, WakeUpCmdSupportManager or DeviceVersionManager. A few read per-device
 * values stored in LockerConfig (keyed by uuid or hubId) or a global AppUtils setting, so the same
 * bean can give different answers as that stored state changes.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.smartlocker.common.DeviceVersionManager;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.data.bean.support.WakeUpCmdSupportManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.StringUtils;

import java.io.Serializable;

/**
 * Carries plain state only and implements Serializable, so every field, including the flags,
 * travels with the object through Java serialization.
 */
public class BluetoothBean implements Serializable {
    /**
     * Key for the LockerConfig lookups of screen version, TF card and e-badge info, so those
     * answers depend on it matching the key the values were stored under.
     */
    private String uuid;
    /**
     * Used two ways: as the key for a stored hub version when hubVersion is empty, and as the
     * source of the two-way door sensor prefix test, which needs at least seven characters.
     */
    private String hubId;
    /**
     * May be empty; isSupportPushAlarm then falls back to the version stored for hubId, but this
     * field is never written by that fallback.
     */
    private String hubVersion;
    /**
     * Read together with endDate by isUnlimited: each side must be empty or "0" for the bean to
     * count as having no time limit.
     */
    private String beginDate;
    private String endDate;
    private String zone;
    /**
     * Starts false and is only read back through isTempLockTable.
     */
    private boolean isTempLockTable = false;
    private boolean isUnlock;
    private boolean isBindRFSensor;
    private boolean isSync;
    private boolean isHost;
    /**
     * Defaults to true, so a bean whose flag was never set reports video support; unlike
     * isSupportRfidVideo, this is not derived from the model.
     */
    private boolean isSupportVideo = true;
    private boolean isSupportBindingHub;

    /**
     * Only interpreted by isUnlimitedAdmin, which compares it with 35 exactly.
     */
    private int userType;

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
                || (isPGD829FNHK7() && support829AF_V3_03_00())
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
}
