/*
 * Builds the request that removes one sensor entry from the lock and checks the lock's reply.
 * getData turns the decimal sensorIndex into a hex id and logs the request under fingerprint, RFID
 * or Z-Wave messages chosen by sensorType. On AES locks whose bean reports supportMoreRfid, sensor
 * type "2" goes out as command 6E with the index encoded by getCmdLenString; every other AES case
 * and the plain path use command 16. isCommandRight therefore accepts both 0A16 and 0A6E replies.
 * parseCmd reads the reply only when the bean asks for the result to be checked.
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

public class DeleteSensorCmd extends Cmd {

    @Override
    public void getCmdType(String hex) {
        if (hex != null && hex.length() >= 16) {
            this.cmdType = hex.substring(12, 16);
        }
    }

    public BleData getData(BluetoothBean bean, String sensorType, String sensorIndex) {
        mBluetoothBean = bean;

        String masterCode = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(bean);
        String masterCodeLength = (masterCode.length() / 2) + "";
        // The hex id is used by command 16 and by the log. Command 6E re-parses sensorIndex
        // itself.
        String cmdIndex = getSensorId(sensorIndex);

        printLogger(masterCode, masterCodeLength, sensorType, cmdIndex, encryptType);

        if (bean != null && bean.isSupportAesEncrypt()) {
            String randomNumber = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
            AESBean aesBean;
            LogUtils.i("devTag", "删除Sensor指令:16");
            // This branch is taken only when the bean reports supportMoreRfid and the sensor type
            // is exactly "2".
            if (mBluetoothBean.supportMoreRfid() && sensorType.equalsIgnoreCase(String.valueOf(2))) {
                int rfId;
                try {
                    // An index that cannot be parsed is sent as 0.
                    rfId = Integer.parseInt(sensorIndex);
                } catch (Exception e) {
                    e.printStackTrace();
                    rfId = 0;
                }
                aesBean = HexUtils.buildAesBean("6E", masterCodeLength, masterCode, sensorType, getCmdLenString(rfId), randomNumber);
            } else {
                aesBean = HexUtils.buildAesBean("16", masterCodeLength, masterCode, sensorType, cmdIndex, randomNumber);
            }
            byte[] value = HexUtils.encryptAes(this.key = getAESKey(bean), aesBean.getContent());
            return addBleData(value, encryptType, aesBean.getZeroPadding(), "16");
        } else {
            byte[] cmdBytes = HexUtils.buildCmdBytes("16", masterCodeLength, masterCode, sensorType, cmdIndex);
            if (cmdBytes == null) {
                return null;
            }
            byte[] encData = HexUtils.encryptBytes(cmdBytes, DataUtils.getKeyBytes(masterCode));
            return addBleData(encData, encryptType, "16");
        }
    }

    /**
     * Converts a decimal index to lowercase hex without padding. For example, "12" gives "c" and
     * "255" gives "ff"; a fingerprint number up to 4294967295 gives up to 8 digits. Null or
     * non-numeric input gives null.
     */
    private String getSensorId(String userIndex) {
        String id;
        try {
            id = Long.toHexString(Long.parseLong(userIndex));
        } catch (Exception e) {
            id = null;
        }
        return id;
    }

    @Override
    public boolean isCommandRight() {
        // Both the 16 reply and the 6E reply count as a match.
        return "0A16".equals(cmdType) || "0A6E".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String cmd, String tipMsg) {
    }

    @Override
    public void parseCmd(String data) {
        // When there is no bean, or the bean does not ask for a check, the delete counts as
        // successful and the reply is not read.
        if (mBluetoothBean != null) {
            if (mBluetoothBean.isCheckDeleteSensorSuccess()) {
                if (TextUtils.isEmpty(data) || 16 >= data.length() - 2) {
                    this.sucess = false;
                    return;
                }
                String realData = data.substring(16, data.length() - 2);
                if (mBluetoothBean.isSupportAesEncrypt()) {
                    // Uses the key stored by getData, so parseCmd must follow getData on the same
                    // instance.
                    realData = this.getDecryptData(this.key, realData);
                }
                if (TextUtils.isEmpty(realData) || realData.length() < 4) {
                    this.sucess = false;
                    return;
                }
                // The result code is the second payload byte, characters 2 and 3. DeleteLockCmd
                // reads the first byte instead.
                String retCode = realData.substring(2, 4);
                if (MessageManage.SUCCESS_CODE.equals(retCode)) {
                    this.sucess = true;
                } else {
                    this.sucess = false;
                }
            } else {
                this.sucess = true;
                return;
            }
        } else {
            this.sucess = true;
        }
    }


    private void printLogger(String masterCode, String masterCodeLength, String sensorType, String cmdIndex, int encryptType) {
        CmdPack pack = new DeleteSensorCmdPack();
        pack.setCmd("16");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        ((DeleteSensorCmdPack) pack).setSensorType(sensorType);
        ((DeleteSensorCmdPack) pack).setSensorId(cmdIndex);

        // Type "1" selects the fingerprint log strings and "2" selects the RFID ones. Any other
        // value falls through to the Z-Wave strings.
        if (sensorType.equals(String.valueOf(1))) {
            LogUtils.logDebug(R.string.logger_delete_finger_print_cmd, pack.encrypt());
            LogUtils.logInfo(R.string.log_delete_finger_print_instruction);
        } else if (sensorType.equals(String.valueOf(2))) {
            LogUtils.logDebug(R.string.logger_delete_rfid_cmd, pack.encrypt());
            LogUtils.logInfo(R.string.log_delete_rfid_instruction);
        } else {
            LogUtils.logDebug(R.string.logger_delete_zwave_cmd, pack.encrypt());
            LogUtils.logInfo(R.string.log_delete_zwave_instruction);
        }
    }

    /**
     * Log pack that also carries the sensor type and the hex sensor id.
     */
    public class DeleteSensorCmdPack extends CmdPack {
        private String sensorType;
        private String sensorId;

        public String getSensorId() {
            return sensorId;
        }

        public String getSensorType() {
            return sensorType;

        }

        public void setSensorId(String sensorId) {
            this.sensorId = sensorId;
        }

        public void setSensorType(String sensorType) {
            this.sensorType = sensorType;
        }
    }
}
