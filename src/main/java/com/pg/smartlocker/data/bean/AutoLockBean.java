/*
 * Holds one auto-lock choice as a string time plus a checked flag, and turns it into display text.
 * The time doubles as a mode: the CUSTOM, CLOSE and AUTO_DETECTION_LOCKING codes are tested before
 * any numeric reading, and any other value is taken as a number of seconds. Static int overloads
 * let callers test a raw lock value without building a bean.
 */
package com.pg.smartlocker.data.bean;

import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.utils.UIUtil;

public class AutoLockBean {

    /**
     * Sentinel values stored in time; any other numeric string is read as seconds.
     */
    public final static String CUSTOM = "-1";
    public final static String CLOSE = "0";
    public final static String AUTO_DETECTION_LOCKING = "1"; // user chose to detect the locking time automatically

    private boolean checked;
    private String time;

    /**
     * Factory for the unchecked "off" entry, with time set to CLOSE.
     */
    public static AutoLockBean createCloseAutoLockBean() {
        AutoLockBean autoLockBean = new AutoLockBean();
        autoLockBean.setTime(CLOSE);
        autoLockBean.setChecked(false);

        return autoLockBean;
    }

    /**
     * Factory that marks the given time as the checked, current selection.
     */
    public static AutoLockBean createCurrentAutoLockBean(String time) {
        AutoLockBean autoLockBean = new AutoLockBean();
        autoLockBean.setTime(time);
        autoLockBean.setChecked(true);

        return autoLockBean;
    }

    public String getTime() {
        return time;
    }

    public String getFormatTime() {
        // Parsing comes first, so a null or non-numeric time falls into the catch and yields an
        // empty string even before the mode checks.
        try {
            int intTime = Integer.parseInt(time);
            if (isClose()) {
                return UIUtil.getString(R.string.disable);
            }else if (isCustom()) {
                return UIUtil.getString(R.string.custom_auto_lock);
            }else if (isAutoDetectionLocking()) {
                return UIUtil.getString(R.string.auto_lock_settings_auto_detection_title);
            }else if (intTime < 60) {
                return intTime + " " + UIUtil.getString(R.string.s);
            } else {
                // Integer division drops the remainder: "90" gives 1 and the one-minute label,
                // "150" gives 2 and the minutes label.
                if (intTime / 60 == 1) {
                    return intTime / 60 + " " + UIUtil.getString(R.string.one_minute);
                } else {
                    return intTime / 60 + " " + UIUtil.getString(R.string.m);

                }
            }
        } catch (Exception e) {
            return "";
        }
    }

    public boolean isAutoDetectionLocking() {
        return AUTO_DETECTION_LOCKING.equals(time);
    }

    public static boolean isAutoDetectionLocking(int autoLockType) {
        // String.valueOf turns the int into the same text form the constants use, so 1 matches
        // "1".
        return AUTO_DETECTION_LOCKING.equals(String.valueOf(autoLockType));
    }

    public boolean isChecked() {
        return checked;
    }

    public boolean isClose() {
        return CLOSE.equals(time);
    }

    public static boolean isClose(int autoLockType) {
        return CLOSE.equals(String.valueOf(autoLockType));
    }

    public static boolean isOpen(int autoLockType) {
        return !isClose(autoLockType);
    }

    public boolean isCustom() {
        return CUSTOM.equals(time);
    }

    /**
     * Any value but CLOSE counts as open, including CUSTOM and auto-detection.
     */
    public boolean isOpen() {
        return !isClose();
    }
    public boolean isShowDetectionDoorSensorWhenLocked(BluetoothBean mBluetoothBean) {
        // True only when the lock supports the feature, auto-lock is on, and a fixed or custom
        // time rather than auto-detection is in use; a null bean throws.
        return mBluetoothBean.isSupportDetectionDoorSensorWhenLocked() && isOpen() && !isAutoDetectionLocking();
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }

    public void setTime(String time) {
        this.time = time;
    }
}
