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
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.camera.sdk.CameraManager;
import com.pg.smartlocker.common.DeviceVersionManager;
import com.pg.smartlocker.data.access.UserType;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.HexUtils;

import java.io.Serializable;

/**
 * Implements Serializable with no transient fields, so every field below is part of the serialized
 * form; renaming or retyping a field changes that form.
 */
public class BluetoothBean implements Serializable {

    /**
     * isSupportDisconnectBle needs this to be non-empty. isSupportHubCacheStatus needs it together
     * with hubVersion.
     */
    private String hubId;
    /**
     * isSupportHubCacheStatus ignores a hub version that is null, empty or "0.00.00".
     */
    private String hubVersion;

    /**
     * isSupportAirTransferFeature returns this flag as it is.
     */
    private boolean isHost;
    /**
     * When set, isSupportCheckOut is true even for a lock that supports access users.
     */
    private boolean isLongTerm;
    /**
     * Backs isSupportBindingHub, which returns it directly.
     */
    private boolean isSupportBindingHub;

    /**
     * Key passed to LockerConfig.getFingerPrintVersion in isSupportFingerPrintVersion.
     */
    private String uuid;

    /**
     * isSupportDSTCmd copies this into a local and passes it to checkMinVersionRequirements
     * together with the cached sub board version.
     */
    private String version = "";

    /**
     * For PGD898DS, push switch, camera rights and environment check all require both aipnDid and
     * aipnPassword to be non-empty. TextUtils.isEmpty treats null and "" alike.
     */
    private String aipnDid ="";
    private String aipnPassword ="";

    /**
     * Defaults to true. isSupportCameraRights tests isSupportVideo() only in the PGD898 branch.
     */
    private boolean isSupportVideo = true;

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
        // Local copy of the field, so both arguments are read once before the check.
        String version = this.version;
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

}
