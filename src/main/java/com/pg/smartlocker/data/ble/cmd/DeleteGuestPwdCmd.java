/*
 * Builds the command that deletes a guest password from a lock and parses its reply. It picks one
 * of four frame formats by lock features: 4D for simple-attendance locks, A6 for locks with 500
 * group passwords, and command 2 with sub-command 3 for other AES locks. Non-AES locks get a byte
 * frame encrypted with a key taken from the master code. getData stores the BluetoothBean and the
 * AES key, which getCmdType, parseData and isCommandRight use later, so it must run before the
 * reply is handled.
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

public class DeleteGuestPwdCmd extends Cmd {

    /**
     * A copy of the command used only for logging; setPwd stores a SHA-256 digest instead of the
     * password itself.
     */
    public class DeleteGuestPwdCmdPack extends CmdPack {
        private String pwd;
        private String pwdId;

        public String getPwd() {
            return pwd;
        }

        public String getPwdId() {
            return pwdId;
        }

        public void setPwd(String pwd) {
            this.pwd = SHA256Util.sha256(pwd);
        }

        public void setPwdId(String pwdId) {
            this.pwdId = pwdId;
        }
    }

    @Override
    public void getCmdType(String dataCmd) {
        // Simple-attendance replies keep just the 4-character type. Other replies keep 6
        // characters, which include the sub-command byte.
        if (mBluetoothBean != null && mBluetoothBean.isSimpleAttendance()) {
            if (dataCmd != null && dataCmd.length() >= 16){
                cmdType = dataCmd.substring(12 , 16 );
            }
         } else {
            if (dataCmd != null && dataCmd.length() >= 18){
                cmdType = dataCmd.substring(12 , 18 );
            }
        }
    }

    private String parseData(String dataCmd) {
        // Needs at least the 16-character header plus two more bytes. The payload leaves out the
        // last byte and is decrypted only on AES locks.
        if (dataCmd.length() >= 20) {
            String data = dataCmd.substring(16, dataCmd.length() - 2);
            data = mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt() ? getDecryptData(key ,data) : data;
            return data;
        } else {
            return null;
        }
    }

    @Override
    public void parseCmd(String dataCmd) {
        String data = parseData(dataCmd);
        // A payload of one byte (a 20-character plain reply) has no status byte: a failure.
        if (!TextUtils.isEmpty(data) && data.length() >= 4) {
            // Payload byte 0 is the echoed sub-command, which isCommandRight checks, and byte 1 is
            // the status.
            String value = data.substring(2 , 4 );
            if (MessageManage.SUCCESS.equals(value)){
                sucess = true;//删除guest密码成功
                LogUtils.log(R.string.log_instruction_success);
            } else {
                sucess = false;
                LogUtils.log(R.string.log_instruction_failure);
            }
        } else {
            sucess = false;
        }
    }

    @Override
    public void onErrorCmd(String errorCode, String errorStr) {
        // An FF error code hides the error message from the user; any other code leaves
        // isShowErrorInfo as it is.
        if (!TextUtils.isEmpty(errorCode) && errorCode.equalsIgnoreCase("FF")) {
            isShowErrorInfo = false;
        }
    }

    //记录指令内容日志
    private void printLogger(String masterCodeHex, String maseterCodeLen, String pwd, String pwdId, int enType) {
        DeleteGuestPwdCmdPack pack = new DeleteGuestPwdCmdPack();
        pack.setCmd("23");
        pack.setMasterCode(masterCodeHex);
        pack.setMasterCodeLength(maseterCodeLen);
        pack.setEncryptType(enType);
        pack.setPwd(pwd);
        pack.setPwdId(pwdId);
        //记录日志
        LogUtils.logDebug(R.string.logger_delete_guest_pwd_cmd, pack.encrypt());
        //记录操作指令
        LogUtils.logInfo(R.string.log_delete_guest_instruction);
    }

    //删除密码
    public BleData getData(BluetoothBean mBluetoothBean, String pwd, String id) {
        this.mBluetoothBean = mBluetoothBean;
        String masterCodeHex = getEncryptMasterCode(mBluetoothBean);
        int enType = getEncryptType(mBluetoothBean);
        int masterCodeLen = masterCodeHex.length() / 2;
        String maseterCodeLen = "" + (masterCodeLen);
        String pwdHex = HexUtils.stringToHex(pwd);
        String idHex = DataUtils.decimalToHex(id);

        //记录日志
        printLogger(masterCodeHex, maseterCodeLen, pwd, id, enType);
        //生成删除密码指令
        AESBean result;
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            String random = LockerConfig.getBleAesRandomNumbers(this.mBluetoothBean.getUuid());
            boolean isSimpleAttendance = this.mBluetoothBean.isSimpleAttendance();
            if (isSimpleAttendance){
                // An id that is not a decimal integer silently becomes 0.
                int newId = 0;
                try {
                    newId = Integer.parseInt(id);
                } catch (Exception ignored) {}
                String cmdId = "4D";
                // This format sends password type 1, length 0 and the numeric id, without the
                // password itself.
                String pwdLenStr = getCmdLenString(0);
                String pwdId = getCmdLenString(newId);
                String pwdType = "1";

                result = HexUtils.buildAesBean(cmdId,
                        maseterCodeLen, masterCodeHex, pwdType, pwdLenStr, pwdId, random);
                key = getAESKey(mBluetoothBean);
                String in = HexUtils.aesEncrypt(key, result.getContent());
                LogUtils.i("tomLin","删除密码指令:" + cmdId);
                return addBleData(in, enType, result.getZeroPadding(), cmdId);
            } else if (this.mBluetoothBean.isSupport500GroupPassword()){

                int intPwdId = 0;
                try {
                    intPwdId = Integer.parseInt(id);
                } catch (Exception ignored) {
                }
                // Id 0, including an id that failed to parse, selects sub-command 02; any other id
                // selects 03. For example, "15" gives 03 with id 15.
                String delGuestCmd = intPwdId == 0 ? "02" : "03";
                result = HexUtils.buildAesBean("A6", delGuestCmd,
                        maseterCodeLen, masterCodeHex, pwdHex, getCmdLenString(intPwdId), random);
                key = getAESKey(mBluetoothBean);
                String in = HexUtils.aesEncrypt(key, result.getContent());
                LogUtils.i("tomLin","删除密码指令:" + "166");
                return addBleData(in, enType, result.getZeroPadding(), "A6");
            } else {
                // The id goes as hex from decimalToHex, and sub-command 3 is also passed to
                // addBleData.
                result = HexUtils.buildAesBean("2", "3",
                        maseterCodeLen, masterCodeHex, pwdHex, idHex, random);
                key = getAESKey(mBluetoothBean);
                String in = HexUtils.aesEncrypt(key, result.getContent());
                LogUtils.i("tomLin","删除密码指令:" + 2);
                return addBleData(in, enType, result.getZeroPadding(), "2", 3);
            }
        } else {
            byte[] data = HexUtils.buildBytes("2",
                    "3", maseterCodeLen, masterCodeHex, pwdHex, idHex);
            // buildBytes can return null, and then no frame is produced.
            if (data == null) return null;
            // Non-AES frames are encrypted with a key derived from the master code rather than
            // with the AES key.
            return addBleData(HexUtils.encrypt(data, DataUtils.toEncryptKey(masterCodeHex)), enType, "2", 3);
        }
    }

    @Override
    public boolean isCommandRight() {
        String data = parseData(receCmd);

        String targetCmd = "";
        if (!TextUtils.isEmpty(data)) {
            // A reply matches when its echoed sub-command is 03 (giving 0A0203), or when its type
            // is 4D or A6.
            targetCmd = "0A02" + data.substring(0 , 2);
        } else {
            targetCmd = "0A02";
        }

        return "0A0203".equalsIgnoreCase(targetCmd) || "0A4D".equalsIgnoreCase(cmdType)
                || (cmdType != null && cmdType.regionMatches(true, 0, "0AA6", 0, 4));
    }

    @Override
    public String toString() {
        return "DeleteGuestPwdCmd{} " + super.toString();
    }
}
