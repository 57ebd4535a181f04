/*
 * Builds the Bluetooth request that sends command F together with the lock's master code, and
 * reads the lock's reply to it. getData stores the bean and, on AES-capable locks, the AES key, so
 * parseCmd must run after getData on the same instance to decrypt the reply. The request is either
 * an AES bean encrypted with the lock's AES key, or plain command bytes encrypted with a key
 * derived from the master code, and both are wrapped by addBleData. getCmdType and isCommandRight
 * accept only replies of type 0A0F, and parseCmd sets sucess from the first payload byte.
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

public class DeleteLockCmd extends Cmd {
    /**
     * Values for deleteCondition. Integer.toHexString turns NONE into flag "0" and DELETE_ALL into
     * flag "1". Only AES locks that support deleting without reboot receive the flag.
     */
    public static final int NONE = 0;
    public static final int DELETE_ALL = 1;

    @Override
    public void getCmdType(String hex) {
        // The reply type is the four hex characters at offsets 12 to 15, which is the seventh and
        // eighth bytes. Shorter strings leave cmdType unchanged.
        if (hex != null && hex.length() >= 16) {
            this.cmdType = hex.substring(12, 16);
        }
    }

    public BleData getData(BluetoothBean bean) {
        return getData(bean, NONE);
    }

    public BleData getResetData(BluetoothBean bean) {
        return getData(bean, DELETE_ALL);
    }

    public BleData getData(BluetoothBean bean, int deleteCondition) {
        // Kept so that parseCmd can decide whether the reply must be decrypted.
        mBluetoothBean = bean;
        String masterCode = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(bean);
        // Byte count of the hex master code, written as a decimal string. For example, 12 hex
        // characters give "6".
        String masterCodeLength = (masterCode.length() / 2) + "";

        printLogger(masterCode, masterCodeLength, encryptType);

        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            LogUtils.i("devTag", "删除锁指令:F");
            AESBean aesBean = getAESBean(bean, masterCodeLength, masterCode, deleteCondition);
            // The key is kept in this.key so that parseCmd decrypts the reply with the same key.
            byte[] value = HexUtils.encryptAes(this.key = getAESKey(bean), aesBean.getContent());
            return addBleData(value, encryptType, aesBean.getZeroPadding(), "F");
        } else {
            byte[] cmdBytes = HexUtils.buildCmdBytes("F", masterCodeLength, masterCode);
            // If buildCmdBytes returns null, the request ends with null instead of a BleData.
            if (cmdBytes == null) {
                return null;
            }
            byte[] encData = HexUtils.encryptBytes(cmdBytes, DataUtils.getKeyBytes(masterCode));
            return addBleData(encData, encryptType, "F");
        }
    }

    private AESBean getAESBean(BluetoothBean bean, String masterCodeLength, String masterCode, int flag) {
        if (bean == null) {
            return null;
        }
        AESBean aesBean;
        String randomNumber = LockerConfig.getBleAesRandomNumbers(bean.getUuid());
        if (bean.isSupportDeleteLockDataWithoutReboot()) {
            // Only locks that support deleting without reboot get the deleteCondition flag as an
            // extra field. Other locks get the same bean without it.
            aesBean = HexUtils.buildAesBean("F", masterCodeLength, masterCode, Integer.toHexString(flag), randomNumber);
        } else {
            aesBean = HexUtils.buildAesBean("F", masterCodeLength, masterCode, randomNumber);
        }
        return aesBean;
    }

    @Override
    public boolean isCommandRight() {
        // The reply code is 0A followed by the command code F that getData sends, padded to two
        // digits.
        return "0A0F".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String cmd, String tipMsg) {

    }

    @Override
    public void parseCmd(String data) {
        // Rejects replies that have no payload. After the 16 header characters and the last 2
        // characters are skipped, at least one character must remain. For example, a reply of
        // length 18 fails because 16 >= 16.
        if (TextUtils.isEmpty(data) || 16 >= data.length() - 2) {
            this.sucess = false;
            return;
        }
        String realData = data.substring(16, data.length() - 2);

        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            realData = this.getDecryptData(this.key, realData);
        }

        if (TextUtils.isEmpty(realData) || realData.length() < 2) {
            this.sucess = false;
            return;
        }

        // The first payload byte is the result code.
        String retCode = realData.substring(0, 2);

        if (MessageManage.SUCCESS_CODE.equals(retCode)) {
            this.sucess = true;
            LogUtils.log(R.string.log_instruction_success);
        } else {
            this.sucess = false;
            LogUtils.log(R.string.log_instruction_failure);
        }
    }

    private void printLogger(String masterCode, String masterCodeLength, int encryptType) {
        CmdPack pack = new CmdPack();
        pack.setCmd("F");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        LogUtils.logDebug(R.string.logger_delete_lock_cmd, pack.encrypt());
        LogUtils.logInfo(R.string.log_delete_host_instruction);
    }

    @Override
    public String toString() {
        return "DeleteLockCmd{} " + super.toString();
    }
}
