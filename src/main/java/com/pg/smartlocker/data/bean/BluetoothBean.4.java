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
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.common.DeviceVersionManager;
import com.pg.smartlocker.data.bean.manager.BluetoothBeanManager;
import com.pg.smartlocker.data.config.LockerConfig;

import java.io.Serializable;

public class BluetoothBean implements Serializable {
    /**
     * Together with adminId, this decides ownership: isOwner is true only when both are 0, which
     * is also the value a new bean starts with.
     */
    private long           userId;
    private long adminId;
    /**
     * When true, isStaff always answers false, whatever the key fields hold.
     */
    private boolean isTempLockTable=false;//是否临时添加的锁

    /**
     * Only a value above 0 counts as paid in isPaid, so the default 0 and any negative value both
     * mean unpaid.
     */
    private int    paymentType   = 0; // payment type
    private boolean isOpen;
    private boolean isPay;

    /**
     * isStaff requires this to be null or empty while aesKey and guestKey are both non-empty.
     */
    private String masterCode;
    private boolean isRepair = false;


    /**
     * lock role, e.g. "resident"
     */
    private String role;
    /**
     * Read by isRecurring; a null bean means the lock is not recurring.
     */
    private WeekBean mWeekBean;
    /**
     * isPairHub needs both hubId and deviceName to be non-empty, so either one being null or empty
     * means there is no hub pairing.
     */
    private String hubId;
    private String deviceName;


    private boolean subAdminActive;
    private boolean isSubAdmin;
    private String  guestKey;
    private String  aesKey;
    /**
     * Raw flag; isRemoteControl also requires that isCameraLock is false.
     */
    private boolean remoteControl;
    /**
     * Only the value 1 turns on isPinCrazy; any other number, including the default 0, reads as
     * off.
     */
    private int pinCrazy;
    /**
     * A non-empty value is one of the conditions in isPairedDoorSensor.
     */
    private String rfid;

    /**
     * Identifies the lock for isSameLock and serves as the key for every LockerConfig lookup in
     * this class.
     */
    private String uuid;

    // "Y": on, "N": off
    private String   pcStatus;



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

}
