/*
 * Builds the B command that sets the lock's alarm level and parses the reply, which echoes a level
 * back. getData stores the bean and, for AES locks, the key, and parseCmd uses both to decide
 * whether and how to decrypt, so one instance must both send and parse. Locks without AES get a
 * frame masked with a mask derived from the encrypted master code instead.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;

//0A B LL MMMMMMMM TT 08 AA
public class SetAlarmCmd extends Cmd {
    private String level;
    /**
     * Level choices offered as strings through getmAlarmLevel; getData accepts any string and does
     * not check it against these.
     */
    private String[] mAlarmLevel = {"1", "2", "3"};

    @Override
    public boolean isCommandRight() {
        // Compared against characters 12..15 of the reply frame, as set by getCmdType.
        return "0A0B".equalsIgnoreCase(cmdType);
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

        // Frames under 18 characters fail here; an 18-character frame passes but then fails the
        // next check, since 16 >= 16.
        if (cmdData.length() >= 18) {
            if (TextUtils.isEmpty(cmdData) || 0x10 >= cmdData.length() - 2) {
                sucess = false;
                LogUtils.logInfo(R.string.log_instruction_failure);
                return;
            }
            String sppMsg = cmdData.substring(0x10, cmdData.length() - 2);
            // Decrypts only when the bean stored by getData supports AES; otherwise the payload
            // hex is used as received.
            if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                sppMsg = getDecryptData(key, sppMsg);
            }
            if (TextUtils.isEmpty(sppMsg) || sppMsg.length() < 2) {
                return;
            }
            // Any reply with a first byte counts as success, and that byte becomes the level
            // through DataUtils.parseHex; no status byte is compared here.
            level = DataUtils.parseHex(sppMsg.substring(0, 2), false);
            sucess = true;
            LogUtils.logInfo(R.string.log_instruction_success);
        } else {
            sucess = false;
        }
    }

    /**
     * level goes unchanged into either frame; masterCodeLen is the byte count of mmAndLen in
     * decimal, so a 16-character string gives "8".
     */
    public BleData getData(BluetoothBean bean, String level) {
        mBluetoothBean = bean;
        String mmAndLen = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(mBluetoothBean);
        String masterCodeLen = mmAndLen.length() / 2 + "";
        printLogger(mmAndLen, masterCodeLen, level, encryptType);

        // The AES branch adds the per-lock random number and stores key for parseCmd; the masked
        // branch below returns without setting key.
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            String pwd = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
            String[] cmds = new String[]{"B", masterCodeLen, mmAndLen, level, pwd};
            LogUtils.i("devUser", "设置报警等级指令:B");
            AESBean aesBean = HexUtils.toAESBean(cmds);
            key = getAESKey(bean);
            return addBleData(HexUtils.aesEncrypt(key, aesBean.getContent()),
                    encryptType, aesBean.getZeroPadding(), "B");
        }

        byte[] cmdBytes = HexUtils.toCmdBytes("B", masterCodeLen, mmAndLen, level);
        // toCmdBytes can return null, and the caller then gets null instead of a BleData.
        if (cmdBytes == null) {
            return null;
        }
        return addBleData(HexUtils.maskBytes(cmdBytes, DataUtils.getMask(mmAndLen)),
                encryptType, "B");
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String[] getmAlarmLevel() {
        return mAlarmLevel;
    }

    @Override
    public String toString() {
        return "SetAlarmCmd{\n" +
                "level = " + getLevel() + "\n" +
                "} " + super.toString();
    }

    public class AlertCmdPack extends CmdPack {
        private String level;

        public String getLevel() {
            return level;
        }

        public void setLevel(String level) {
            this.level = level;
        }

    }

    /**
     * Only packs the fields into an AlertCmdPack and logs them; the frame is unaffected.
     */
    private void printLogger(final String mmAndLen, final String masterCodeLen, final String level, final int encryptType) {
        AlertCmdPack pack = new AlertCmdPack();
        pack.setCmd("B");
        pack.setMasterCode(mmAndLen);
        pack.setMasterCodeLength(masterCodeLen);
        pack.setEncryptType(encryptType);
        pack.setLevel(level);
        LogUtils.logDebug(R.string.logger_set_alarm_cmd, pack.encrypt());
        LogUtils.logInfo(R.string.log_set_alarm_instruction, level);
    }
}
