/*
 * Builds the encrypted request that adds or deletes a lock user, and decodes the lock's reply.
 * Each request builder stores the target BluetoothBean in mBluetoothBean and the AES key in key.
 * parseCmd decrypts the reply with that same key, so a request must be built on the instance
 * before its reply is parsed. getCmdType pulls the reply's type field and isCommandRight checks
 * it. parseCmd sets status and sucess, and for a mode-1 reply it also creates the
 * AccessUser115CmdRes; the loggers only copy request fields into a pack for debug output.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.data.access.AccessUser115CmdReq;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.cmd.AccessUser115CmdRes;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.data.config.MessageManage;
import com.pg.smartlocker.utils.ByteBufferUtil;
import com.pg.smartlocker.utils.HexUtils;

public class AccessUser115Cmd extends Cmd {
    /**
     * Mode sent in the request; Integer.toHexString turns 0x01 into "1" and 0x02 into "2", with no
     * zero padding.
     */
    private static final int POST_MODE = 0x01;
    private static final int DELETE_MODE = 0x02;
    /**
     * Two-character hex status from the last decrypted reply; stays null until a reply decrypts to
     * at least two characters.
     */
    private String status;
    /**
     * Set only by the first successful mode-1 reply; later replies leave it as is, because it is
     * created only while null.
     */
    private AccessUser115CmdRes accessUser115CmdRes;

    @Override
    public void getCmdType(String cdmStr) {
        // The type field is characters 12–16 of the hex reply; null or shorter input leaves the
        // previous cmdType in place.
        if (cdmStr!=null && cdmStr.length() >= 16) {
            cmdType = cdmStr.substring(12, 16);
        }
    }

    @Override
    public boolean isCommandRight() {
        // Compares case-insensitively, so "0a73" also matches.
        return "0A73".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String cdmStrError, String errorStatus) {

    }

    @Override
    public void parseCmd(String cdmStr) {
        // Needs more than 18 characters, a 16-character header plus a 2-character checksum; e.g. a
        // 50-character reply leaves 32 encrypted characters.
        if (!TextUtils.isEmpty(cdmStr) && 16 < cdmStr.length() - 2) {
            //去除包头和校验
            String encryptStr = cdmStr.substring(16, cdmStr.length() - 2);

            String decryptStr = getDecryptData(key, encryptStr);
            // An empty or one-character result leaves both sucess and status untouched.
            if (!TextUtils.isEmpty(decryptStr) && decryptStr.length() >= 2) {
                status = decryptStr.substring(0, 2);
                // Any status other than MessageManage.STATUS_SUCCESS marks the command failed,
                // whatever else the reply holds.
                if (MessageManage.STATUS_SUCCESS.equals(status)) {
                    // A success reply shorter than 40 characters still counts as success but
                    // yields no AccessUser115CmdRes.
                    if (decryptStr.length() >= 40) {
                        // Decrypted layout: 0–2 status, 2–4 mode, 4–6 type, 6–10 pwdId, 10–14
                        // userId, 14–18 adminId, 18–28 start date, 28–38 end date, 38–40 password
                        // byte count, then the password. Only mode 1 is decoded.
                        int mode = Integer.parseInt(decryptStr.substring(2, 4), 16);
                        if (mode == 1) {
                            int type = Integer.parseInt(decryptStr.substring(4, 6), 16);
                            byte[] pwd = HexUtil.hexStringToBytes(decryptStr.substring(6, 10));
                            short pwdId = ByteBufferUtil.bytesToShort(pwd);

                            byte[] adminId = HexUtil.hexStringToBytes(decryptStr.substring(14, 18));
                            long adminUserId = ByteBufferUtil.bytesToShort(adminId);

                            byte[] u = HexUtil.hexStringToBytes(decryptStr.substring(10, 14));
                            long userId = ByteBufferUtil.bytesToShort(u);

                            String startDate = decryptStr.substring(18,28);
                            String endDate = decryptStr.substring(28,38);

                            // The count is in bytes, so the password spans twice as many hex
                            // characters; e.g. "06" gives characters 40–52.
                            int pwdLength = Integer.parseInt(decryptStr.substring(38, 40), 16);
                            String password = decryptStr.substring(40, 40 + pwdLength * 2);
                            password = getEvenString(password);

                            if (accessUser115CmdRes == null) {
                                accessUser115CmdRes = new AccessUser115CmdRes(type,pwdId,userId,adminUserId,startDate,endDate,password);
                            }

                            // The password is masked in the log; only whether it is empty shows.
                            LogUtils.logDebug("mode:" + mode + "\ttype:" + type + "\tpwdId:" + pwdId + "\tadminUserId:" + adminUserId + "\tuserId:" + userId + "\tstartDate:" + startDate + "\tendDate:" + endDate + "\tpwdLength:" + pwdLength + "\tpassword:" + (TextUtils.isEmpty(password) ? "" : "******"));
                        }
                    }
                    sucess = true;
                    LogUtils.log(R.string.log_instruction_success);
                } else {
                    sucess = false;
                    LogUtils.log(R.string.log_instruction_failure);
                }
            }
        } else {
            sucess = false;
        }
    }

    /** The lock answered "wait" (status 02): its final reply for this user comes later. */
    public boolean isWait() {
        return "02".equals(status);
    }

    public boolean isUnSupportDeleteUser() {
        return getErrorCode() ==  0xf1;
    }

    public BleData getData(AccessUser accessUser) {
        // Converts the AccessUser into an AccessUser115CmdReq and sends it in post mode.
        return getPostData(AccessUser115CmdReq.Companion.fromAccessUser(accessUser));
    }

    public BleData deleteUserData(AccessUser accessUser) {
        // The delete request takes its lock and ids straight from the AccessUser, without the
        // request conversion.
        return getDeleteData(accessUser);
    }

    public BleData deletePasscodeData(AccessUser accessUser) {
        // Post-mode request with an empty password, so getPostData sends length "0" and no encoded
        // passcode.
        return getPostData(AccessUser115CmdReq.Companion.fromAccessUserWithPassword(accessUser, ""));
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public BleData getData(AccessUser115CmdReq req) {
        return getPostData(req);
    }

    public AccessUser115CmdRes getAccessUser115CmdRes() {
        return accessUser115CmdRes;
    }

    /**
     * 新的添加或删除用户的指令
     *
     * @param accessUser
     */
    private BleData getPostData(AccessUser115CmdReq accessUser) {
        String encryptMasterCode = getEncryptMasterCode(mBluetoothBean = accessUser.getBluetoothBean());
        int encryptType = getEncryptType(mBluetoothBean);
        String randomNumbersString = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        // Byte length as a decimal string, e.g. a 12-character hex master code gives "6".
        String masterCodeLength = "" + encryptMasterCode.length() / 2;
        long userIdMy = accessUser.getUserId();
        long adminIdMy = accessUser.getAdminId();
        String passcode = accessUser.getPassword();
        int type = accessUser.getType();
        int pwdId = accessUser.getPwdId();

        String data = accessUser.getDate();
        int length = 0;
        String strPasscode = "";
        // With a null or empty password, length stays 0 and strPasscode stays empty.
        if (passcode != null && !TextUtils.isEmpty(passcode)) {
            // Counts the characters of the plain password, not of its encoded form; e.g. "123456"
            // gives 6, sent as "6", and 12 would be sent as "c".
            length = passcode.length();
            strPasscode = HexUtils.encodePasscode(passcode);
        }

        // Sent as a decimal string, unlike the hex fields around it.
        String multipleVerification =  String.valueOf(accessUser.getMultipleVerification());

        String userId     = getUserId(userIdMy, adminIdMy);
        String modeString = Integer.toHexString(POST_MODE);
        String typeString = Integer.toHexString(type);
        // pwdId goes out through intToLittleHex, while the log pack shows it as plain hex.
        String pwdString  = intToLittleHex(pwdId);

        String lenghString = Integer.toHexString(length);
        printPostLogger(encryptMasterCode, masterCodeLength, encryptType, POST_MODE, type, pwdId, userIdMy, adminIdMy, data, passcode, multipleVerification);
        AESBean aesBean = HexUtils.buildAESBean("73", masterCodeLength, encryptMasterCode, modeString, typeString, pwdString, userId, data, lenghString, strPasscode, multipleVerification, randomNumbersString);
        // The key is saved in the shared field here, before encrypting, so the matching reply can
        // be decrypted with it.
        String encript = HexUtils.aesEncrypt(key = getAESKey(mBluetoothBean), aesBean.getContent());

        // Wraps the ciphertext with the encrypt type and the zero padding from the AESBean, under
        // command "73".
        return addBleData(encript, encryptType, aesBean.getZeroPadding(), "73");
    }

    private BleData getDeleteData(AccessUser accessUser) {

        // Takes the lock from getBluetooth() and the type from getUserType().getValue(), and sends
        // no date, password or multiple verification.
        String encryptMasterCode = getEncryptMasterCode(mBluetoothBean = accessUser.getBluetooth());
        int encryptType = getEncryptType(mBluetoothBean);
        String randomNumbersString = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        String masterCodeLength = "" + encryptMasterCode.length() / 2;
        int pwdId = accessUser.getPwdId();
        int type = accessUser.getUserType().getValue();
        String userId = getUserId(accessUser);
        printDeleteLogger(encryptMasterCode, masterCodeLength, encryptType, DELETE_MODE, type, pwdId, accessUser.getUserId(), accessUser.getAdminUserId());
        String modeString = Integer.toHexString(DELETE_MODE);
        String typeString = Integer.toHexString(type);
        String pwdString = intToLittleHex(pwdId);

        AESBean aesBean = HexUtils.buildAESBean("73", masterCodeLength, encryptMasterCode, modeString, typeString, pwdString, userId, randomNumbersString);
        String encript = HexUtils.aesEncrypt(key = getAESKey(mBluetoothBean), aesBean.getContent());

        return addBleData(encript, encryptType, aesBean.getZeroPadding(), "73");
    }

    /**
     * Delete request built from a BluetoothBean alone. Its pwdId must be a decimal string, or
     * Integer.parseInt throws NumberFormatException.
     */
    public BleData getDeleteData(BluetoothBean bluetoothBean) {
        mBluetoothBean = bluetoothBean;

        String encryptMasterCode = getEncryptMasterCode(bluetoothBean);
        int encryptType = getEncryptType(mBluetoothBean);
        String masterCodeLength = "" + encryptMasterCode.length() / 2;
        int pwdId = Integer.parseInt(bluetoothBean.getPwdId());
        int type = bluetoothBean.getUserType();
        String userId = getUserId(bluetoothBean.getUserId(), bluetoothBean.getAdminId());
        printDeleteLogger(encryptMasterCode, masterCodeLength, encryptType, DELETE_MODE, type, pwdId, bluetoothBean.getUserId(), bluetoothBean.getAdminId());
        String randomNumbersString = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        String modeString = Integer.toHexString(DELETE_MODE);
        String typeString = Integer.toHexString(type);
        String pwdString = intToLittleHex(pwdId);

        AESBean aesBean = HexUtils.buildAESBean("73", masterCodeLength, encryptMasterCode, modeString, typeString, pwdString, userId, randomNumbersString);
        String encript = HexUtils.aesEncrypt(key = getAESKey(mBluetoothBean), aesBean.getContent());

        return addBleData(encript, encryptType, aesBean.getZeroPadding(), "73");
    }

    /**
     * @param mode 增加POST_MODE  删除DELETE_MODE
     */
    private void printDeleteLogger(String masterCode, String masterCodeLength, int encryptType, int mode, int type, int pwdId, long userId, long adminUserId) {
        // Copies the delete request's plain fields into a pack and logs the pack's encrypt()
        // output at debug level. Ids are logged in decimal and pwdId in plain hex.
        AccessUserCmdPack pack = new AccessUserCmdPack();
        pack.setCmd("73");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        pack.setMode(Integer.toHexString(mode));
        pack.setType(Integer.toHexString(type));
        pack.setPwdId(Integer.toHexString(pwdId));
        pack.setUserId(String.valueOf(userId));
        pack.setAdminId(String.valueOf(adminUserId));

        LogUtils.logDebug(R.string.logger_new_access_user_cmd, pack.encrypt());
    }

    private void printPostLogger(String masterCode, String masterCodeLength, int encryptType, int mode, int type, int pwdId, long userId, long adminId,
                                 String date, String password, String multipleVerification) {
        // Same as the delete logger, plus the date, the plain password and multiple verification.
        AccessUserCmdPack pack = new AccessUserCmdPack();
        pack.setCmd("73");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        pack.setMode(Integer.toHexString(mode));
        pack.setType(Integer.toHexString(type));
        pack.setPwdId(Integer.toHexString(pwdId));
        pack.setUserId(String.valueOf(userId));
        pack.setAdminId(String.valueOf(adminId));
        pack.setDate(date);
        pack.setPassword(password);
        pack.setMultipleVerification(multipleVerification);

        LogUtils.logDebug(R.string.logger_new_access_user_cmd, pack.encrypt());
    }

    /**
     * Holder for the request fields shown in the debug log; every value is kept as a string.
     */
    public static class AccessUserCmdPack extends CmdPack {
        private String mode;
        private String type;
        private String pwdId;
        private String userId;
        private String adminId;
        private String date;
        private String password;
        private String multipleVerification;

        public String getAdminId() {
            return adminId;
        }

        public String getDate() {
            return date;
        }

        public String getMode() {
            return mode;
        }

        public String getMultipleVerification() {
            return multipleVerification;
        }

        public String getPassword() {
            return password;
        }

        public String getPwdId() {
            return pwdId;
        }

        public String getType() {
            return type;
        }

        public String getUserId() {
            return userId;
        }

        public void setAdminId(String adminId) {
            this.adminId = adminId;
        }

        public void setDate(String date) {
            this.date = date;
        }

        public void setMode(String mode) {
            this.mode = mode;
        }

        public void setMultipleVerification(String multipleVerification) {
            this.multipleVerification = multipleVerification;
        }

        public void setPassword(String password) {
            this.password = password;
        }

        public void setPwdId(String pwdId) {
            this.pwdId = pwdId;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }
}
