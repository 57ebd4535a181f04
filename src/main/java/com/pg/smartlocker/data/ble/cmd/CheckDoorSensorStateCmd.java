/*
 * Builds BLE command 32, which sends door-sensor settings to the lock, and checks the lock's reply
 * for an acknowledgement. getData records the BluetoothBean and, for AES locks, the AES key, both
 * of which parseCmd needs later. Success is reported through the inherited sucess flag, and the
 * nested pack only feeds the debug log.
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

/**
 * 设置门磁状态的指令（32）
 */
public class CheckDoorSensorStateCmd extends Cmd {

    /**
     * 设置有无门磁的指令
     *
     * @param mBluetoothBean bluetoothBean
     * @return
     */
    public BleData getData(BluetoothBean mBluetoothBean) {
        // Kept so parseCmd knows whether to decrypt the reply.
        this.mBluetoothBean = mBluetoothBean;
        String masterCode = getEncryptMasterCode(mBluetoothBean);
        int encryptType = getEncryptType(mBluetoothBean);

        // The state is always "0". It goes into the AES payload and the log lines, but not into
        // the plain payload.
        String doorSensorState = "0";

        // Byte count of the hex master code, as a decimal string.
        String masterCodeLength = "" + (masterCode.length() / 2);
        printLogger(masterCode, masterCodeLength, doorSensorState, encryptType);
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            // The AES payload carries the state "0" followed by "1".
            AESBean aesBean = HexUtils.buildAesBean("32", masterCodeLength,
                    masterCode, doorSensorState, "1",
                    LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid()));
            LogUtils.i("alexMorgan", "设置有线门磁50指令:32");
            // Stored for parseCmd to decrypt the reply with the same key.
            key = getAESKey(mBluetoothBean);
            byte[] data = HexUtils.encryptAes(key, aesBean.getContent());
            return addBleData(data, encryptType, aesBean.getZeroPadding(), "32");
        } else {
            // The plain payload carries only "1" after the master code, with no state field.
            byte[] bytes = HexUtils.joinHexToBytes("32", masterCodeLength,
                    masterCode, "1");
            // A null join means no frame is built, and null is returned.
            if (bytes == null) return null;
            byte[] sendData = HexUtils.encryptWithKey(bytes, DataUtils.getEncryptKey(masterCode));
            return addBleData(sendData, encryptType, "32");
        }
    }

    private void printLogger(String masterCode, String masterCodeLength,
                             String doorSensorState, int encryptType) {
        CheckDoorSensorStateCmd.DoorSensorStatePack pack = new CheckDoorSensorStateCmd.DoorSensorStatePack();
        pack.setCmd("32");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        pack.setState(doorSensorState);
        // Logs the encrypted pack at debug level and the plain state at info level.
        LogUtils.logDebug(R.string.logger_set_door_sensor_state_cmd, pack.encrypt());
        LogUtils.logInfo(R.string.log_set_door_sensor_state_instruction, doorSensorState);
    }

    @Override
    public void onErrorCmd(String cmdData, String key) {

    }

    @Override
    public void getCmdType(String cmdData) {
        if (cmdData != null && cmdData.length() >= 16) {
            // Hex characters 12–16 of the raw frame hold the type code; shorter frames leave
            // cmdType unchanged.
            cmdType = cmdData.substring(12, 16);
        }
    }

    @Override
    public boolean isCommandRight() {
        // Returns false if getCmdType has not set cmdType yet.
        return "0A32".equals(cmdType);
    }

    /**
     * 解析设置门磁状态的返回
     *
     * @param cmd 切割完成的指令
     */
    @Override
    public void parseCmd(String cmd) {
        // Unlike the other parsers in this package, this method has no surrounding try, so
        // exceptions from decryption or substring reach the caller.
        if (TextUtils.isEmpty(cmd)) {
            sucess = false;
            return;
        }

        // The payload starts at hex character 16, and the final 2 characters are excluded.
        int startIndex = 5 * 2 + 6;

        if (startIndex < cmd.length() - 2) {
            String data = cmd.substring(startIndex, cmd.length() - 2);
            if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
                data = getDecryptData(key, data);
            }
            if (TextUtils.isEmpty(data)) return;
            // A payload shorter than 4 characters is ignored before substring(2, 4).
            if (data.length() < 4) return;
            String doorSensorState = data.substring(2, 4);
            // Only "01" in the second payload byte counts as success; any other value marks the
            // command as failed.
            if ("01".equals(doorSensorState)) {
                sucess = true;
                LogUtils.log(R.string.log_instruction_success);
            } else {
                sucess = false;
                LogUtils.log(R.string.log_instruction_failure);
            }
        } else {
            sucess = false;
        }
    }

    /**
     * Non-static inner class, so it can only be created from an instance, as printLogger does. It
     * adds the door-sensor state string to the CmdPack fields.
     */
    public class DoorSensorStatePack extends CmdPack {
        /**
         * 门磁状态
         */
        private String state;

        public String getState() {
            return state;
        }

        public void setState(String state) {
            this.state = state;
        }
    }
}
