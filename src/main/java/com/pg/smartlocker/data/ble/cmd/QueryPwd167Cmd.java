/*
 * Builds the paged password-query request sent to the lock over Bluetooth and parses each
 * encrypted reply into LockPwdBean entries collected in mLockPwds. A caller sends getFirstData,
 * feeds each reply to parseCmd, then keeps calling getNextData while hasNext is true. getData
 * stores the Bluetooth bean and AES key that parseCmd and parseData later use for decryption and
 * time-zone conversion, so a request must be built before its reply is parsed. curPos and isEnd
 * carry the paging state between rounds.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockPwdBean;
import com.pg.smartlocker.data.bean.WeekBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.utils.AppUtils;
import com.pg.smartlocker.utils.ByteBufferUtil;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.PwdIdUtil;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class QueryPwd167Cmd extends QueryPwdCmd {
    /**
     * Page index reported by the most recent successful reply; getNextData asks for the page after
     * it.
     */
    private int curPos;

    /**
     * Set once the reply's page index reaches the total page count, or forced by setComplete.
     */
    private boolean isEnd = false;

    @Override
    public boolean isCommandRight() {
        // A reply belongs to this command only when the four hex characters taken by getCmdType
        // match, in any letter case.
        if ("0AA7".equalsIgnoreCase(cmdType)) {
            return true;
        }

        return false;
    }

    @Override
    public void getCmdType(String cmdContent) {
        // Reads the command type from hex characters 12 to 16 and a one-byte type from 16 to 18. A
        // shorter or null string leaves both fields as they were.
        if (cmdContent != null) {
            if (cmdContent.length() >= 16) {
                cmdType = cmdContent.substring(12, 16);
                if (cmdContent.length() >= 18) {
                    type = cmdContent.substring(16, 18);
                }
            }
        }
    }

    @Override
    public void onErrorCmd(String cmd, String type) {
        // An error code of "01" turns off the error display for this command, and any other code
        // leaves it unchanged.
        if ("01".equals(cmd)) {
            isShowErrorInfo = false;
        }
    }

    @Override
    public void parseCmd(String cmdContent) {
        // The payload sits between a 16-character header and a 2-character trailer, so at least 19
        // characters are needed. For example, a length of 19 leaves one payload character.
        if (TextUtils.isEmpty(cmdContent) || 16 >= cmdContent.length() - 2) {
            sucess = false;
        } else {
            // The list is created lazily and never cleared here, so records from every page build
            // up across calls.
            if (mLockPwds == null) {
                mLockPwds = new ArrayList<>();
            }
            String contentData = cmdContent.substring(16, cmdContent.length() - 2);
            // Decryption uses the key that getData stored when it built the request.
            String dataStr = getDecryptData(key, contentData);
            if (!TextUtils.isEmpty(dataStr) && dataStr.length() >= 2) {
                String res = dataStr.substring(0, 2);
                sucess = MessageManage.RESULT_SUCCESS.equals(res);
                if (sucess && dataStr.length() >= 10) {
                    // sum pos curPos pwdSum curPwdNumber
                    int sum = Integer.parseInt(dataStr.substring(2, 4), 16);
                    int pos = Integer.parseInt(dataStr.substring(4, 6), 16);
                    // The field is set here before the local copy below shadows it, so getNextData
                    // can see the page index.
                    curPos = pos;
                    int curPos = pos;
                    byte[] data = HexUtil.hexStringToBytes(dataStr.substring(6, 10));
                    int pwdSum = ByteBufferUtil.bytesToShort(data);
                    int curPwdNumber = Integer.parseInt(dataStr
                            .substring(10, 12), 16);

                    // For example, sum 3 and pos 3 marks the last page, so hasNext turns false.
                    isEnd = curPos >= sum;
                    LogUtils.logDebug("sum:" + sum + "\tpos:" + pos + "\tcurPos:" + curPos
                            + "\tpwdSum:" + pwdSum + "\tcurPwdNumber:" + curPwdNumber + "\tisEnd:"
                            + isEnd);

                    dataStr = dataStr.substring(12);
                    parseData(dataStr);
                }
            }
        }
    }

    public BleData getFirstData(BluetoothBean bean) {
        return getData(bean, 1);
    }

    public BleData getNextData(BluetoothBean bean) {
        // The next index comes from the last parsed reply, so parseCmd must have succeeded at
        // least once.
        return getData(bean, curPos + 1);
    }

    public boolean hasNext() {
        return !isEnd;
    }

    public boolean isComplete() {
        return isEnd;
    }

    @Override
    public void parseData(String dataStr) {
        // type size pwd* pwdId mode(20)

        try {
            // Each record is a type byte, a length byte, that many password bytes, a two-byte id
            // and a ten-byte mode. This takes 28 hex characters plus twice the length. With size
            // 6, for example, the password ends at 16, the id at 20 and the record at 40.
            while (dataStr.length() >= 28) {
                int type = Integer.parseInt(dataStr.substring(0, 2), 16);
                int size = Integer.parseInt(dataStr.substring(2, 4), 16);
                int pwdEnd = 4 + size * 2;
                int pwdIdEnd = 8 + size * 2;
                int end = 28 + size * 2;
                // A cut-off final record stops parsing but keeps the records already added.
                if (dataStr.length() < end) {
                    return;
                }
                String pwd = "";
                if (size > 0) {
                    pwd = dataStr.substring(4, pwdEnd);
                }
                String pwdId = dataStr.substring(pwdEnd, pwdIdEnd);
                byte[] pwdIdByte = HexUtil.hexStringToBytes(pwdId);
                // The id is read low byte first. For example, "3412" gives 0x34 | 0x12 << 8 =
                // 0x1234 = 4660.
                int pwdIdInt = (pwdIdByte[0] & 0xff) | ((pwdIdByte[1] & 0xff) << 8);
                pwdId = String.valueOf(pwdIdInt);

                String curPwdMode = dataStr.substring(pwdIdEnd, end).toUpperCase();

                LockPwdBean lockPwdBean = new LockPwdBean();
                // The same numeric type sets the host, long-term and user-type fields, and the
                // bean works out each one itself.
                lockPwdBean.setHost(type);
                lockPwdBean.setLongTerm(type);
                lockPwdBean.setByLongTerm(type);
                lockPwdBean.setUserType(String.valueOf(type));
                lockPwdBean.setPwdSize(size + "");
                lockPwdBean.setPwd(getEvenString(pwd));
                lockPwdBean.setPwdId(pwdId);
                // Type 2, or a mode of all FF bytes, keeps no week data or dates.
                if (type == 2 || curPwdMode.startsWith("FFFFFFFFFFFFFFFFFFFF".toUpperCase())) {
                    // 永久
                } else if (curPwdMode.toUpperCase().startsWith("FE")) {
                    // 周期密码
                    int weekData = DataUtils.hexToInt(curPwdMode.substring(10, 12));
                    String beginHour = DataUtils.hexToDecimalString(curPwdMode.substring(12, 14));
                    String beginMinute = DataUtils.hexToDecimalString(curPwdMode.substring(14, 16));
                    String endHour = DataUtils.hexToDecimalString(curPwdMode.substring(16, 18));
                    String endMinute = DataUtils.hexToDecimalString(curPwdMode.substring(18, 20));
                    // Periodic times are tied to today's date, then converted in the lock's time
                    // zone to epoch seconds.
                    Calendar calendar = Calendar.getInstance();
                    int currentYear = calendar.get(Calendar.YEAR);
                    int currentMonth = calendar.get(Calendar.MONTH) + 1;
                    int currentDay = calendar.get(Calendar.DATE);
                    String bYear = TimeUtils.dateToString(currentYear);
                    String bMonth = TimeUtils.dateToString(currentMonth);
                    String bDay = TimeUtils.dateToString(currentDay);
                    String b = bYear + bMonth + bDay + beginHour + beginMinute;
                    long beginDate = TimeUtils.string2Millis(b, TimeUtils.YYYYMMDDHHMM_FORMAT,
                            TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean)) / 1000;
                    String e = bYear + bMonth + bDay + endHour + endMinute;
                    long endDate = TimeUtils.string2Millis(e, TimeUtils.YYYYMMDDHHMM_FORMAT,
                            TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean)) / 1000;

                    lockPwdBean.setWeekData(weekData);
                    lockPwdBean.setBeginDate(beginDate);
                    lockPwdBean.setEndDate(endDate);
                    if (AppUtils.isDebug()) {
                        LogUtils.logDebug("周期密码:" + lockPwdBean.getPwd()
                                + "\n周期:" + new WeekBean(lockPwdBean.getWeekData())
                                + "\n开始时间:" + beginHour + ":" + beginMinute
                                + "\n结束时间:" + endHour + ":" + endMinute);
                    }
                } else {
                    // 特定时间
                    String beginYear = DataUtils.hexToDecimalString(curPwdMode.substring(0, 2));
                    String beginMonth = DataUtils.hexToDecimalString(curPwdMode.substring(2, 4));
                    String beginDay = DataUtils.hexToDecimalString(curPwdMode.substring(4, 6));
                    String beginHour = DataUtils.hexToDecimalString(curPwdMode.substring(6, 8));
                    String beginMinute = DataUtils.hexToDecimalString(curPwdMode.substring(8, 10));
                    String endYear = DataUtils.hexToDecimalString(curPwdMode.substring(10, 12));
                    String endMonth = DataUtils.hexToDecimalString(curPwdMode.substring(12, 14));
                    String endDay = DataUtils.hexToDecimalString(curPwdMode.substring(14, 16));
                    String endHour = DataUtils.hexToDecimalString(curPwdMode.substring(16, 18));
                    String endMinute = DataUtils.hexToDecimalString(curPwdMode.substring(18, 20));
                    String beginstr = beginYear + beginMonth + beginDay + beginHour + beginMinute;
                    long beginDate = TimeUtils.string2Millis(beginstr,
                            TimeUtils.YYMMDDHHMM_FORMAT,
                            TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean)) / 1000;
                    beginstr = endYear + endMonth + endDay + endHour + endMinute;
                    long endDate = TimeUtils.string2Millis(beginstr, TimeUtils.YYMMDDHHMM_FORMAT,
                            TimeZoneUtil.getInstance()
                                    .getTimeZoneFromBean(mBluetoothBean)) / 1000;

                    // When these conditions match, the window is narrowed by one hour at each end.
                    // For example, a begin of 1000 s becomes 4600 s, and an end of 9000 s becomes
                    // 5400 s.
                    if (LockerConfig.isUserZoneOne() || isNotUsaUser(pwdId)) {
                        if (PwdIdUtil.getInstance().matchesPwdId(mBluetoothBean, pwdId, lockPwdBean.isHost())
                                || PwdIdUtil.getInstance().matchesLockPwdId(mBluetoothBean, pwdId)) {
                            beginDate += 1 * 60 * 60;
                            endDate -= 1 * 60 * 60;
                        }
                    }
                    lockPwdBean.setBeginDate(beginDate);
                    lockPwdBean.setEndDate(endDate);

                    if (AppUtils.isDebug()) {
                        LogUtils.logDebug("beginYear:" + beginYear
                                + "\tbeginMonth:" + beginMonth + "\tbeginDay:" + beginDay
                                + "\tbeginHour:" + beginHour + "\tbeginMinute:" + beginMinute
                                + "\tendYear:" + endYear + "\tendMonth:"
                                + endMonth + "\tenDay:" + endDay + "\tendHour:" + endHour
                                + "\tendMinute:" + endMinute + "\tbeginDate:" + beginDate
                                + "\tendDate:" + endDate);
                        LogUtils.logDebug("timeData:" + curPwdMode);
                    }
                }
                LogUtils.logDebug(lockPwdBean.toString());
                mLockPwds.add(lockPwdBean);
                // Moves on to the next record, with all offsets measured from the new start.
                dataStr = dataStr.substring(end);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private BleData getData(BluetoothBean bean, int pos) {
        if (bean == null) {
            return null;
        }
        // Stores the bean so that later parsing can read its time zone.
        mBluetoothBean = bean;

        String masterCode = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(bean);


        // An eight-character master code is changed by HexUtils before its byte count is taken.
        if (masterCode.length() == 8) {
            masterCode = HexUtils.convertMasterCode(masterCode);
        }

        String lockerContent = "A7";
        // The byte count is written in decimal, while the page index below is hex with no padding.
        // For example, a 12-character code gives "6", and page 10 gives "a".
        String masterCodeSize = "" + masterCode.length() / 2;
        String randomNumbers = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        String[] parts = new String[]{
                lockerContent,
                masterCodeSize,
                masterCode,
                Integer.toHexString(pos),
                randomNumbers
        };
        AESBean aesBean = HexUtils.buildAESBean(parts);
        // The key kept here is the one parseCmd uses to decrypt the matching reply.
        key = getAESKey(bean);
        lockerContent = aesBean.getContent();
        lockerContent = HexUtils.aesEncrypt(key, lockerContent);
        // The zero-padding count from the AES bean is passed on with the ciphertext so the frame
        // can record it.
        return addBleData(lockerContent, encryptType, aesBean.getZeroPadding(), "A7");
    }

    public void setComplete() {
        // Lets a caller stop paging early, and hasNext returns false from then on.
        isEnd = true;
    }

    public int getCurPos() {
        return curPos;
    }
}
