/*
 * Builds command 4D, which deletes data tied to one user number, and reads the lock's result.
 * Three public entry points choose a type code and an index: password with index 0, sensor, or
 * everything for the user with index 0. They all pass through the private getData, which encrypts
 * the request with AES or with a key derived from the master code. getData keeps the bean and AES
 * key for parseCmd, which uses parseData to strip and decrypt the reply before reading the result
 * code. Only replies of type 0A4D are accepted.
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
import com.pg.smartlocker.utils.SHA256Util;

/**
 * 根据用户ID删除密码类型
 */
public class DeleteWithUserNoCmd extends Cmd {

    @Override
    public void getCmdType(String hex) {
        if (hex != null && hex.length() >= 16) {
            this.cmdType = hex.substring(12, 16);
        }
    }

    public BleData getDeletePwdData(BluetoothBean bean, int userNo) {
        // Type "1" with index 0. The lock is addressed by userNo alone.
        return getData(bean, "1", 0, userNo);
    }

    public BleData getDeleteSensorData(BluetoothBean bean, int sensorNo, int sensorType, int userNo) {
        // A sensorType of 1 sends type "2". Every other value sends type "3", with sensorNo as the
        // index.
        if (sensorType == 1) {
            return getData(bean, "2", sensorNo, userNo);
        } else {
            return getData(bean, "3", sensorNo, userNo);
        }
    }

    public BleData getDeleteAllData(BluetoothBean bean, int userNo) {
        // Type "4" with index 0 covers all entries of the user.
        return getData(bean, "4", 0, userNo);
    }

    private BleData getData(BluetoothBean bean, String type, int number, int userNo) {
        this.mBluetoothBean = bean;

        String masterCode = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(bean);
        String masterCodeLength = (masterCode.length() / 2) + "";

        // The log pack is given an empty pwd, and setPwd hashes that value.
        printLogger(masterCode, masterCodeLength, "", userNo, encryptType);

        if (bean != null && bean.isSupportAesEncrypt()) {
            String randomNumber = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
            LogUtils.i("devTag", "删除密码指令:4D");
            // The index and the user number are each encoded with getCmdLenString before they are
            // added to the bean.
            String indexLenStr = getCmdLenString(number);
            String userLenStr = getCmdLenString(userNo);
            AESBean aesBean = HexUtils.buildAesBean("4D", masterCodeLength, masterCode, type, indexLenStr, userLenStr, randomNumber);
            // The key is kept in this.key so that parseData can decrypt the reply with it.
            byte[] value = HexUtils.encryptAes(this.key = getAESKey(bean), aesBean.getContent());
            return addBleData(value, encryptType, aesBean.getZeroPadding(), "4D");
        } else {
            String indexLenStr = getCmdLenString(number);
            String userLenStr = getCmdLenString(userNo);
            byte[] cmdBytes = HexUtils.buildCmdBytes("4D", masterCodeLength, masterCode, type, indexLenStr, userLenStr);
            if (cmdBytes == null) {
                return null;
            }
            byte[] encData = HexUtils.encryptBytes(cmdBytes, DataUtils.getKeyBytes(masterCode));
            return addBleData(encData, encryptType, "4D");
        }
    }


    @Override
    public boolean isCommandRight() {
        return "0A4D".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String cmd, String tipMsg) {

    }

    @Override
    public void parseCmd(String data) {
        String realData = parseData(data);
        // A null result from parseData, which comes from a reply that is too short, counts as a
        // failure.
        if (TextUtils.isEmpty(realData) || realData.length() < 4) {
            this.sucess = false;
            return;
        }
        // The result code is the second payload byte, characters 2 and 3.
        String retCode = realData.substring(2, 4);

        if (MessageManage.SUCCESS_CODE.equals(retCode)) {
            this.sucess = true;
            LogUtils.log(R.string.log_instruction_success);
        } else {
            this.sucess = false;
            LogUtils.log(R.string.log_instruction_failure);
        }
    }

    private String parseData(String data) {
        String realData = null;
        // Requires a length of at least 20, so at least 2 payload characters remain after the 16
        // header characters and the last 2 characters are removed. Shorter replies return null.
        if (data.length() >= 20) {
            realData = data.substring(16, data.length() - 2);
            if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                realData = this.getDecryptData(this.key, realData);
            }
        }
        return realData;
    }

    private void printLogger(String masterCode, String masterCodeLength, String pwd, int userNo, int encryptType) {
        DeleteGuestPwdCmdPack pack = new DeleteGuestPwdCmdPack();
        pack.setCmd("4D");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        pack.setPwd(pwd);
        pack.setUserNo(userNo);
        LogUtils.logDebug(R.string.logger_deleted_pwd_with_no_cmd, pack.encrypt());
    }

    @Override
    public String toString() {
        return "DeleteGuestPwdCmd{} " + super.toString();
    }

    /**
     * Same log pack as in DeleteRfInfoCmd. setPwd stores only the SHA-256 hash of the given value.
     */
    public class DeleteGuestPwdCmdPack extends CmdPack {
        private int userNo;
        private String pwd;

        public String getPwd() {
            return pwd;
        }

        public int getUserNo() {
            return userNo;
        }

        public void setPwd(String pwd) {
            this.pwd = SHA256Util.sha256(pwd);
        }

        public void setUserNo(int userNo) {
            this.userNo = userNo;
        }
    }
}
