/*
 * Builds the lock-status query for a Bluetooth lock and turns the lock's reply into status,
 * battery, clock, version and feature values. A getData overload builds the encrypted request:
 * legacy command "9", keyed from the master code, or command "1E" for AES-capable locks, keyed
 * with the AES key kept in the inherited key field. The reply goes through getCmdType,
 * isCommandRight and parseCmd, which strips the frame and reads either the decrypted new layout or
 * the plain old layout at fixed hex offsets. Parsing fills fields that the getters read later, and
 * writes many per-lock values into LockerConfig under the lock's UUID. Battery percentage is
 * computed on demand from stored threshold tables, so mBluetoothBean must be set, as
 * getData(BluetoothBean, ...) does, before parsing and reading.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.os.Bundle;
import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.firebase.AnalyticsManager;
import com.pg.smartlocker.PGApp;
import com.pg.smartlocker.common.BackupLockInfoHelper;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockStatusBean;
import com.pg.smartlocker.data.bean.LockSystemFlagBean;
import com.pg.smartlocker.data.bean.PowerThresholdBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.ui.activity.sys.BatteryLifeActivity;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.NetworkUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.TimeZone;

/**
 * Relies on inherited state from Cmd: cmdType, key, receByteCmd, mBluetoothBean, sucess and
 * isShowErrorInfo. The same instance is expected to build the request and then parse the matching
 * reply.
 */
public class QueryLockStatusCmd extends Cmd {
    /**
     * Twelve-character clock pattern, two digits per unit. It matches the 12 hex characters of
     * time that getData sends and the time field read back from the reply.
     */
    public static final String SYS_TIME = "yyMMddHHmmss";
    /**
     * Compared against welcomeModeStatus. Only WELCOME_MODE is tested in this class.
     */
    public static final int NORMAL_MODE = 0;
    public static final int WELCOME_MODE = 1;
    /**
     * Raw 16-bit reading from characters 14-18 of the new-layout payload. It is never assigned for
     * lithium-battery locks or old-layout replies, so it stays 0 there and isVoltageZero reports
     * true.
     */
    public int startVoltage;
    /**
     * Raw 16-bit reading from characters 10-14 of the new-layout payload. The 6 and 8 model tables
     * use this value instead of startVoltage.
     */
    private int wakeupVoltage;
    private String version;
    private String versionName;
    private String subVersionName;
    private String lightVersionName;
    private String bleVersionName;
    private String wifiVersionName;
    /**
     * Set only by the old layout, as the decimal string produced from payload characters 10-12.
     * getPower scales it to a percentage.
     */
    private String dianLiang;
    /**
     * Two raw hex characters copied straight from the reply, with no decoding.
     */
    private String PROGStatus;
    /**
     * Digit string made by hexToDecString from the reply's 12-character time field. getTimeLong
     * parses it in the lock's time zone.
     */
    private String time;
    private String timeZone;
    private String lockType;
    /**
     * Payload whose status byte, at characters 8-10, is read by every flag getter. It holds the
     * decrypted text for new-layout replies and the plain payload for old-layout ones.
     */
    private String data;
    /**
     * Created anew on every accepted parseCmd call. The parse methods add voltage entries to it
     * before analyticsVoltage sends it.
     */
    private Bundle analyticsBundle;
    private boolean isMasterCodeError;
    private boolean isOpen;
    /**
     * When true, getData appends the clock string to the request. When false, the clock is dropped
     * or replaced as each overload decides.
     */
    private boolean isAddTime = true;
    private boolean isDoorSensor;
    private int autoUnLockTime;
    /**
     * Percentage read directly from a lithium-battery reply. getPower returns it for those locks,
     * and isLowPowerFactoryReset reads it without calling getPower.
     */
    private int power = 0;
    private long mSystemTime;
    /**
     * Explicit clock string for the request. When it is empty, getSysformatTime formats the
     * current time instead.
     */
    private String sysformatTime;
    /**
     * Set to true when a lithium reply's status byte is F1, and read by isNeedCheckBattery.
     */
    private boolean isNeedCheck = false;
    private int visionLightPower;

    /**
     * Both stay null until a reply reaches the length that carries their byte: 152 characters for
     * lockStatusBean and 162 for lockSystemFlag.
     */
    private LockStatusBean lockStatusBean = null;
    private LockSystemFlagBean lockSystemFlag = null;
    private int autoLockCheckDoorSensor = 0;
    /**
     * -1 means the reply was shorter than 172 characters and carried no solar panel reading.
     */
    private int solarPanelVoltage = -1;

    //欢迎模式
    private int welcomeModeStatus = -1;
    /**
     * These three screen-error values are filled only when the payload has at least 102
     * characters.
     */
    private int timesCheckScreenError;
    private String firstTimeCheckScreenError;
    private String lastTimeCheckScreenError;

    /**
     * Sends one analytics event per parsed reply, and is skipped when no lock bean is set. The
     * voltage keys were already put into the bundle by the parse methods: raw voltages, -1 for
     * lithium locks or -2 for the old layout.
     */
    private void analyticsVoltage() {
        if (mBluetoothBean != null) {
            // Calling getPower here is not read-only. It can set low-power tip flags and save the
            // smoothed percentage in LockerConfig.
            analyticsBundle.putString("batteryPercentage", "" + getPower());
            analyticsBundle.putLong("timestamp", System.currentTimeMillis());
            analyticsBundle.putString("deviceId", mBluetoothBean.getUuid());
            analyticsBundle.putString("lock_model", BluetoothBean.getLockModelName(mBluetoothBean.getLockType()));
            analyticsBundle.putString("clientId", AnalyticsManager.getClientId());
            analyticsBundle.putString("NetStatus", "" + NetworkUtil.getNetworkType());
            AnalyticsManager.getInstance().logEvent("get_lock_voltage", analyticsBundle);
        }
    }

    public int getBeginVoltage() {
        return startVoltage;
    }

    /**
     * The reply's command type is the four hex characters at offsets 12-16. Frames shorter than 16
     * characters leave cmdType unchanged, and isCommandRight then judges the old value.
     */
    @Override
    public void getCmdType(String cmdData) {
        if (cmdData != null && cmdData.length() >= 4 + 12) {
            cmdType = cmdData.substring(12, 16);
        }
    }

    /**
     * Always builds the legacy command "9", even for AES-capable locks. The length field is the
     * master code's byte count as a decimal string, so a 12-character hex code gives "6". The
     * clock is converted to hex only when isAddTime is set and the given time is non-empty;
     * otherwise nothing is appended.
     */
    public BleData getData(String masterCode, int powerType, String time) {
        String masterCodeLength = masterCode.length() / 2 + "";

        if (isAddTime) {
            //加上系统当前时间
            if (time != null && time.length() > 0) {
                time = DataUtils.timeToHex(time);
            } else {
                time = "";
            }
        } else {
            time = "";
        }
        // Only logs a copy of the request. With a null bean it is logged as command "9", and the
        // returned packet is not affected.
        printLogger(null, masterCode, masterCodeLength, time, powerType);

        String data = HexUtils.joinHex("9", masterCodeLength, masterCode, time);
        // The key is derived from the same master code carried in the payload, so a different
        // master code yields a different encryption.
        String key = DataUtils.masterCodeToKey(masterCode);
        BleData bleData = addBleData(HexUtils.encryptCmd(data, key), powerType, "9");
        return bleData;
    }

    public String getDianLiang() {
        return dianLiang;
    }

    /**
     * Tests bit 2 (0x04) of the status byte. For example, status "06" gives 6 & 4 = 4, shifted
     * right by 2 equals 1, so the result is true. A payload of 10 characters or fewer returns
     * false.
     */
    public boolean getDoorSensorStatus() {
        if (TextUtils.isEmpty(data) || data.length() <= 10) {
            return false;
        }
        String status = data.substring(8, 10);
        int s = Integer.parseInt(status, 16);

        boolean isDoorSensor = ((byte) s & 0x04) >> 2 == 1;
        return isDoorSensor;
    }

    @Override
    public String getErrorInfo() {
        return super.getErrorInfo();
    }

    public String getFirstTimeCheckScreenError() {
        return firstTimeCheckScreenError;
    }

    /**
     * Passes the epoch value as a string and supplies no time zone, unlike getLockFormatTime,
     * which uses the lock's zone.
     */
    public String getFormatTime() {
        return TimeUtils.getLockTime("" + getTimeLong());
    }

    /**
     * AES locks return the versionName set during parsing. Other locks format raw received bytes
     * 11, 10 and 9 as hex, padding the last two to two digits. For example, bytes 8-11 = 00 05 0A
     * 02 give "2.0a.05". Byte arrays of 12 bytes or fewer give "", and an exception returns
     * version.
     */
    public String getFormatVer() {
        try {
            if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                return versionName;
            }
            byte[] byteCmd = receByteCmd;
            if (byteCmd != null && byteCmd.length > 12) {
                byte a = byteCmd[8];
                byte b = byteCmd[9];
                byte c = byteCmd[10];
                byte d = byteCmd[11];
                String aStr = Integer.toHexString(d & 0xff);
                String bStr = Integer.toHexString(c & 0xff);
                String cStr = Integer.toHexString(b & 0xff);

                if (bStr.length() == 1) {
                    bStr = "0" + bStr;
                }
                if (cStr.length() == 1) {
                    cStr = "0" + cStr;
                }
                String retStr = aStr + "." + bStr + "." + cStr;
                return retStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return version;
        }

        return "";
    }

    public String getLastTimeCheckScreenError() {
        return lastTimeCheckScreenError;
    }

    public String getLightVersion() {
        return lightVersionName;
    }

    public String getLockFormatTime() {
        return TimeUtils.getLockTime(getTimeLong(), getLockTimeZone());
    }

    public LockStatusBean getLockStatusBean() {
        return lockStatusBean;
    }

    public LockSystemFlagBean getLockSystemFlag() {
        return lockSystemFlag;
    }

    public String getLockType() {
        return lockType;
    }

    public String getPROGStatus() {
        return PROGStatus;
    }

    /**
     * Checks run in order: simple-attendance locks always report 100, and lithium locks report the
     * power byte from the reply. AES locks use the threshold-table percentage. The old layout
     * multiplies dianLiang by 10 after capping it at 10, so "7" gives 70 and "12" gives 100. A
     * null or non-numeric dianLiang is caught and the method returns 0.
     */
    public int getPower() {
        if (mBluetoothBean != null && mBluetoothBean.isSimpleAttendance()) {
            return 100;
        }
        if (mBluetoothBean != null && (mBluetoothBean.lithiumBattery())) {
            // The low-power flags are updated from the power byte, which the method also returns.
            handleLowPower(mBluetoothBean, power);
            return power;
        }

        int p = 0;
        try {
            if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                p = getStartVoltage();
            } else {
                p = Integer.parseInt(dianLiang);
                if (p >= 10) {
                    p = 10;
                }
                p = 10 * p;
            }
            LogUtils.debugCommand("getPower:" + p);
            handleLowPower(mBluetoothBean, p);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return p;
    }

    public int getSolarPanelVoltage() {
        return solarPanelVoltage;
    }

    /**
     * Picks the first matching threshold table in this order: PGK, EB, 679, no-screen, 8, 7, 6.
     * The 6 and 8 models map wakeupVoltage; the others map startVoltage. If no model matches,
     * power stays 0 and is returned. The matched result is then smoothed for 6, 8 and 7 models
     * only; other models return the table value directly.
     */
    public int getStartVoltage() {
        PowerThresholdBean powerThresholdBean = null;
        int power = 0;
        if (mBluetoothBean != null && mBluetoothBean.isSupportPGKBattery()) {
            powerThresholdBean = getPowerThresholdBean("pgk_power_threshold");
            power = PowerThresholdBean.getPgkPower(powerThresholdBean, startVoltage);
        } else if (mBluetoothBean != null && mBluetoothBean.isSupportEB()) {
            powerThresholdBean = getPowerThresholdBean("s7_power_threshold_798");
            power = PowerThresholdBean.get798Power(powerThresholdBean, startVoltage);
        } else if (mBluetoothBean != null && mBluetoothBean.isPgd679Power()) {
            powerThresholdBean = getPowerThresholdBean("pgd679_power_threshold");
            power = PowerThresholdBean.getPgd679Power(powerThresholdBean, startVoltage);
        } else if (mBluetoothBean != null && mBluetoothBean.isNoScreen()) {
            powerThresholdBean = getPowerThresholdBean("7y_power_threshold");
            power = PowerThresholdBean.get7YPower(powerThresholdBean, startVoltage);
        } else if (mBluetoothBean != null && mBluetoothBean.is8Model()) {
            powerThresholdBean = getPowerThresholdBean("s8_power_threshold");
            power = PowerThresholdBean.get6sAnd8sPower(powerThresholdBean, wakeupVoltage);
        } else if (mBluetoothBean != null && mBluetoothBean.is7Model()) {
            powerThresholdBean = getPowerThresholdBean("s7_power_threshold");
            power = PowerThresholdBean.get7sPower(powerThresholdBean, startVoltage);
        } else if (mBluetoothBean != null && mBluetoothBean.is6Model()) {
            powerThresholdBean = getPowerThresholdBean("s6_power_threshold");
            power = PowerThresholdBean.get6sAnd8sPower(powerThresholdBean, wakeupVoltage);
        }
        if (mBluetoothBean != null && powerThresholdBean != null) {
            LogUtils.logDebug("进入");
            if (mBluetoothBean.is6Model() || mBluetoothBean.is8Model()) {//6s电量判断
                LogUtils.logDebug("is6Model");
                // Above the table's power100 threshold, the method returns 100 at once. It neither
                // consults nor updates the saved last value.
                if (wakeupVoltage > powerThresholdBean.getPower100()) {
                    return 100;
                } else {
                    return getLastPower(power);
                }
            } else if (mBluetoothBean.is7Model()) {
                LogUtils.logDebug("is7Model");
                if (startVoltage >= powerThresholdBean.getPower110()) {
                    return 100;
                } else if (isSetLastPower(powerThresholdBean)) {
                    return getLastPower(power);
                } else if (wakeupVoltage > 10 && startVoltage > 10) {
                    LockerConfig.saveIntByKey(mBluetoothBean.getUuid(), power);
                    return power;
                }
            }
        }
        return power;
    }

    /**
     * Dereferences mBluetoothBean without a check. Its only caller runs inside a block that has
     * already checked the bean for null.
     */
    private boolean isSetLastPower(PowerThresholdBean powerThresholdBean) {
        return (mBluetoothBean.isCameraLock() && startVoltage > powerThresholdBean.getPower30())
                || !mBluetoothBean.isCameraLock();
    }

    /**
     * Threshold tables come from LockerConfig by name and may be null when that key holds nothing.
     */
    private PowerThresholdBean getPowerThresholdBean(String key) {
        return LockerConfig.getPowerThreshold(key);
    }

    public String getSubFormatVer() {
        return subVersionName;
    }

    /**
     * A non-empty sysformatTime wins. Otherwise the current instant is formatted in the lock's own
     * time zone, taken from the bean, and the result is rebuilt on every call rather than stored.
     */
    public String getSysformatTime(BluetoothBean bluetoothBean) {
        if (TextUtils.isEmpty(sysformatTime)) {
            long date = System.currentTimeMillis();
            Date now = new Date(date);
            SimpleDateFormat format = new SimpleDateFormat(SYS_TIME);
            format.setTimeZone(TimeZoneUtil.getInstance().getTimeZoneFromBean(bluetoothBean));
            String sysTime = format.format(now);
            return sysTime;
        }
        return sysformatTime;
    }

    public String getTime() {
        return time;
    }

    /**
     * Returns 0 when no time has been parsed or set. Otherwise the string is interpreted in the
     * lock's time zone.
     */
    public long getTimeLong() {
        if (TextUtils.isEmpty(time)) {
            return 0;
        }
        long times = TimeUtils.stringToLong(time, getLockTimeZone());
        return times;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public int getTimesCheckScreenError() {
        return timesCheckScreenError;
    }

    public String getVersion() {
        return version;
    }

    public String getVersionName() {
        return versionName;
    }

    /**
     * Maps the raw light byte, a value from 0 to 255 taken from payload characters 104-106,
     * through the "vision_light_power" table.
     */
    public int getVisionLightPower() {
        PowerThresholdBean powerThresholdBean = getPowerThresholdBean("vision_light_power");
        return PowerThresholdBean.getVisionLightPower(powerThresholdBean, visionLightPower);
    }

    public int getWakeupVoltage() {
        return wakeupVoltage;
    }

    public int getWelcomeModeStatus() {
        return welcomeModeStatus;
    }

    /**
     * Tests bit 0 of the status byte. For example, "05" gives 5 & 1 = 1, so the result is true,
     * while "04" gives false.
     */
    public boolean getWiredDoorSensorStatus() {
        if (TextUtils.isEmpty(data) || data.length() <= 10) {
            return false;
        }
        String status = data.substring(8, 10);
        int s = Integer.parseInt(status, 16);

        if (((byte) s & 0x01) == 1) {
            return true;
        }
        return false;
    }

    public boolean isAddTime() {
        return isAddTime;
    }

    /**
     * Accepts only reply types whose last two hex digits match the request codes 09 and 1E built
     * by getData. The comparison ignores case.
     */
    @Override
    public boolean isCommandRight() {
        boolean isCommandRight;
        if ("0A09".equalsIgnoreCase(cmdType)
                || "0A1E".equalsIgnoreCase(cmdType)
                ) {
            isCommandRight = true;
        } else {
            isCommandRight = false;
        }
        return isCommandRight;
    }

    /**
     * Tests bit 4 (0x10) of the status byte. For example, "12" gives 0x12 & 0x10 = 0x10, shifted
     * right by 4 equals 1, so the result is true.
     */
    public boolean isInvalidVoltageStatus() {
        if (TextUtils.isEmpty(data) || data.length() <= 10) {
            return false;
        }
        String status = data.substring(8, 10);
        int s = Integer.parseInt(status, 16);

        boolean isDoorSensor = ((byte) s & 0x10) >> 4 == 1;
        return isDoorSensor;
    }

    /**
     * This check and the two similar ones below each call getPower again, so each can repeat its
     * config writes.
     */
    public boolean isLowPower() {
        return getPower() < 20;
    }

    /**
     * Requires mBluetoothBean to be set. It reads the power field directly, which is only assigned
     * from lithium replies. The threshold is at most 1 when HexUtils.isVersionNewer, given the
     * standard version and then the lock's version, returns true, and at most 10 otherwise.
     */
    public boolean isLowPowerFactoryReset() {
        if (mBluetoothBean.isLowPowerNotFactory()) {
            String lockStandardVersion = "2.00.68";
            boolean isBigger = HexUtils.isVersionNewer(lockStandardVersion, mBluetoothBean.getVersion());
            if (isBigger) {
                return power <= 1;
            } else {
                return power <= 10;
            }
        } else {
            return false;
        }

    }

    public boolean isLowPowerForMu() {
        return getPower() <= 5;
    }

    public boolean isLowPowerOTA() {
        return getPower() < 30;
    }

    public boolean isMasterCodeError() {
        return isMasterCodeError;
    }

    /**
     * Any one of three model-gated conditions is enough: a lithium F1 status, a zero start
     * voltage, or the invalid-voltage status bit.
     */
    public boolean isNeedCheckBattery() {
        if (mBluetoothBean == null) {
            return false;
        }
        return (mBluetoothBean.lithiumBattery() && isNeedCheck)
                || (mBluetoothBean.isSupportVoltageZero() && isVoltageZero())
                || (mBluetoothBean.isSupportEleActive() && isInvalidVoltageStatus());
    }

    /**
     * Takes the third character of the status byte's binary string and returns true when it is
     * "0". A binary string shorter than 8 characters, or a short payload, gives false.
     */
    public boolean isNeedCheckLockDirection() {
        if (!TextUtils.isEmpty(data) && data.length() > 10) {
            String status = DataUtils.hexToBinaryString(data.substring(8, 10));
            if (status.length() >= 8) {
                return status.substring(2, 3).equalsIgnoreCase("0");
            } else {
                return false;
            }
        } else {
            return false;
        }
    }

    public boolean isOpen() {
        return isOpen;
    }

    /**
     * The second character of the binary status string decides the result. The call has a side
     * effect: for host locks it stores the flag in LockerConfig, which is why parseNewLockStatus
     * calls it without using the return value.
     */
    public boolean isPairLED() {
        boolean isPairLED = false;
        if (!TextUtils.isEmpty(data) && data.length() > 10) {
            //状态字节转二进制
            String status = DataUtils.hexToBinaryString(data.substring(8, 10));
            if (status.length() >= 8) {
                isPairLED = status.substring(1, 2).equalsIgnoreCase("1");
            }
        }

        if (mBluetoothBean != null && mBluetoothBean.isHost()) {
            LockerConfig.setPairLedEnabled(mBluetoothBean.getUuid(), isPairLED);
        }
        return isPairLED;
    }

    public boolean isVoltageZero() {
        return startVoltage == 0;
    }

    public boolean isWelcomeMode() {
        if (welcomeModeStatus == WELCOME_MODE) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Clears the master-code error on every call, then sets it only for codes F3, FF and FA, which
     * also hide the generic error message. Any other code leaves isShowErrorInfo unchanged.
     */
    @Override
    public void onErrorCmd(String cmdData, String errorMsg) {
        isMasterCodeError = false;

        if (!TextUtils.isEmpty(cmdData)) {
            switch (cmdData) {
                case "F3":
                case "FF":
                case "FA":
                    isShowErrorInfo = false;
                    isMasterCodeError = true;
                    break;
            }
        }
    }

    /**
     * Frames shorter than 18 characters are ignored, so earlier fields stay and no analytics event
     * is sent. The payload is everything from offset 16 except the last two characters: a
     * 40-character frame yields characters 16-38, which is 22 characters. AES support on the
     * current bean chooses the layout, and with no bean the old layout is used.
     */
    @Override
    public void parseCmd(String cmdData) {
        if (cmdData.length() < 18) {
            return;
        }
        analyticsBundle = new Bundle();
        String receiverData = cmdData.substring(16, cmdData.length() - 2);

        int len2 = receiverData.length();
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            parseNewLockStatus(cmdData, len2, receiverData);
        } else {
            parseOldLockStatus(cmdData, len2, receiverData);
        }
        // Runs after either layout, even when that parse returned early on failure.
        analyticsVoltage();
    }

    /**
     * Expects the inherited key to hold the AES key stored by getData(BluetoothBean, ...). The
     * required fields are: version 0-8, status 8-10, voltages or lithium bytes 10-18, time 18-30,
     * PROG 30-32, auto-lock value 32-36, lock type 36-38 and random number 38-54. Each optional
     * field after 54 is read only when the payload reaches its end. The failure returns leave
     * sucess untouched.
     */
    private void parseNewLockStatus(String receDataCmd, int len2, String receiverData) {
        // data is overwritten before it is validated, so the flag getters see whatever the
        // decryption returned, even when parsing stops.
        data = getDecryptData(key, receiverData);
        if (TextUtils.isEmpty(receDataCmd) || TextUtils.isEmpty(data) || len2 == 0) {
            LogUtils.logInfo(R.string.log_instruction_failure);
            return;
        }

        // Character 54 is where the random-number field ends, which is the last field every
        // new-layout reply must carry.
        if (data.length() < 54) {
            LogUtils.logInfo(R.string.log_instruction_failure);
            return;
        }
        version = data.substring(0, 8);
        setVersionName(version);
        isPairLED();
        // In the lithium layout, characters 16-18 are a status byte. F1 means the battery needs
        // checking and no power is read; any other value lets characters 14-16 supply the
        // percentage directly. The -1 analytics values mark these locks.
        if (mBluetoothBean != null && mBluetoothBean.lithiumBattery()) {
            String status = data.substring(16, 18);
            if (status.equalsIgnoreCase("F1")) {
                isNeedCheck = true;
            } else {
                isNeedCheck = false;
                status = data.substring(14, 16);
                power = DataUtils.hexToInt(status);
                analyticsBundle.putInt("voltageWithUnLock", -1);
                analyticsBundle.putInt("voltagewithwakeup", -1);
            }
        } else {
            // Non-lithium replies carry two 16-bit raw voltages. For lithium locks these fields
            // keep earlier values, which are 0 on a new instance.
            String wakeupVoltageData = data.substring(10, 14);
            wakeupVoltage = DataUtils.hexToInt(wakeupVoltageData);

            String startVoltageData = data.substring(14, 18);
            startVoltage = DataUtils.hexToInt(startVoltageData);
            analyticsBundle.putInt("voltageWithUnLock", startVoltage);
            analyticsBundle.putInt("voltagewithwakeup", wakeupVoltage);
        }
        // Must follow the voltage assignment, because it compares wakeupVoltage with the stored
        // baseline and calls getPower.
        checkAbnormalVoltage();
        LogUtils.debugCommand("wakeupVoltage：" + wakeupVoltage + "\nstartVoltage:" + startVoltage);

        String timeData = data.substring(18, 30);
        time = DataUtils.hexToDecString(timeData);
        String progStatus = data.substring(30, 32);
        PROGStatus = progStatus;
        // The open state comes from bit 1 of the status byte, and is then stored for this lock.
        isOpen = getLockStatus(data);
        LogUtils.i("alex3", "isOpen:" + isOpen);
        if (mBluetoothBean != null) {
            LockerConfig.setLockDirective(mBluetoothBean.getUuid(), isOpen);
        }

        isDoorSensor = getDoorSensorStatus();

        String automaticSession = data.substring(32, 36);//自动
        autoUnLockTime = DataUtils.hexToInt(automaticSession);

        String lockTypeData = data.substring(36, 38);
        lockType = DataUtils.hexToNumberString(lockTypeData, false);

        if (data.length() >= 62) {
            String bluetoothVer = data.substring(54, 62);
            LogUtils.i("alex", "蓝牙模组版本号:" + bluetoothVer);
        }
        if (data.length() >= 70) {
            String bleLightVer = data.substring(62, 70);
            LogUtils.i("alex", "蓝牙灯:" + bleLightVer);
            setLightVersionName(bleLightVer);
        }
        // Sixteen hex characters, which is 8 bytes, are stored per lock for later use.
        String aesRandomNumber = data.substring(38, 54);
        if (mBluetoothBean != null) {
            LockerConfig.saveBleAesRandomNumbers(mBluetoothBean.getUuid(), aesRandomNumber);
            // The auto-lock value the lock reports is stored whether or not it matches the bean's.
            LockerConfig.saveAutoLockHistory(mBluetoothBean.getUuid(), String.valueOf(autoUnLockTime));
            LockerConfig.saveAutoLock(mBluetoothBean.getUuid(), String.valueOf(autoUnLockTime));
        }

        // All optional fields share a single try block. An exception in one skips every later
        // field and the backup call, but sucess is still set to true afterward.
        try {
            if (mBluetoothBean != null) {
                if (data.length() >= 74) {
                    // Kept as a decimal number, so hex "000C" is stored as "12".
                    String fp = data.substring(70, 74);
                    int fpv = DataUtils.hexToInt(fp);//用10进制
                    LockerConfig.saveFingerPrintVersion(mBluetoothBean.getUuid(), String.valueOf(fpv));
                }
                if (data.length() >= 76) {
                    String sc = data.substring(74, 76);
                    int version = Integer.parseInt(sc, 16);
                    LockerConfig.saveScreenVersion(mBluetoothBean.getUuid(), String.valueOf(version));
                }
                if (data.length() >= 78) {
                    String sc = data.substring(76, 78);
                    int openStatus = Integer.parseInt(sc, 16);
                    // A raw byte of 0 stores true; any other value stores false.
                    LockerConfig.setStartHandle(mBluetoothBean.getUuid(), openStatus == 0);
                }

                // Two 5-byte timestamps, formatted through getDate, are followed by a 16-bit
                // count. All three are read only when the payload reaches 102 characters.
                if (data.length() >= 102) {
                    String sc = data.substring(78, 88);
                    firstTimeCheckScreenError = getDate(sc);

                    String sc1 = data.substring(88, 98);
                    lastTimeCheckScreenError = getDate(sc1);

                    String ss = data.substring(98, 102);
                    timesCheckScreenError = DataUtils.hexToInt(ss);
                }

                if (data.length() >= 104) {
                    String sc = data.substring(102, 104);
                    int sc1 = Integer.parseInt(sc, 16);
                    LockerConfig.saveLockSettingType(mBluetoothBean.getUuid(), sc1);
                }

                if (data.length() >= 106) {
                    String sc = data.substring(104, 106);
                    visionLightPower = Integer.parseInt(sc, 16);
                }

                if (data.length() >= 116) {
                    String sc = data.substring(106, 116);
                    String time = getDate(sc);
                    LockerConfig.saveLastVisionLightPowerTime(mBluetoothBean.getUuid(), time);
                }

                // The gate is 144 characters, but only characters 136-144 are read. Characters
                // 116-136 are not used.
                if (data.length() >= 120 + 24) {
                    String sc = data.substring(136, 144);
                    setSubVersionName(sc);
                }

                // Characters 144-150 are not read. Only the single status byte at 150-152 is read.
                if (data.length() >= 152) {
                    String sc = data.substring(150, 152);
                    int ss = Integer.parseInt(sc, 16);
                    lockStatusBean = new LockStatusBean();
                    lockStatusBean.setStatus(ss);
                    LogUtils.i("alex", lockStatusBean.toString());
                }

                if (data.length() >= 160) {
                    String vn = data.substring(152, 160);
                    setWiFiVersionName(vn);
                }

                if (data.length() >= 162) {
                    String sc = data.substring(160, 162);
                    int ss = Integer.parseInt(sc, 16);
                    lockSystemFlag = new LockSystemFlagBean();
                    lockSystemFlag.setSystemFlag(ss);
                    LogUtils.i("alex", lockSystemFlag.toString());
                }

                // Characters 162-168 are skipped before the 16-bit solar panel reading.
                if (data.length() >= 172) {
                    String s = data.substring(168, 172);
                    solarPanelVoltage = DataUtils.hexToInt(s);
                }
                if (data.length() >= 180) {
                    String ss = data.substring(172, 180);
                    setBleVersionName(ss);
                }

                if (data.length() >= 182) {
                    String sc = data.substring(180, 182);
                    autoLockCheckDoorSensor = Integer.parseInt(sc, 16);
                    LockerConfig.saveAutoLockCheckDoorSensor(mBluetoothBean.getUuid(), autoLockCheckDoorSensor);
                    LogUtils.logDebug("自动上锁时间到是否需要判断门磁状态再执行关锁标志:" + autoLockCheckDoorSensor);
                }
                // Characters 182-192 are skipped. -1 remains when the reply is shorter than 194
                // characters.
                if (data.length() >= 194) {
                    String sc = data.substring(192, 194);
                    welcomeModeStatus = Integer.parseInt(sc, 16);
                    LogUtils.logDebug("是否在常开模式下:" + welcomeModeStatus);
                }

                if (data.length() >= 208) {
                    String sc = data.substring(206, 208);//1代表夏令时已开启
                    boolean dstTimeZoneEnabled = Integer.parseInt(sc, 16) == 1;
                    if (mBluetoothBean != null) {
                        LockerConfig.setDstTimeZoneSet(mBluetoothBean.getUuid(), dstTimeZoneEnabled);

                    }
                }
                // Runs after every optional field has been written to LockerConfig, so the backup
                // sees the updated values.
                BackupLockInfoHelper.Companion.backupLockInfo(mBluetoothBean);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Reached whenever the required fields parsed, regardless of whether the optional block
        // failed.
        sucess = true;
        LogUtils.logInfo(R.string.log_instruction_success);
    }

    /**
     * Reads the plain payload, with no decryption. Exactly 26 characters gives the basic fields;
     * 32 or more adds door sensor, auto-lock value and lock type. Any other non-empty length
     * parses nothing and leaves sucess unchanged, but still records the -2 analytics values and
     * saves the previous isOpen.
     */
    private void parseOldLockStatus(String receDataCmd, int len2, String receiverData) {
        // Assigned before the empty check, so the flag getters read this payload.
        this.data = receiverData;
        if (TextUtils.isEmpty(receDataCmd) || TextUtils.isEmpty(receiverData) || len2 == 0) {
            sucess = false;
            LogUtils.logInfo(R.string.log_instruction_failure);
            return;
        }
        if (len2 == 26) {
            version = DataUtils.hexToDecString(receiverData.substring(0, 8));//获取到指令版本
            dianLiang = DataUtils.hexToDecString(receiverData.substring(10, 12));//获取到门锁的电量
            time = DataUtils.hexToDecString(receiverData.substring(12, 24));//获取门锁当前时间 格式（YYMMDDHHMMSS）

            String progStatus = receiverData.substring(24, 26);
            PROGStatus = progStatus;
            isOpen = getLockStatus(receiverData);

            sucess = true;
            LogUtils.logInfo(R.string.log_instruction_success);
        } else if (len2 >= 32) {
            version = DataUtils.hexToDecString(receiverData.substring(0, 8));//获取到指令版本
            dianLiang = DataUtils.hexToDecString(receiverData.substring(10, 12));//获取到门锁的电量
            time = DataUtils.hexToDecString(receiverData.substring(12, 24));//获取门锁当前时间 格式（YYMMDDHHMMSS）

            String progStatus = receiverData.substring(24, 26);
            PROGStatus = progStatus;
            isOpen = getLockStatus(receiverData);
            // Depends on data having been set at the start of the method.
            isDoorSensor = getDoorSensorStatus();

            String automaticSession = receiverData.substring(26, 30);//自动
            autoUnLockTime = DataUtils.hexToInt(automaticSession);

            String lockTypeData = receiverData.substring(30, 32);
            lockType = DataUtils.hexToNumberString(lockTypeData, false);

            sucess = true;
            LogUtils.logInfo(R.string.log_instruction_success);
        }
        // -2 marks old-layout replies in analytics, since they carry no raw voltages.
        analyticsBundle.putInt("voltageWithUnLock", -2);
        analyticsBundle.putInt("voltagewithwakeup", -2);
        LogUtils.debugCommand("电量：" + dianLiang);
        if (mBluetoothBean != null) {
            LockerConfig.setLockDirective(mBluetoothBean.getUuid(), isOpen);
        }
    }

    public void setAddTime(boolean addTime) {
        this.isAddTime = addTime;
    }

    public int getAutoUnLockTime() {
        return autoUnLockTime;
    }

    public void setAutoUnLockTime(int autoUnLockTime) {
        this.autoUnLockTime = autoUnLockTime;
    }

    /**
     * Expects 8 hex characters. It formats byte 4 as plain hex, then bytes 3 and 2 as two-digit
     * hex; the first byte does not appear in the result. For example, "0003100A" gives "a.10.03".
     * A short or non-hex string is caught, and the previous name stays. The result is saved for
     * any lock.
     */
    public void setBleVersionName(String versionName) {
        if (versionName != null) {
            try {
                String abStr = versionName.substring(0, 2);
                int ab = Integer.parseInt(abStr, 16);
                String cdStr = versionName.substring(2, 4);
                int cd = Integer.parseInt(cdStr, 16);
                String efStr = versionName.substring(4, 6);
                int ef = Integer.parseInt(efStr, 16);
                String ghStr = versionName.substring(6, 8);
                int gh = Integer.parseInt(ghStr, 16);
                String aStr = Integer.toHexString(gh & 0xff);
                String bStr = Integer.toHexString(ef & 0xff);
                String cStr = Integer.toHexString(cd & 0xff);

                if (bStr.length() == 1) {
                    bStr = "0" + bStr;
                }
                if (cStr.length() == 1) {
                    cStr = "0" + cStr;
                }
                String retVerStr = aStr + "." + bStr + "." + cStr;
                bleVersionName = retVerStr;
                if (mBluetoothBean != null) {
                    LockerConfig.saveBleVersion(mBluetoothBean.getUuid(), retVerStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setDianLiang(String dianLiang) {
        this.dianLiang = dianLiang;
    }

    /**
     * Uses the same byte order as the other version setters, but prints signed decimal. For
     * example, "00050C01" gives "1.12.05", and a byte of 0x80 prints as -128. The result is stored
     * only for host locks that support the LED light.
     */
    public void setLightVersionName(String versionName) {
        if (versionName != null) {
            try {
                String abStr = versionName.substring(0, 2);
                int ab = Integer.parseInt(abStr, 16);
                String cdStr = versionName.substring(2, 4);
                int cd = Integer.parseInt(cdStr, 16);
                String efStr = versionName.substring(4, 6);
                int ef = Integer.parseInt(efStr, 16);
                String ghStr = versionName.substring(6, 8);
                int gh = Integer.parseInt(ghStr, 16);
                // signed byte values in decimal
                String aStr = (byte) gh + "";
                String bStr = (byte) ef + "";
                String cStr = (byte) cd + "";

                // Padding applies only to single-character results, so negative or three-digit
                // values are not padded.
                if (bStr.length() == 1) {
                    bStr = "0" + bStr;
                }
                if (cStr.length() == 1) {
                    cStr = "0" + cStr;
                }
                String retVerStr = aStr + "." + bStr + "." + cStr;
                lightVersionName = retVerStr;
                if (mBluetoothBean != null && mBluetoothBean.isHost() && mBluetoothBean.isSupportLEDLight()) {
                    LockerConfig.saveLightVersion(mBluetoothBean.getUuid(), retVerStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public void setMasterCodeError(boolean masterCodeError) {
        isMasterCodeError = masterCodeError;
    }

    public void setOpen(boolean open) {
        isOpen = open;
    }

    public void setPROGStatus(String PROGStatus) {
        this.PROGStatus = PROGStatus;
    }

    /**
     * Uses the same formatting as setBleVersionName. The result is persisted only for host locks.
     */
    public void setSubVersionName(String versionName) {
        if (versionName != null) {
            try {
                String abStr = versionName.substring(0, 2);
                int ab = Integer.parseInt(abStr, 16);
                String cdStr = versionName.substring(2, 4);
                int cd = Integer.parseInt(cdStr, 16);
                String efStr = versionName.substring(4, 6);
                int ef = Integer.parseInt(efStr, 16);
                String ghStr = versionName.substring(6, 8);
                int gh = Integer.parseInt(ghStr, 16);
                String aStr = Integer.toHexString(gh & 0xff);
                String bStr = Integer.toHexString(ef & 0xff);
                String cStr = Integer.toHexString(cd & 0xff);

                if (bStr.length() == 1) {
                    bStr = "0" + bStr;
                }
                if (cStr.length() == 1) {
                    cStr = "0" + cStr;
                }
                String retVerStr = aStr + "." + bStr + "." + cStr;
                subVersionName = retVerStr;
                if (mBluetoothBean != null && mBluetoothBean.isHost()) {
                    LockerConfig.saveSubVersion(mBluetoothBean.getUuid(), retVerStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setSysformatTime(String sysformatTime) {
        this.sysformatTime = sysformatTime;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    /**
     * Uses the same formatting as setBleVersionName, but nothing is persisted. getFormatVer
     * returns this value for AES locks.
     */
    public void setVersionName(String versionName) {
        if (versionName != null) {
            try {
                String abStr = versionName.substring(0, 2);
                int ab = Integer.parseInt(abStr, 16);
                String cdStr = versionName.substring(2, 4);
                int cd = Integer.parseInt(cdStr, 16);
                String efStr = versionName.substring(4, 6);
                int ef = Integer.parseInt(efStr, 16);
                String ghStr = versionName.substring(6, 8);
                int gh = Integer.parseInt(ghStr, 16);
                String aStr = Integer.toHexString(gh & 0xff);
                String bStr = Integer.toHexString(ef & 0xff);
                String cStr = Integer.toHexString(cd & 0xff);

                if (bStr.length() == 1) {
                    bStr = "0" + bStr;
                }
                if (cStr.length() == 1) {
                    cStr = "0" + cStr;
                }
                String retVerStr = aStr + "." + bStr + "." + cStr;
                this.versionName = retVerStr;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Uses the same formatting as setBleVersionName. The result is persisted only for host locks.
     */
    public void setWiFiVersionName(String versionName) {
        if (versionName != null) {
            try {
                String abStr = versionName.substring(0, 2);
                int ab = Integer.parseInt(abStr, 16);
                String cdStr = versionName.substring(2, 4);
                int cd = Integer.parseInt(cdStr, 16);
                String efStr = versionName.substring(4, 6);
                int ef = Integer.parseInt(efStr, 16);
                String ghStr = versionName.substring(6, 8);
                int gh = Integer.parseInt(ghStr, 16);
                String aStr = Integer.toHexString(gh & 0xff);
                String bStr = Integer.toHexString(ef & 0xff);
                String cStr = Integer.toHexString(cd & 0xff);

                if (bStr.length() == 1) {
                    bStr = "0" + bStr;
                }
                if (cStr.length() == 1) {
                    cStr = "0" + cStr;
                }
                String retVerStr = aStr + "." + bStr + "." + cStr;
                wifiVersionName = retVerStr;
                if (mBluetoothBean != null && mBluetoothBean.isHost()) {
                    LockerConfig.saveWifiVersion(mBluetoothBean.getUuid(), retVerStr);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public String toString() {
        // Calls getFormatVer and getTimeLong, so the output reflects the parsed state and the
        // lock's time zone.
        return "QueryLockStatusCmd{" +
                "\nversion = " + getFormatVer() +
                "\nisOpen = " + isOpen +
                "\ndianLiang = " + dianLiang +
                "\nisAddTime = " + isAddTime +
                "\nSystemTime = " + mSystemTime +
                "\ntime = " + time +
                "\ntimeLong = " + getTimeLong() +
                "\nPROGStatus = " + PROGStatus +
                "\n} " + super.toString();
    }

    /**
     * Uses the current bean's clock string but always produces the legacy "9" request.
     */
    public BleData getData(String masterCode, int encryptType) {
        return getData(masterCode, encryptType, getSysformatTime(mBluetoothBean));
    }

    /**
     * Sets mBluetoothBean first, so the later parse takes this lock's model into account. The
     * clock is hex when isAddTime is set and a time is given. Otherwise it is twelve zeros for
     * isSupportZero locks, or empty. AES locks get the "1E" request with a "1" or "0"
     * remote-control flag.
     */
    public BleData getData(BluetoothBean bluetoothBean, String time) {
        mBluetoothBean = bluetoothBean;
        String masterCode = getEncryptMasterCode(bluetoothBean);
        int encryptType = getEncryptType(bluetoothBean);
        String masterCodeLength = masterCode.length() / 2 + "";

        if (isAddTime && time != null && time.length() > 0) {
            //加上系统当前时间
            time = DataUtils.timeToHex(time);
        } else if (bluetoothBean != null && bluetoothBean.isSupportZero()) {
            time = "000000000000";
        } else {
            time = "";
        }
        printLogger(bluetoothBean, masterCode, masterCodeLength, time, encryptType);

        if (bluetoothBean != null && bluetoothBean.isSupportAesEncrypt()) {
            String remoteControl = bluetoothBean.isRemoteControl() ? "1" : "0";
            LogUtils.i("alexKim", "新版查询锁状态30指令:1E");
            AESBean aesBean = HexUtils.buildAesBean("1E", masterCodeLength, masterCode, time, remoteControl);
            // Storing the key in the field lets parseNewLockStatus decrypt the reply on this same
            // instance.
            key = getAESKey(bluetoothBean);
            String data = HexUtils.aesEncrypt(key, aesBean.getContent());
            BleData bleData = addBleData(data, encryptType, aesBean.getZeroPadding(), "1E");
            return bleData;
        }

        String data = HexUtils.joinHex("9", masterCodeLength, masterCode, time);
        // This local variable shadows the key field, so the legacy path leaves the stored key
        // untouched.
        String key = DataUtils.masterCodeToKey(masterCode);
        BleData bleData = addBleData(HexUtils.encryptCmd(data, key), encryptType, "9");
        return bleData;
    }

    public BleData getData(BluetoothBean bluetoothBean) {
        // The current-time string is computed even when isAddTime is false, in which case getData
        // drops it.
        return getData(bluetoothBean, getSysformatTime(bluetoothBean));
    }

    /**
     * Reads the earlier percentage with LockerConfig.getRssiValue. A rise of 10 to 19 points is
     * held at the old value, while larger rises and any drop pass through. For example, with last
     * 60: 72 gives delta 12 and returns 60, 85 gives delta 25 and returns 85, and 55 returns 55.
     */
    private int getLastPower(int power) {
        int lastPower = LockerConfig.getRssiValue(mBluetoothBean.getUuid());
        LogUtils.logDebug("power:" + power + "\tlastPower:" + lastPower);
        int delta = power - lastPower;
        if (delta >= 10 && delta < 20) {
            power = lastPower;
        }
        LogUtils.logDebug("setLastPower:" + power);
        // The value is saved only when both raw voltages exceed 10, so zero or missing readings
        // never replace the stored value.
        if (wakeupVoltage > 10 && startVoltage > 10) {
            LockerConfig.saveIntByKey(mBluetoothBean.getUuid(), power);
        }
        return power;
    }

    /**
     * Turns the first 10 hex characters into digits with hexToDecString, then parses them as
     * "yyMMddHHmm" in the lock's time zone and reformats with DEFAULT_FORMAT. Any exception
     * returns "".
     */
    private String getDate(String str) {
        try {
            Date date = null;
            String date1 = "";
            if (str.length() >= 10) {
                date1 = str.substring(0, 10);
                date1 = DataUtils.hexToDecString(date1);
            }
            date = TimeUtils.stringToDate(date1, "yyMMddHHmm", TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean));
            return TimeUtils.DEFAULT_FORMAT.format(date);
        } catch (Exception e) {
            return "";
        }
    }

    private TimeZone getLockTimeZone() {
        return TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean);
    }

    /**
     * Tests bit 1 of the status byte at characters 8-10. For example, "02" gives true and "05"
     * gives 5 & 2 = 0, so false.
     */
    private boolean getLockStatus(String receiverData) {
        String status = receiverData.substring(8, 10);

        byte s = (byte) Integer.parseInt(status, 16);
        boolean isOpen = (s & 0x02) >> 1 == 1;
        return isOpen;
    }

    /**
     * Sets the 10% tip flag once power reaches 10 and the 20% flag once it reaches 20. This method
     * never sets either flag back to false.
     */
    private void handleLowPower(BluetoothBean bluetoothBean, int power) {
        if (power >= 10) {
            LockerConfig.setLowPowerTips10Shown(bluetoothBean.getUuid(), true);
        }
        if (power >= 20) {
            LockerConfig.setLowPowerTipsShown(bluetoothBean.getUuid(), true);
        }
    }

    /**
     * Runs only when LockerConfig.isVoltageLow is true and a bean is set. An invalid status with
     * zero voltage stores -1 values. For non-lithium locks, the first run records wakeupVoltage
     * and the time in seconds as a baseline. Later runs act only after more than the configured
     * interval in whole hours. For example, with interval 24 and 48 hours elapsed, a drop from
     * 5200 to 5000 is 200 / 2 = 100 per interval. The event fires when that meets getVoltageValue
     * and power is below 50.
     */
    private void checkAbnormalVoltage() {
        if (LockerConfig.isVoltageLow() && mBluetoothBean != null) {
            String uuid = mBluetoothBean.getUuid();
            if (isInvalidVoltageStatus() && isVoltageZero()) {
                LockerConfig.saveVoltage(uuid, -1, -1L);
                return;
            }

            if (!mBluetoothBean.lithiumBattery()) {
                long currentTime = System.currentTimeMillis() / 1000;
                long time = LockerConfig.getVoltageTime(uuid);
                if (time <= 0) {
                    LockerConfig.saveVoltage(uuid, wakeupVoltage, currentTime);
                    return;
                }
                long diff = currentTime - time;
                diff = diff / 3600;
                long interval = LockerConfig.getVoltageInterval();
                if (diff > interval) {
                    int tempVoltage = LockerConfig.getVoltage(uuid);
                    int diffVoltage = tempVoltage - wakeupVoltage;

                    float voltageValue = (float) LockerConfig.getVoltageValue();
                    if (getPower() < 50 && diffVoltage / (diff * 1.0f / interval) >= voltageValue) {
                        String msg = BluetoothBean.getLockModelName(mBluetoothBean.getLockType()) + "/";
                        // The user email and, for camera locks, the DID are passed through
                        // DES3Utils.encrypt before being added to the message.
                        msg += DES3Utils.encrypt(LockerConfig.getUserEmail()) + "/";
                        msg += diff + "/";
                        msg += tempVoltage + "/";
                        msg += wakeupVoltage;
                        if (mBluetoothBean.isCameraLock()) {
                            msg += "/" + DES3Utils.encrypt(mBluetoothBean.getAipnDid());
                        }
                        AnalyticsManager.getInstance().logEvent("battery_life", "message", msg);
                        BatteryLifeActivity.launch(PGApp.getInstance());
                    }
                    // The baseline resets after every interval check, whether or not the event
                    // fired.
                    LockerConfig.saveVoltage(uuid, wakeupVoltage, currentTime);
                }
            }
        }
    }

    /**
     * Non-static inner class that adds the request's clock string to CmdPack. It is used only to
     * build the logged copy of a request.
     */
    public class QueryLockStatusCmdPack extends CmdPack {
        private String curTime;

        public String getCurTime() {
            return curTime;
        }

        public void setCurTime(String curTime) {
            this.curTime = curTime;
        }
    }

    /**
     * Mirrors the request fields into a pack and logs its encrypted form. The command is "1E" only
     * when the given bean supports AES. A master code of "000000" is logged under a separate
     * message and skips the info-level log. Nothing here changes the packet that getData returns.
     */
    private void printLogger(BluetoothBean bluetoothBean, String masterCode, String masterCodeLength, String time, int encryptType) {
        QueryLockStatusCmdPack queryLockStatusCmdPack = new QueryLockStatusCmdPack();
        if (bluetoothBean == null || !bluetoothBean.isSupportAesEncrypt()) {
            queryLockStatusCmdPack.setCmd("9");
        } else {
            queryLockStatusCmdPack.setCmd("1E");
        }
        queryLockStatusCmdPack.setDeviceId((bluetoothBean != null) ? bluetoothBean.getUuid() : "");
        queryLockStatusCmdPack.setMasterCode(masterCode);
        queryLockStatusCmdPack.setMasterCodeLength(masterCodeLength);
        queryLockStatusCmdPack.setEncryptType(encryptType);
        queryLockStatusCmdPack.setCurTime(time);
        String cmdStr;
        if (masterCode.equals("000000")) {
            //垃圾指令
            cmdStr = queryLockStatusCmdPack.encrypt();
            LogUtils.logDebug(R.string.logger_start_send_garbage_cmd, cmdStr);
        } else {
            cmdStr = queryLockStatusCmdPack.encrypt();
            LogUtils.logDebug(R.string.logger_query_lock_static_cmd, cmdStr);
            LogUtils.logInfo(R.string.log_query_lock_status_instruction);
        }
    }

    /**
     * Stays 0 until a reply of at least 182 characters supplies the flag, which is also stored per
     * lock.
     */
    public int getAutoLockCheckDoorSensor() {
        return autoLockCheckDoorSensor;
    }
}
