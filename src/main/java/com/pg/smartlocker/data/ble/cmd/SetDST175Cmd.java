/*
 * Builds the AF command that sends the lock the current local time, three time-zone offsets and a
 * DST block for the current year, in query or set mode, and parses the reply. getData derives
 * every field from a DSTInfo built from the current year and the given offset, then stores the
 * bean and the AES key that parseCmd uses. The reply carries a status and, when long enough, an
 * echo of mode, time, offsets and DST data. Only the current offset is kept, decoded into
 * timeZoneOffset for callers.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.common.CommandLogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.DSTInfo;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.utils.DSTUtils;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.util.Calendar;

public class SetDST175Cmd extends Cmd {
    /**
     * These match the mode values passed by queryData (0) and getSetData (1).
     */
    public static final int QUICK_MODE = 0;
    public static final int SET_MODE = 1;
    /**
     * Twelve digits in six pairs, matching the six-byte time field in the request.
     */
    private static final String SYS_TIME = "yyMMddHHmmss";
    private String timeZoneOffset;

    @Override
    public boolean isCommandRight() {
        // Case-sensitive match on characters 12..15 set by getCmdType.
        return "0AAF".equals(cmdType);
    }

    @Override
    public void getCmdType(String cmdData) {
        if (cmdData != null && cmdData.length() >= 16) {
            cmdType = cmdData.substring(12, 16);
        }
    }

    @Override
    public void onErrorCmd(String errorCode, String errorInfo) {

    }

    @Override
    public void parseCmd(String cmdData) {
        // The payload starts at character 16 and drops the last two characters; frames of 18
        // characters or fewer fail.
        if (TextUtils.isEmpty(cmdData) || 0x10 >= cmdData.length() - 2) {
            sucess = false;
            return;
        }
        String sppMsg = cmdData.substring(0x10, cmdData.length() - 2);
        // Decryption depends on the AES support of the bean stored by getData.
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            sppMsg = getDecryptData(key, sppMsg);
        }
        if (TextUtils.isEmpty(sppMsg) || sppMsg.length() < 2) {
            return;
        }

        // The status sets sucess, but the fields below are still parsed when it is not a success.
        String status = sppMsg.substring(0, 2);
        //设置时区（夏令时）是否成功
        if (MessageManage.SUCCESS.equals(status)) {
            sucess = true;
            LogUtils.log(R.string.log_instruction_success);
        } else {
            sucess = false;
            LogUtils.log(R.string.log_instruction_failure);
        }

        // Reply widths in bytes: status, mode, six-byte time, three one-byte offsets, then 4 and 4
        // for DST data, 19 bytes in all, which is the 38 characters checked next.
        CommandLogUtils.logReceivedSegments(sppMsg, new int[]{1, 1, 6, 1, 1, 1, 4, 4});
        // Shorter replies keep the status result but leave timeZoneOffset as it was.
        if (!TextUtils.isEmpty(sppMsg) && sppMsg.length() >= 38) {
            int mode = Integer.parseInt(sppMsg.substring(2, 4), 16);
            String dateTime = sppMsg.substring(4, 16);
            // Each offset is one hex byte, giving 0..255; only currentOffset is used, decoded by
            // TimeZoneUtil.
            int currentOffset = Integer.parseInt(sppMsg.substring(16, 18), 16);
            int dstOffset = Integer.parseInt(sppMsg.substring(18, 20), 16);
            int standardOffset = Integer.parseInt(sppMsg.substring(20, 22), 16);
            // Characters 22..38 hold the last two 4-byte fields; they are only logged.
            String dstInfo = sppMsg.substring(22, 38);

            LogUtils.logDebug("status:" + status + " mode:" + mode + " dateTime:" + dateTime
                    + " currentOffset:" + currentOffset + " dstOffset:" + dstOffset + " standardOffset:"
                    + standardOffset + " dstInfo:" + dstInfo);
            setTimeZoneOffset(TimeZoneUtil.getInstance().decodeTimeZoneByte(currentOffset));
        }
    }

    public String getCurrentTimeHex(String timeZoneId) {
        // The yyMMddHHmmss time in the given zone is passed to DataUtils.decimalPairsToHex as six
        // decimal pairs.
        return DataUtils.decimalPairsToHex(TimeUtils.getSysFormatTime(SYS_TIME, timeZoneId));
    }

    public BleData getSetData(BluetoothBean bean, String offset) {
        // Mode 1, the same as SET_MODE.
        return getData(bean, 1, offset);
    }

    public BleData queryData(BluetoothBean bean, String offset) {
        // Mode 0, the same as QUICK_MODE.
        return getData(bean, 0, offset);
    }

    public BleData getData(BluetoothBean bean, int mode, String offset) {
        // The DSTInfo is built before the null check, so it is computed even when bean is null and
        // null is returned.
        DSTInfo dstInfo = DSTUtils.createDstInfo(Calendar.getInstance().get(Calendar.YEAR), offset);
        if (bean == null) return null;

        mBluetoothBean = bean;
        String mmAndLen = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(mBluetoothBean);
        String masterCodeLen = mmAndLen.length() / 2 + "";
        // Mode 0 or 1 becomes the single hex digit "0" or "1".
        String modeHex = Integer.toHexString(mode);
        String timeHex = getCurrentTimeHex(dstInfo.getTimeZoneId());
        String currentOffset = dstInfo.getCurrentOffsetHex();
        String standardOffset = dstInfo.getStandardOffsetHex();
        String dstOffset = dstInfo.getDstOffsetHex();

        printLogger(mmAndLen, masterCodeLen, encryptType, mode, standardOffset, dstOffset, dstInfo);
        // There is no masked fallback here; the frame is always AES-encrypted, with the per-lock
        // random number as the last field.
        String pwd = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        String dstString = dstInfo.toDSTHexString();
        AESBean aesBean = HexUtils.toAESBean("AF", masterCodeLen, mmAndLen, modeHex, timeHex, currentOffset, dstOffset,
                standardOffset, dstString, pwd);
        // Ten widths for the ten fields passed to toAESBean, in the same order.
        CommandLogUtils.logSentSegments(aesBean, new int[]{1, 1, 8, 1, 6, 1, 1, 1, 4, 4});

        // parseCmd decrypts the reply with this key.
        key = getAESKey(bean);
        return addBleData(HexUtils.aesEncrypt(key, aesBean.getContent()), encryptType, aesBean.getZeroPadding(), "AF");
    }

    /**
     * Null until a reply of at least 38 payload characters has been parsed.
     */
    public String getTimeZoneOffset() {
        return timeZoneOffset;
    }

    public void setTimeZoneOffset(String timeZoneOffset) {
        this.timeZoneOffset = timeZoneOffset;
    }

    public static class SetDST175CmdPack extends CmdPack {
        private String standardOffsetHex;
        private String dstOffsetHex;
        private String dstInfo;
        private int mode;

        public String getDstInfo() {
            return dstInfo;
        }

        public void setDstInfo(String dstInfo) {
            this.dstInfo = dstInfo;
        }

        public String getStandardOffsetHex() {
            return standardOffsetHex;
        }

        public void setStandardOffsetHex(String standardOffsetHex) {
            this.standardOffsetHex = standardOffsetHex;
        }

        public String getDstOffsetHex() {
            return dstOffsetHex;
        }

        public void setDstOffsetHex(String dstOffsetHex) {
            this.dstOffsetHex = dstOffsetHex;
        }

        public int getMode() {
            return mode;
        }

        public void setMode(int mode) {
            this.mode = mode;
        }
    }


    /**
     * Only logs the packed fields, with the DST block formatted by DSTUtils.buildDstReport; the
     * frame is unaffected.
     */
    private void printLogger(final String mmAndLen, final String masterCodeLen, final int encryptType, final int mode,
                             final String standardOffsetHex, final String dstOffsetHex, DSTInfo dstInfo) {
        SetDST175CmdPack pack = new SetDST175CmdPack();
        pack.setCmd("AF");
        pack.setMasterCode(mmAndLen);
        pack.setMasterCodeLength(masterCodeLen);
        pack.setMode(mode);
        pack.setStandardOffsetHex(standardOffsetHex);
        pack.setDstOffsetHex(dstOffsetHex);
        pack.setDstInfo(DSTUtils.buildDstReport(dstInfo));
        pack.setEncryptType(encryptType);
        LogUtils.logDebug("设置时区（支持夏令时）：", pack.encrypt());
    }
}
