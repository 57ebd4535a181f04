/*
 * Builds the AES-encrypted command 5A that sets or queries a lock's RF communication ID, and
 * parses the lock's reply into a decimal string. getData, reached through getSetData or
 * getQueryData, stores the BluetoothBean and the AES key in inherited fields. parseCmd later uses
 * both to decrypt the reply, so the command must be built before its reply is parsed. Only replies
 * whose type is 0A5A pass isCommandRight.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;

public class CommunicationIdCmd extends Cmd {

    /**
     * Stays empty until a reply carries a status byte plus all eight ID bytes.
     */
    private String communicationId = "";

    @Override
    public void getCmdType(String msg) {
        if (msg != null && msg.length() >= 16){
            // Hex characters 12 to 15 are the reply's two type bytes, which isCommandRight
            // compares with 0A5A.
            cmdType = msg.substring(12,16);
        }
    }

    public String getCommunicationId(){
        return communicationId;
    }

    @Override
    public void parseCmd(String msg) {
        if (!TextUtils.isEmpty(msg) && 16 < (msg.length()- 2)){
            // The payload starts after the 16-character header and leaves out the frame's last
            // byte.
            String data = msg.substring(16, msg.length() - 2);
            if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()){
                data = getDecryptData(key,data);
            }
            if (data != null && data.length() > 1){
                try {
                    int result = Integer.parseInt(data.substring(0, 2 ), 16);
                    //状态位后跟8字节通讯ID
                    if (data.length() >= 18){
                        // Hex characters 2 to 17 are the eight ID bytes that follow the status
                        // byte.
                        byte[] randomByte = DataUtils.hexToBytes(data.substring(2, 18));
                        final StringBuilder sb = new StringBuilder();
                        // Each byte is appended as a signed decimal, so hex FF01 gives -1 then 1
                        // and becomes "-11". The ID's length therefore varies with the byte
                        // values.
                        for (byte element : randomByte) {
                            sb.append(element);
                        }
                        communicationId = sb.toString();
                    }
                } catch (NumberFormatException ignore){
                    ignore.printStackTrace();
                    sucess = false;
                } catch (Exception e) {
                    sucess = false;
                    e.printStackTrace();
                }
            }
        } else {
            sucess = false;
        }
    }

    @Override
    public void onErrorCmd(String errorCode, String errorStr) {

    }

    public BleData getData(BluetoothBean mBluetoothBean, int operateCode){
        this.mBluetoothBean = mBluetoothBean;

        String masterCodeHex = getEncryptMasterCode(mBluetoothBean);
        int enType = getEncryptType(mBluetoothBean);
        // The length is in bytes and written in decimal: 12 hex characters give "6".
        int masterCodeLen = masterCodeHex.length()/2;
        String masterCodeLenStr = "" + masterCodeLen;
        AESBean result;
        // Only AES-capable locks get a frame; every other lock gets null, so callers must check
        // the result.
        if (mBluetoothBean.isSupportAesEncrypt()){
            String cmdId = "5A";
            String random = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
            //8字节随机数，用于生成通讯ID
            byte[] bytes = new byte[8];
            DataUtils.fillRandomBytes(bytes);
            // A fresh value is drawn on every call, so two frames for the same lock differ.
            String communicationIdCreateParam = DataUtils.bytesToHex(bytes).toUpperCase();
            LogUtils.i("tomLin","设置、查询3系的RF通讯ID:" + cmdId);
            // operateCode goes through toHexString, so 1 (set) becomes "1" and 2 (query) becomes
            // "2".
            result = HexUtils.buildAesBean(cmdId, Integer.toHexString(operateCode),
                    masterCodeLenStr, masterCodeHex, communicationIdCreateParam, random);
            // The key is kept in the field so parseCmd can decrypt the matching reply.
            key = getAESKey(mBluetoothBean);
            String in = HexUtils.aesEncrypt(key, result.getContent());
            return addBleData(in, enType, result.getZeroPadding(), cmdId);
        } else {
            return null;
        }
    }

    public BleData getSetData(BluetoothBean mBluetoothBean){
        return getData(mBluetoothBean, 1);
    }

    public BleData getQueryData(BluetoothBean mBluetoothBean){
        return getData(mBluetoothBean, 2);
    }

    @Override
    public boolean isCommandRight() {
        return "0A5A".equals(cmdType);
    }

    @Override
    public String getErrorInfo() {
        return super.getErrorInfo();
    }
}
