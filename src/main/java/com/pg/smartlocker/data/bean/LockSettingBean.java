/*
 * Holds the first group of lock settings as strings and turns them into on/off flags and a packed
 * command bit string. Alarm mode and auto lock keep their raw values, where "3" and "0"
 * respectively mean off, and the Switch methods derive "1" or "0" from those; the physical-switch
 * and alarm-status fields are only read back as booleans. getOtherSettingsHex(int, boolean)
 * combines the current switches with the one item being changed and passes the eight-character bit
 * string to DataUtils.binaryToHex.
 */
package com.pg.smartlocker.data.bean;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.utils.DataUtils;

public class LockSettingBean {
    private String pinCrazy;
    private String keyTone;
    private String alarmMode; // "3" means the alarm mode is switched off
    private String autoLock; // "0" means auto lock is switched off
    private String alarmModePhysicalSwitch;//0 close 1 open
    private String autoLockPhysicalSwitch;//0 close 1 open
    private String alarmStatus;//0 normal 1 alarm

    public static final String CLOSE = "0";
    public static final String OPEN = "1";

    public String getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    public boolean getAlarmModePhysicalSwitch() {
        return OPEN.equalsIgnoreCase(alarmModePhysicalSwitch);
    }

    public void setAlarmModePhysicalSwitch(String alarmModePhysicalSwitch) {
        this.alarmModePhysicalSwitch = alarmModePhysicalSwitch;
    }

    /**
     * Returns "1" for any alarmMode other than "3", null included.
     */
    public String getAlarmModeSwitch() {
        if (isAlarmModeSwitch()) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Only a "0" argument has an effect, storing the off value "3"; any other argument leaves
     * alarmMode as it was.
     */
    public void setAlarmModeSwitch(String alarmMode) {
        if (CLOSE.equals(alarmMode)) {
            setAlarmMode("3");
        }
    }

    public boolean isAlarmModeSwitch() {

        return !"3".equals(alarmMode);
    }

    public void setAlarmStatus(String alarmStatus) {
        this.alarmStatus = alarmStatus;
    }

    public String getAutoLock() {
        return autoLock;
    }

    public void setAutoLock(String autoLock) {
        this.autoLock = autoLock;
    }

    public boolean getAutoLockPhysicalSwitch() {
        return OPEN.equalsIgnoreCase(autoLockPhysicalSwitch);
    }

    public void setAutoLockPhysicalSwitch(String autoLockPhysicalSwitch) {
        this.autoLockPhysicalSwitch = autoLockPhysicalSwitch;
    }

    public String getAutoLockSwitch() {
        if (isAutoLockSwitch()) {
            return "1";
        } else {
            return "0";
        }
    }

    /**
     * Only a "0" argument has an effect, storing "0" into autoLock; any other argument leaves it
     * unchanged.
     */
    public void setAutoLockSwitch(String autoLockSwitch) {
        if (CLOSE.equals(autoLockSwitch)) {
            setAutoLock("0");
        }
    }

    public boolean isAutoLockSwitch() {
        return !CLOSE.equals(autoLock);
    }

    public String getKeyTone() {
        return keyTone;
    }

    public void setKeyTone(String keyTone) {
        this.keyTone = keyTone;
    }

    /**
     * Returns the same fixed pattern as the default branch of the two-argument overload.
     */
    public String getOtherSettingsHex() {
        String binaryString = "10000000";
        LogUtils.debugCommand("getOtherSettingsHex binaryString = " + binaryString);
        return DataUtils.binaryToHex(binaryString);
    }

    public String getPinCrazy() {
        return pinCrazy;
    }

    public void setPinCrazy(String pinCrazy) {
        this.pinCrazy = pinCrazy;
    }

    /**
     * Alarm mode and auto lock bits are read from the stored values first, so an untouched item
     * keeps its state; cases 2 and 3 override only those local bits and never write alarmMode or
     * autoLock, while cases 0 and 1 store into pinCrazy and keyTone. Unknown item types return
     * "10000000".
     */
    public String getOtherSettingsHex(int itemType, boolean isChecked) {
        LogUtils.debugCommand("getOtherSettingsHex settingsType = " + itemType + " isChecked = " + isChecked);
        String alarmModeCmd = getAlarmModeSwitch();
        String autoLockCmd = getAutoLockSwitch();
        switch (itemType) {
            case 0:
                pinCrazy = isChecked ? "1" : "0";
                break;
            case 1:
                keyTone = isChecked ? "1" : "0";
                break;
            case 2:
                alarmModeCmd = isChecked ? "1" : "0";
                break;
            case 3:
                autoLockCmd = isChecked ? "1" : "0";
                break;
            default:
                return DataUtils.binaryToHex("10000000");
        }
        // Layout is four zeros, auto lock, alarm mode, key tone, pin crazy. E.g. alarmMode "2",
        // autoLock "0", keyTone "1" and item 0 checked give "0000" + "0" + "1" + "1" + "1" =
        // "00000111". keyTone and pinCrazy must be set beforehand, or the text null is joined in.
        String binaryString = "0000";
        binaryString += autoLockCmd + alarmModeCmd + keyTone + pinCrazy;
        LogUtils.debugCommand("getOtherSettingsHex binaryString = " + binaryString);
        return DataUtils.binaryToHex(binaryString);

    }

    /**
     * True only for exactly "1"; null or any other value gives false.
     */
    public boolean isAlarmStatus() {
        return "1".equals(alarmStatus);
    }

    public boolean isKeyTone() {
        return "1".equals(keyTone);
    }

    public boolean isPinCrazy() {
        return "1".equals(pinCrazy);
    }

    @Override
    public String toString() {
        return "LockSettingBean{" +
                "pinCrazy='" + pinCrazy + '\'' +
                ", keyTone='" + keyTone + '\'' +
                ", alarmMode='" + alarmMode + '\'' +
                ", autoLock='" + autoLock + '\'' +
                ", alarmModePhysicalSwitch='" + alarmModePhysicalSwitch + '\'' +
                ", autoLockPhysicalSwitch='" + autoLockPhysicalSwitch + '\'' +
                ", alarmStatus='" + alarmStatus + '\'' +
                '}';
    }
}
