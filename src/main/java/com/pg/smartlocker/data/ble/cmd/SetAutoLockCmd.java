/*
 * Builds the 12 command that sets the auto-lock time, optionally with a flag for checking the door
 * sensor, and parses the status reply. getData records flag, the bean and, for AES locks, the key,
 * and parseCmd reads all three, so it must follow getData on the same instance. On success the
 * flag that was sent is saved per lock uuid through LockerConfig, so the stored setting reflects
 * the request, not any field of the reply.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;

// 0A +  LEN  + 12+   CMD + 08 + AA + ALTT + FLAG + checksum + 0D
public class SetAutoLockCmd extends Cmd {

    /**
     * Holds ON or OFF from the last getData call; parseCmd stores it only after a success status.
     */
    int flag;

    public static final int OFF = 0;
    public static final int ON = 1;

    @Override
    public boolean isCommandRight() {
        // This comparison is case-sensitive, unlike the ScannerWifi164Cmd and SetAlarmCmd checks.
        return "0A12".equals(cmdType);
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
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            sppMsg = getDecryptData(key, sppMsg);
        }
        // A decrypted payload without a full status byte returns with sucess unchanged.
        if (TextUtils.isEmpty(sppMsg) || sppMsg.length() < 2) {
            return;
        }

        String status = sppMsg.substring(0, 2);
        // Only the first byte is read as status; any bytes after it are ignored.
        if (MessageManage.SUCCESS.equals(status)) {
            //设置自动锁定时间是否检查关门状态
            if (null != mBluetoothBean) {
                // Saved only when a bean was set; for example, getData(bean, 30, true) followed by
                // a success reply saves 1.
                LockerConfig.saveAutoLockCheckDoorSensor(mBluetoothBean.getUuid(), flag);
            }
            sucess = true;
            LogUtils.logInfo(R.string.log_instruction_success);
        } else {
            sucess = false;
            LogUtils.logInfo(R.string.log_instruction_failure);
        }
    }

    public BleData getData(BluetoothBean bean, int time) {
        // Defaults to not checking the door sensor, so flag becomes OFF.
        return getData(bean, time, false);
    }

    //Flag : 00  不检测   01  检测
    public BleData getData(BluetoothBean bean, int time, boolean isCheckDoorSensor) {
        mBluetoothBean = bean;
        String mmAndLen = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(mBluetoothBean);
        String masterCodeLen = mmAndLen.length() / 2 + "";
        // getCmdLenString turns the time into its hex field, and its width is decided there.
        String timeHex = getCmdLenString(time);
        // flag is set before the branch, so it is recorded and later saved even on the masked
        // path, whose frame carries no flag byte.
        flag = isCheckDoorSensor ? ON : OFF;
        printLogger(mmAndLen, masterCodeLen, timeHex, encryptType, flag);

        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            String pwd = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
            LogUtils.i("devUser", "设置自动上锁时间指令:12");
            AESBean aesBean = createAESBean(bean, masterCodeLen, mmAndLen, timeHex, flag, pwd);
            key = getAESKey(bean);
            return addBleData(HexUtils.aesEncrypt(key, aesBean.getContent()),
                    encryptType, aesBean.getZeroPadding(), "12");
        }

        // The masked non-AES frame holds only the command, master-code length, master code and
        // time.
        byte[] cmdBytes = HexUtils.toCmdBytes("12", masterCodeLen, mmAndLen, timeHex);
        if (cmdBytes == null) {
            return null;
        }
        return addBleData(HexUtils.maskBytes(cmdBytes, DataUtils.getMask(mmAndLen)),
                encryptType, "12");
    }

    public AESBean createAESBean(BluetoothBean bean, String masterCodeLen,
                                 String mmAndLen, String timeHex,
                                 int flag, String pwd) {
        // The flag is added only for locks that report door-sensor detection when locked;
        // Integer.toHexString gives a single digit, "0" or "1". Other locks get the same fields
        // without it.
        if (bean.isSupportDetectionDoorSensorWhenLocked()) {
            return HexUtils.toAESBean("12", masterCodeLen, mmAndLen, timeHex, Integer.toHexString(flag), pwd);
        } else {
            return HexUtils.toAESBean("12", masterCodeLen, mmAndLen, timeHex, pwd);
        }
    }

    public class AutoLockCmdPack extends CmdPack {
        private String autoLockTime;
        private String flag;

        public String getAutoLockTime() {
            return autoLockTime;
        }

        public String getFlag() {
            return flag;
        }

        public void setAutoLockTime(String autoLockTime) {
            this.autoLockTime = autoLockTime;
        }

        public void setFlag(String flag) {
            this.flag = flag;
        }
    }

    /**
     * Only logs the packed fields, with the flag as hex; the frame is unaffected.
     */
    private void printLogger(final String mmAndLen, final String masterCodeLen, final String timeHex,
                             final int encryptType, final int flagNum) {
        AutoLockCmdPack pack = new AutoLockCmdPack();
        pack.setCmd("12");
        pack.setMasterCode(mmAndLen);
        pack.setMasterCodeLength(masterCodeLen);
        pack.setEncryptType(encryptType);
        pack.setAutoLockTime(timeHex);
        pack.setFlag(Integer.toHexString(flagNum));
        LogUtils.logDebug(R.string.logger_set_auto_lock_cmd, pack.encrypt());
        LogUtils.logInfo(R.string.log_set_auto_lock_instruction, timeHex);
    }

}
