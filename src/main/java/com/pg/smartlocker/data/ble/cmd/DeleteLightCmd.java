/*
 * Builds command 37 with sub-command 3, which removes a lock's pairing with a light switch, and
 * parses the reply status. getData stores the BluetoothBean and AES key that parseCmd uses. A
 * non-success status sets isPaired, which stays true until setPaired clears it.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.utils.HexUtils;

public class DeleteLightCmd extends Cmd {

    /**
     * Set only on a failed reply and never cleared by parsing; callers reset it through setPaired.
     */
    private boolean isPaired = false;
    public static final String DELETE_PAIR = "3";

    @Override
    public void getCmdType(String dataCmd) {
        if (dataCmd != null && dataCmd.length() >= 16){
            cmdType = dataCmd.substring(12,16);
        }
    }

    @Override
    public void parseCmd(String dataCmd) {
        // A frame shorter than 18 characters cannot hold the header plus the trailing byte.
        if (dataCmd.length() < 18){
            sucess = false;
            return;
        }
        String data = dataCmd.substring(16, dataCmd.length() - 2);
        //解密
        data = (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) ? getDecryptData(key, data) : data;
        // The first payload byte is the status; any value other than SUCCESS is treated as still
        // paired.
        if (data == null || data.length() < 2){
            sucess = false;
            return;
        }
        String value = data.substring(0 ,2 );
        if (MessageManage.SUCCESS.equals(value)){
            sucess = true;
        } else {
            isPaired = true;
            sucess = false;
        }
    }

    @Override
    public void onErrorCmd(String errorCode, String errorStr) {

    }

    private void printLogger(String masterCode, String maseterCodeLen, int enType) {
        CmdPack pack = new CmdPack();
        pack.setCmd("37");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(maseterCodeLen);
        pack.setEncryptType(enType);
        pack.setEncryptType(enType);
        //记录日志
        LogUtils.logDebug(R.string.logger_enter_led_pair_cmd, pack.encrypt());
    }

    public BleData getData(BluetoothBean mBluetoothBean) {
        this.mBluetoothBean = mBluetoothBean;
        String masterCodeHex = getEncryptMasterCode(mBluetoothBean);
        int enType = getEncryptType(mBluetoothBean);
        int masterCodeLen = masterCodeHex.length()/2;
        String maseterCodeLen = "" + (masterCodeLen);
        //记录日志
        printLogger(masterCodeHex, maseterCodeLen, enType);
        //删除开关灯配对指令 -> 37 + masterCode长度 + masterCode + 3 + 0 + 0 + 0 + 0 + 随机数
        String cmdId = "37";
        // pwdLen, pwd, deviceType and reverse are all sent as "0" for a delete; only the
        // sub-command varies.
        String cmd = DELETE_PAIR;
        String pwdLen = "0";
        String pwd = "0";
        String deviceType = "0";
        String reverse = "0";
        String random = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());

        // Always built as an AES frame; this class has no plain-byte branch.
        AESBean result = HexUtils.buildAesBean(cmdId, maseterCodeLen, masterCodeHex, cmd, pwdLen, pwd, deviceType, reverse, random);
        key = getAESKey(mBluetoothBean);
        String in = HexUtils.aesEncrypt(key, result.getContent());
        return addBleData(in, enType, result.getZeroPadding(), cmdId);
    }

    @Override
    public boolean isCommandRight() {
        // The reply type is 0A followed by the command id 37, and the comparison is
        // case-sensitive.
        return "0A37".equals(cmdType);
    }

    @Override
    public String toString() {
        return "EnterLEDPairCmd{ " + super.toString();
    }

    public boolean isPaired() {
        return isPaired;
    }

    public void setPaired(boolean paired) {
        isPaired = paired;
    }
}
