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
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;
import com.pg.smartlocker.data.api.network.response.CacheStatus;
import com.pg.smartlocker.data.ble.cmd.UnlockCmd;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.mqtt.model.StatusValue;
import com.pg.smartlocker.data.mqtt.model.response.DeviceState;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.io.Serializable;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * Serializable, so default serialization writes every non-transient field, including the nested
 * awaysBean and mWeekBean when they are non-null.
 */
public class BluetoothBean implements Serializable {
    private String uuid;
    private String mac;
    private String lockName;                //锁名称
    private boolean isHost;                 //是否为管理员
    private boolean isLongTerm;             //是否为子管理员
    private String masterCode;              //主密码
    private String pwdId;                   //密码ID
    private String beginDate;               //密码开始时间
    private String endDate;                 //密码结束时间
    private String alarmMode;               //警报模式
    private String progKeyStatus;           //编程钥匙状态
    private String guestKey;                //guestKey的key
    private int isBackups;                  //是否是一个备份
    private String remark;                  //锁的备注
    /**
     * Starts as an empty string rather than null, so the support_ methods pass a non-null value to
     * checkVersion until something else assigns this field.
     */
    private String version = "";            //版本号
    private String timeZone;                //时区
    private String enc;                     //锁机密信息
    private String lockType;                //锁型号
    private String houseBg;
    private String hubId;
    private String hubVersion;              //hub 版本号
    private long houseId;                    //家id
    private long roomId;                     //房间id
    private boolean remoteControl;          //是否支持远程操作
    private String productKey;
    private String deviceName;
    private String deviceSecret;
    private String iothost;
    private int rftype;
    private String rfid;
    private String hmc;
    private boolean isBindRFSensor = false; // 是否绑定了RF
    private String aesKey;
    private boolean isAddNew = false;
    private boolean byLongTerm;
    private String token;
    /**
     * Every setDoorSensorStatus overload in this class writes only 1 or 2 unless the raw int
     * overload is given another value, so 0 remains until the first update.
     */
    private int doorSensorStatus = 0;       //门磁状态 0:初始 1:开门 2:关门
    private boolean isOpen;
    /**
     * Position of this lock in a list, as the field comment says; nothing in this class reads or
     * writes it apart from toString.
     */
    private int position;                   // item index position
    private boolean notBackupName;
    private int autoLockTime;
    private int audio;
    private int pinCrazy;
    private String serialNum;               //序列号
    private String salesChnl;               //锁具销售渠道
    private String adminCheckinData;
    private boolean hasOACPermissionAdmin;
    private WeekBean mWeekBean;
    private String aipnDid = "";            // vision did
    private String aipnPassword = "";       // vision password
    private String aipnName = "";
    private String aipnType = "";
    /**
     * The four board and camera version strings default to "0" rather than empty.
     */
    private String gatewayVersion = "0";
    private String cameraVersion = "0";
    private String mainBoardVersion = "0";
    private String subBoardVersion = "0";
    private String bleName;                 // lock ble name.
    private String pcStatus;
    private boolean bleSound;               // ble sound.
    private String zone;                    // lock region.
    private AlwaysOpenModeBean awaysBean;
    private boolean isPay;                  // 是否付费。
    private int productId;
    private String clientId;
    /**
     * Holds one of the ConnectStatus codes and starts at 0, which is INIT.
     */
    private int connectStatus;              // 蓝牙连接状态
    private int powerSavingModel;           // 电量模式
    /**
     * Defaults to 0; no method in this class interprets it.
     */
    private int permission = 0;             // 门锁权限
    private String role;                    // 用户角色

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
                || ((onlySupport_V0_00_12() || onlySupport_V1_00_25()) && isPGD768FNP() && isPGD708())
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
