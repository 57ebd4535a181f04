/*
 * Builds BLE command 75, which sets or queries a single status value on the lock, and parses the
 * lock's reply into that status. getData stores the BluetoothBean and, for AES locks, the AES key,
 * which parseCmd needs, so a builder must run on the same instance first. isAuto and isUnlock
 * compare the parsed status with the two public constants.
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

public class AlwaysOpenModeStatusCmd extends Cmd {
    /**
     * These values are what getSetData(boolean) sends and what isAuto and isUnlock test after
     * parsing.
     */
    public static final int STATUS_AUTO = 1;
    public static final int STATUS_UNLOCK = 2;
    /**
     * Taken from the first payload byte of the reply; it is 0 until a parse succeeds.
     */
    private int status;

    /**
     * The parameter named key is the status value sent to the lock, not the AES key. The AES key
     * lives in the inherited field and is reached as this.key.
     */
    public BleData getData(BluetoothBean mBluetoothBean, int mode, int key) {
        this.mBluetoothBean = mBluetoothBean;
        String masterCode = getEncryptMasterCode(mBluetoothBean);
        int encryptType = getEncryptType(mBluetoothBean);
        // Byte count of the hex master code, as a decimal string.
        String masterCodeLength = "" + (masterCode.length() / 2);
        printLogger(masterCode, masterCodeLength, encryptType, key);

        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            AESBean aesBean = HexUtils.buildAesBean("75", masterCodeLength, masterCode, String.valueOf(mode), String.valueOf(key), LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid()));
            // this.key is required here because the plain name key refers to the int parameter.
            this.key = getAESKey(mBluetoothBean);
            byte[] data = HexUtils.encryptAes(this.key, aesBean.getContent());
            return addBleData(data, encryptType, aesBean.getZeroPadding(), "75");
        } else {
            byte[] bytes = HexUtils.joinHexToBytes("75", masterCodeLength, masterCode, String.valueOf(mode), String.valueOf(key));
            // A null join means no frame is produced, and null goes back to the caller.
            if (bytes == null) return null;
            byte[] sendData = HexUtils.encryptWithKey(bytes, DataUtils.getEncryptKey(masterCode));
            return addBleData(sendData, encryptType, "75");
        }
    }

    public BleData getQueryData(BluetoothBean mBluetoothBean) {
        // Mode 2 queries the lock; a status value of 1 is still sent to fill the frame.
        return getData(mBluetoothBean, 2, 1);
    }

    public BleData getSetData(BluetoothBean mBluetoothBean, boolean isUnlock) {
        // true maps to 2 (STATUS_UNLOCK) and false maps to 1 (STATUS_AUTO).
        return getData(mBluetoothBean, 1, isUnlock ? 2 : 1);
    }


    public BleData getSetData(BluetoothBean mBluetoothBean, int status) {
        // The status is forwarded without any range check.
        return getData(mBluetoothBean, 1, status);
    }

    /**
     * The time parameter receives the status value. The pack comes from PirVideoTimeCmd and only
     * feeds the debug log.
     */
    private void printLogger(String masterCode, String masterCodeLength, int encryptType, int time) {
        PirVideoTimeCmdPack pack = new PirVideoTimeCmdPack();
        pack.setCmd("117");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        pack.setTime(time);
        LogUtils.logDebug(String.format("117 设置\\查询进入Welcome的方式：%1$s", pack.encrypt()));
    }

    @Override
    public void parseCmd(String cmd) {
        try {
            if (TextUtils.isEmpty(cmd)) {
                sucess = false;
                return;
            }

            // Same payload offset as the other commands: hex character 16, with the last 2
            // characters excluded.
            int startIndex = 5 * 2 + 6;

            if (startIndex < cmd.length() - 2) {
                String data = cmd.substring(startIndex, cmd.length() - 2);
                if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                    data = getDecryptData(key, data);
                }

                if (TextUtils.isEmpty(data)) return;
                // This guard lets a 1-character payload through, but substring(0, 2) then throws,
                // and the catch sets sucess to false.
                if (data.length() < 1) return;

                String result = data.substring(0, 2);

                // The first payload byte decides the status. For example, "02" gives 2, so
                // isUnlock returns true.
                status = DataUtils.hexToInt(result);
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
        // cmdType must have been set by getCmdType beforehand.
        return "0A75".equals(cmdType);
    }

    @Override
    public void getCmdType(String cmdData) {
        // Hex characters 12–16 of the raw frame hold the type code.
        if (cmdData != null && cmdData.length() >= 16) {
            cmdType = cmdData.substring(12, 16);
        }
    }

    public boolean isAuto() {
        return status == STATUS_AUTO;
    }

    public boolean isUnlock() {
        return status == STATUS_UNLOCK;
    }

    public int getStatus() {
        return status;
    }

    /**
     * Log bean that adds an int time to the CmdPack fields.
     */
    public static class PirVideoTimeCmdPack extends CmdPack {
        int time;

        public int getTime() {
            return time;
        }

        public void setTime(int time) {
            this.time = time;
        }
    }
}
