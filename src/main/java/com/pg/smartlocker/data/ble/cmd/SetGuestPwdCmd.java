/*
 * Stores a guest's (or a long-term tenant's) passcode in the lock. Request, command C8 (AES):
 * mode byte (1 guest, 2 long-term, 3 sub-admin), pwdId (2 bytes, low first), passcode length
 * and one byte per digit, start and end as 5 bytes yy MM dd HH mm (see timeField), then
 * the weekday mask and the name (20 bytes UTF-8) when given. Reply 0AC8: status, then what the
 * lock stored: pwdId, length and digits, start and end, which the getters return for the
 * callers' check.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetGuestPwdCmd extends Cmd {
    public static final String CMD = "C8";
    public static final int MODE_GUEST = 1;
    public static final int MODE_LONG_TERM = 2;
    public static final int MODE_SUB_ADMIN = 3;
    private static final String NO_TIME = "FFFFFFFFFF";

    private String sixPwd = "";
    private String pwdId = "";
    private String startTime = "";
    private String endTime = "";
    private WeekBean weekBean;

    protected String getCmdId() {
        return CMD;
    }

    public BleData getData(BluetoothBean bean, String pwd, String pwdId, String start, String end, String name) {
        return build(bean, MODE_GUEST, pwd, pwdId, null, start, end, name);
    }

    public BleData getData(BluetoothBean bean, String pwd, String pwdId, WeekBean week, String start, String end, String name) {
        return build(bean, MODE_GUEST, pwd, pwdId, week, start, end, name);
    }

    public BleData getLongTermData(BluetoothBean bean, String pwd, String pwdId, String start, String end, String name) {
        return build(bean, MODE_LONG_TERM, pwd, pwdId, null, start, end, name);
    }

    /** The long-term form for locks that keep the tenant's name with the code. */
    public BleData getDataForLongTerm(BluetoothBean bean, String pwd, String pwdId, String start, String end, String name) {
        return build(bean, MODE_LONG_TERM, pwd, pwdId, null, start, end, name);
    }

    public BleData getSubAdminData(BluetoothBean bean, String pwd, String pwdId, WeekBean week, String start, String end, String name) {
        return build(bean, MODE_SUB_ADMIN, pwd, pwdId, week, start, end, name);
    }

    private BleData build(BluetoothBean bean, int mode, String pwd, String pwdId, WeekBean week,
                          String start, String end, String name) {
        int id = TextUtils.isEmpty(pwdId) ? 0 : Integer.parseInt(pwdId.trim());
        String code = pwd == null ? "" : pwd;
        return aesRequest(bean, getCmdId(), hex1(mode), intToLittleHex(id), hex1(code.length()), digitsHex(code),
                timeField(start), timeField(end), week == null ? "" : hex1(week.getWeekData()),
                TextUtils.isEmpty(name) ? "" : textHex(name, 20));
    }

    /**
     * "yyMMddHHmm" as one byte per decimal pair; a shorter time of day ("HHmm") is led by FE
     * bytes to the same 5 bytes; FF x5 when empty.
     */
    protected static String timeField(String digits) {
        if (TextUtils.isEmpty(digits)) {
            return NO_TIME;
        }
        StringBuilder builder = new StringBuilder();
        for (int i = digits.length() / 2; i < 5; i++) {
            builder.append("FE");
        }
        for (int i = 0; i + 2 <= digits.length() && i < 10; i += 2) {
            builder.append(hex1(Integer.parseInt(digits.substring(i, i + 2))));
        }
        return builder.toString();
    }

    /** The inverse of timeField: "" for FF bytes, FE bytes dropped. */
    protected static String timeDigits(String hex) {
        if (hex.equalsIgnoreCase(NO_TIME)) {
            return "";
        }
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i + 2 <= hex.length(); i += 2) {
            if (hex.substring(i, i + 2).equalsIgnoreCase("FE")) {
                continue;
            }
            builder.append(String.format(java.util.Locale.ROOT, "%02d", Integer.parseInt(hex.substring(i, i + 2), 16)));
        }
        return builder.toString();
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(getCmdId());
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (!sucess || data.length() < 6) {
            return;
        }
        pwdId = String.valueOf(littleAt(data, 0));
        int length = intAt(data, 4, 2);
        int pos = 6;
        if (data.length() < pos + length * 2 + 20) {
            return;
        }
        sixPwd = getEvenString(data.substring(pos, pos + length * 2));
        pos += length * 2;
        startTime = timeDigits(data.substring(pos, pos + 10));
        endTime = timeDigits(data.substring(pos + 10, pos + 20));
        pos += 20;
        if (data.length() >= pos + 2) {
            weekBean = new WeekBean(intAt(data, pos, 2));
        }
    }

    public String getSixPwd() {
        return sixPwd;
    }

    public String getPwdId() {
        return pwdId;
    }

    public String getStartTime() {
        return startTime;
    }

    public String getEndTime() {
        return endTime;
    }

    public WeekBean getWeekBean() {
        return weekBean;
    }

    @Override
    public String toString() {
        return getClass().getSimpleName() + "{pwdId=" + pwdId + ", startTime=" + startTime + ", endTime=" + endTime
                + "} " + super.toString();
    }
}
