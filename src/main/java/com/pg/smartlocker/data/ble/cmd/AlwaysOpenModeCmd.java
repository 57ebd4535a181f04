/*
 * Builds the encrypted BLE frames for command 46, which sets, closes, forces on or queries the
 * lock's always-open schedule, and parses the lock's reply into a weekday mask and start/end
 * times. Every builder goes through getData, which stores the BluetoothBean and, on AES-capable
 * locks, the AES key in inherited fields. parseCmd depends on both of those, so a builder must run
 * on the same instance before the reply is parsed. After a successful parse, create, isOpen and
 * the getters expose the decoded schedule. The nested pack class only carries the sent values into
 * the debug log.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.AlwaysOpenModeBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.util.Calendar;
import java.util.TimeZone;

public class AlwaysOpenModeCmd extends Cmd {
    /**
     * Set only by parseCmd. It stays null until a reply has been decoded, and while it is null
     * isOpen reports false.
     */
    private WeekBean weekBean;
    /**
     * Epoch milliseconds computed in the lock's time zone, or -1 when the lock reports all-0xFF
     * times. It is 0 before any parse.
     */
    private long startTime;
    private long endTime;


    /**
     * 设置常开模式
     *
     * @param mBluetoothBean
     * @param weekBean
     * @param startTime
     * @param endTime
     * @return
     */
    public BleData getSetData(BluetoothBean mBluetoothBean, WeekBean weekBean,
                              long startTime, long endTime) {
        // Seven day flags become a hex mask; getWeekData documents the bit order.
        String week = getWeekData(weekBean);
        String timeZone = mBluetoothBean.getTimeZone();

        // Both times are formatted in the lock's own time zone, taken from the bean, so the lock
        // receives wall-clock values in its local time. The end time uses a separate formatter
        // from the start time.
        String startTimeStr = TimeUtils.getFormatPeriodicTime(startTime, timeZone);
        String endTimeStr = TimeUtils.getFormatPeriodicEndTime(endTime, timeZone);
        // Mode 1 is the set operation; both formatted times pass through formatTimeData before
        // framing.
        BleData bleData = getData(mBluetoothBean, 1, week, DataUtils.formatTimeData(startTimeStr),
                DataUtils.formatTimeData(endTimeStr));
        return bleData;
    }


    /**
     * 关闭常开模式
     *
     * @param mBluetoothBean
     * @return
     */
    public BleData getCloseData(BluetoothBean mBluetoothBean) {
        // A periodic value of "0" gives an empty weekday mask, which isOpen reads back as closed.
        return getData(mBluetoothBean, 1, "0",
                "1111", "1212");
    }

    /**
     * 开启常开模式
     *
     * @param mBluetoothBean
     * @return
     */
    public BleData getAlwaysData(BluetoothBean mBluetoothBean) {
        // The all-"ff" times are what parseCmd later recognises as the all-0xFF case, turning them
        // into startTime = endTime = -1.
        return getData(mBluetoothBean, 1, "7F",
                "ffff", "ffff");
    }

    /**
     * 查询常开模式
     *
     * @param mBluetoothBean
     * @return
     */
    public BleData getQueryData(BluetoothBean mBluetoothBean) {
        // Mode 2 asks the lock to report its current schedule. The periodic and time fields are
        // still sent to keep the frame layout.
        return getData(mBluetoothBean, 2, "7F",
                "1111", "1212");
    }

    private BleData getData(BluetoothBean mBluetoothBean, int mode, String periodic,
                            String startTime, String endTime) {
        // Kept in the inherited field so parseCmd can decide whether the reply must be
        // AES-decrypted.
        this.mBluetoothBean = mBluetoothBean;
        String masterCode = getEncryptMasterCode(mBluetoothBean);
        int encryptType = getEncryptType(mBluetoothBean);

        // Byte count of the hex master code, sent as a decimal string. For example, 12 hex
        // characters give "6".
        String masterCodeLength = "" + (masterCode.length() / 2);
        printLogger(masterCode, masterCodeLength, encryptType, mode, periodic, startTime, endTime);
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            AESBean aesBean = HexUtils.buildAesBean(
                    "46",
                    masterCodeLength,
                    masterCode,
                    String.valueOf(mode),
                    periodic,
                    startTime,
                    endTime,
                    LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid()));
            // The AES key is stored in the inherited field because parseCmd reuses it to decrypt
            // the reply.
            key = getAESKey(mBluetoothBean);
            byte[] data = HexUtils.encryptAes(key, aesBean.getContent());
            return addBleData(data, encryptType, aesBean.getZeroPadding(), "46");
        } else {
            byte[] bytes = HexUtils.joinHexToBytes("46", masterCodeLength, masterCode, String.valueOf(mode), periodic, startTime, endTime);
            // If the hex fields cannot be joined, the caller receives null and no frame is built.
            if (bytes == null) return null;
            byte[] sendData = HexUtils.encryptWithKey(bytes, DataUtils.getEncryptKey(masterCode));
            return addBleData(sendData, encryptType, "46");
        }
    }

    private String getWeekData(WeekBean weekBean) {
        // The binary string is "0" followed by Sunday through Monday, so Monday is the lowest bit.
        // For example, Monday and Wednesday only give "00000101" before binaryToHex.
        return DataUtils.binaryToHex("0" + (weekBean.isSunday() ? "1" : "0") + (weekBean.isSaturday() ? "1" : "0") +
                (weekBean.isFriday() ? "1" : "0") + (weekBean.isThursday() ? "1" : "0") + (weekBean.isWednesday() ? "1" : "0") +
                (weekBean.isTuesday() ? "1" : "0") + (weekBean.isMonday() ? "1" : "0"));
    }

    /**
     * wellcome模式是否打开
     */
    public boolean isOpen() {
        // Before any successful parse, weekBean is null, so this reports closed.
        AlwaysOpenModeBean bean = create();

        if (bean == null) {
            return false;
        }

        WeekBean weekBean = bean.getWeek();

        if (weekBean == null) {
            return false;
        }

        // Any nonzero weekday value counts as open, whatever the start and end times are.
        return weekBean.getWeekData() != 0;
    }

    public boolean isClose() {
        return !isOpen();
    }

    private void printLogger(String masterCode, String masterCodeLength,
                             int encryptType, int mode,
                             String periodic, String startTime, String endTime) {
        // The pack is built only to produce the encrypted text for the debug log line below.
        ScheduleAutoLockCmdPack pack = new ScheduleAutoLockCmdPack();
        pack.setCmd("46");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        pack.setMode(mode);
        pack.setPeriodic(periodic);
        pack.setStartTime(startTime);
        pack.setEndTime(endTime);
        LogUtils.logDebug(R.string.logger_set_lock_can_open_door_cmd, pack.encrypt());
    }

    @Override
    public void parseCmd(String cmd) {
        try {
            if (TextUtils.isEmpty(cmd)) {
                sucess = false;
                return;
            }

            // The payload starts at hex character 16 (5 bytes × 2 plus 6), and the final 2
            // characters of the frame are left out of it.
            int startIndex = 5 * 2 + 6;

            if (startIndex < cmd.length() - 2) {
                String data = cmd.substring(startIndex, cmd.length() - 2);
                if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                    data = getDecryptData(key, data);
                }

                // Returning here leaves sucess at whatever value it already had.
                if (TextUtils.isEmpty(data)) return;
                if (data.length() < 2) return;
                weekBean = getWeekBean(data.substring(0, 2));

                // The payload layout is: week mask, start hour, start minute, end hour, end
                // minute, two hex characters each. A payload shorter than 10 characters throws
                // here, and the outer catch turns that into sucess = false.
                String startTimeHour = data.substring(2, 4);
                String startTimeMin = data.substring(4, 6);
                String endTimeHour = data.substring(6, 8);
                String endTimeMin = data.substring(8, 10);

                int startHour;
                int startMin;
                int endHour;
                int endMin;

                try {
                    startHour = Integer.parseInt(startTimeHour, 16);
                    startMin = Integer.parseInt(startTimeMin, 16);
                    endHour = Integer.parseInt(endTimeHour, 16);
                    endMin = Integer.parseInt(endTimeMin, 16);
                } catch (Exception e) {
                    sucess = false;
                    return;
                }

                // All four bytes equal to 0xFF mean no time window, which is stored as -1 for both
                // times.
                if (startHour == 255 && startMin == 255 && endHour == 255 && endMin == 255) {
                    startTime = endTime = -1;
                } else {
                    // Times are anchored to today's date in the lock's time zone, not the phone's.
                    TimeZone timeZone = TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean);
                    Calendar calendar = Calendar.getInstance();
                    calendar.setTimeZone(timeZone);
                    calendar.setTimeInMillis(System.currentTimeMillis());
                    calendar.set(Calendar.HOUR_OF_DAY, startHour);
                    calendar.set(Calendar.MINUTE, startMin);
                    // Seconds are zeroed, but milliseconds keep the current clock's value.
                    calendar.set(Calendar.SECOND, 0);

                    startTime = calendar.getTimeInMillis();

                    // The end time is set on the same calendar day. An end earlier than the start,
                    // such as 22:00 to 06:00, stays earlier.
                    calendar.set(Calendar.HOUR_OF_DAY, endHour);
                    calendar.set(Calendar.MINUTE, endMin);

                    endTime = calendar.getTimeInMillis();
                    // Equal times mean a full day. For example, 08:00–08:00 becomes 08:00 today to
                    // 08:00 tomorrow.
                    if (startTime == endTime) {
                        endTime += 24 * 60 * 60 * 1000;
                    }
                }

                sucess = true;
                LogUtils.logInfo(R.string.log_instruction_success);

            } else {
                sucess = false;
            }
        } catch (Exception e) {
            sucess = false;
        }
    }

    @Override
    public void onErrorCmd(String cmdData, String key) {

    }

    @Override
    public boolean isCommandRight() {
        // cmdType must have been filled by getCmdType first; otherwise this returns false.
        return "0A46".equals(cmdType);
    }

    @Override
    public void getCmdType(String cmdData) {
        // The type code is hex characters 12–16 of the raw frame. A shorter frame leaves cmdType
        // unchanged.
        if (cmdData != null && cmdData.length() >= 16) {
            cmdType = cmdData.substring(12, 16);
        }
    }

    /**
     * Returns a new bean on each call, holding whatever the last parse left. The bean is never
     * null, though its week may be.
     */
    public AlwaysOpenModeBean create() {
        AlwaysOpenModeBean autoLockModeTime = new AlwaysOpenModeBean();
        autoLockModeTime.setWeek(weekBean);
        autoLockModeTime.setStartTime(startTime);
        autoLockModeTime.setEndTime(endTime);
        return autoLockModeTime;
    }

    //星期，开始时间，结束时间
    private WeekBean getWeekBean(String data) {
        // The two hex characters become an int bitmask for WeekBean. Non-hex input throws, and
        // parseCmd's catch handles that.
        WeekBean weekBean1 = new WeekBean();
        int b = Integer.parseInt(data, 16);
        weekBean1.setWeekBean(b);
        return weekBean1;
    }

    public WeekBean getWeekBean() {
        return weekBean;
    }

    public long getEndTime() {
        return endTime;
    }

    public long getStartTime() {
        return startTime;
    }

    /**
     * Log使用的bean
     */
    public static class ScheduleAutoLockCmdPack extends CmdPack {
        //操作类型：1 设置，2 查询
        int mode;
        //启用星期
        String periodic;
        //开始时间
        String startTime;
        //结束时间
        String endTime;

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }

        public String getPeriodic() {
            return periodic;
        }

        public void setPeriodic(String periodic) {
            this.periodic = periodic;
        }

        public String getStartTime() {
            return startTime;
        }

        public void setStartTime(String startTime) {
            this.startTime = startTime;
        }

        public String getEndTime() {
            return endTime;
        }

        public void setEndTime(String endTime) {
            this.endTime = endTime;
        }
    }
}
