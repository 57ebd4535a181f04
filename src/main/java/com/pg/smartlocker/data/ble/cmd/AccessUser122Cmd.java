/*
 * Reads the lock's user table page by page. getData builds an encrypted request for entries
 * starting at a given index, and parseCmd decrypts each reply and appends every user record in it
 * to cmdResList. getData stores the lock in mBluetoothBean and the AES key in key. parseCmd needs
 * both: the key to decrypt, and the bean to know whether records carry the extra association
 * fields. The list is created once and never cleared, so pages build up on one instance; isEnd
 * turns true once a reply's index reaches its total.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.clj.fastble.utils.HexUtil;
import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.common.CommonKt;
import com.pg.smartlocker.data.access.AccessUserCmdRes;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.ByteBufferUtil;
import com.pg.smartlocker.utils.HexUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 获取管理用户信息指令，支持多批次，直到hasNext为true
 */
public class AccessUser122Cmd extends Cmd {
    /**
     * Created on the first decrypted reply and grown by every later one; null before any reply
     * arrives.
     */
    private List<AccessUserCmdRes> cmdResList = null;
    /**
     * True once a reply's pos is at least its sum; read through isEnd.
     */
    private  boolean hasNext = false;

    @Override
    public void getCmdType(String cmdString) {
        // Type field is characters 12–16; shorter or null input keeps the previous cmdType.
        if (cmdString!=null && cmdString.length() >= 16) {
            cmdType = cmdString.substring(12, 16);
        }
    }

    @Override
    public boolean isCommandRight() {
        // Case-insensitive, so "0a7a" also matches.
        return "0A7A".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String cdmStrError, String errorStatus) {

    }

    @Override
    public void parseCmd(String cdmStr) {
        // The header is 16 characters and the checksum 2, so at least 19 characters are needed.
        if (!TextUtils.isEmpty(cdmStr) && 16 < cdmStr.length() - 2) {
            //去除包头和校验
            String encryptStr = cdmStr.substring(16, cdmStr.length() - 2);

            String decryptStr = getDecryptData(key, encryptStr);
            if (!TextUtils.isEmpty(decryptStr) && decryptStr.length() >= 2) {
                // Created here, so any reply that decrypts to two or more characters leaves a
                // list, even one with no records.
                if (cmdResList == null) {
                    cmdResList = new ArrayList<>();
                }

                if (decryptStr.length() >= 8) {
                    //解析解密后的指令
                    //sum代表总个数
                    String sumStr = decryptStr.substring(0, 2);
                    // Header layout: 0–2 sum, 2–4 pos, 4–8 user total, 8–12 users in this reply;
                    // records start at 12.
                    int sum = Integer.parseInt(sumStr, 16);
                    //pos代表读取的用户条目索引
                    String posStr = decryptStr.substring(2, 4);
                    int pos = Integer.parseInt(posStr, 16);

                    //userSum读取到的用户总条数
                    byte[] userSum = HexUtil.hexStringToBytes(decryptStr.substring(4, 8));
                    short userSumShort = ByteBufferUtil.bytesToShort(userSum);

                    //curUserNumber本次读取到的用户条数
                    byte[] curUserNumber = HexUtil.hexStringToBytes(decryptStr.substring(8, 12));
                    short curUserNumberShort = ByteBufferUtil.bytesToShort(curUserNumber);

                    //pos >= sum 时表示数据已读取完
                    hasNext = !(pos < sum);
                    String curUserRawData = decryptStr.substring(12);
                    if (curUserRawData.length() >= 12) {
                        // Loops curUserNumberShort times and cuts each record off the front of
                        // curUserRawData, so the next record always starts at index 0.
                        for (int i = 0; i < curUserNumberShort; i++) {


                            //        拆分出一个指令内的所有用户 包含的密码个数是不一样的
                            byte[] pwd = HexUtil.hexStringToBytes(curUserRawData.substring(0, 4));
                            // Record layout: 0–4 pwdId, 4–8 userId, 8–12 adminId, 12–14 password
                            // byte count L, then 2L password characters, 4 for fingerprint count,
                            // 4 for RFID count, 2 for multiple verification and 2 for user type.
                            short pwdId = ByteBufferUtil.bytesToShort(pwd);

                            byte[] adminId = HexUtil.hexStringToBytes(curUserRawData.substring(8, 12));
                            long adminUserId = ByteBufferUtil.bytesToShort(adminId);

                            byte[] u = HexUtil.hexStringToBytes(curUserRawData.substring(4, 8));
                            long userId = ByteBufferUtil.bytesToShort(u);

                            int pwdLength = Integer.parseInt(curUserRawData.substring(12, 14), 16);
                            // A zero count gives an empty password and no characters to skip.
                            String password = pwdLength > 0 ? getEvenString(curUserRawData.substring(14, 14 + pwdLength * 2)) : "";

                            byte[] fingerprint = HexUtil.hexStringToBytes(curUserRawData.substring(14 + pwdLength * 2, 18 + pwdLength * 2));
                            short fingerprintNumber = ByteBufferUtil.bytesToShort(fingerprint);

                            byte[] rfid = HexUtil.hexStringToBytes(curUserRawData.substring(18 + pwdLength * 2, 22 + pwdLength * 2));
                            short rfidNumber = ByteBufferUtil.bytesToShort(rfid);

                            String multipleVerificationS = curUserRawData.substring(22 + pwdLength * 2, 24 + pwdLength * 2);
                            int multipleVerification = Integer.parseInt(multipleVerificationS, 16);

                            String userTypeS = curUserRawData.substring(24 + pwdLength * 2, 26 + pwdLength * 2);
                            int userType = Integer.parseInt(userTypeS, 16);

                            // These defaults of -1 and 0 stay in place when the bean is null or
                            // lacks the multi-user authentication layout.
                            long associatedUseId = -1;
                            long associatedAdminId = -1;
                            int multiUserAuthenticationState = 0;
                            int hostageAlarmState = 0;
                            // With that support, each record carries 12 more characters: the
                            // associated user id, the associated admin id, and two one-byte
                            // states.
                            if(mBluetoothBean!=null && mBluetoothBean.is122CmdSupportMultiUserAuthentication()){

                                String associatedUseIdS = curUserRawData.substring(26 + pwdLength * 2, 30 + pwdLength * 2);
                                associatedUseId = ByteBufferUtil.bytesToShort(HexUtil.hexStringToBytes(associatedUseIdS));

                                String associatedAdminIdS = curUserRawData.substring(30 + pwdLength * 2, 34 + pwdLength * 2);
                                associatedAdminId = ByteBufferUtil.bytesToShort(HexUtil.hexStringToBytes(associatedAdminIdS));

                                String multiUserAuthenticationStateS = curUserRawData.substring(34 + pwdLength * 2, 36 + pwdLength * 2);
                                multiUserAuthenticationState =  Integer.parseInt(multiUserAuthenticationStateS, 16);
                                // Any value but 1 is stored as 0, e.g. 0x02 becomes 0.
                                if(multiUserAuthenticationState != 1){
                                    multiUserAuthenticationState = 0;
                                }

                                String hostageAlarmStateS = curUserRawData.substring(36 + pwdLength * 2, 38 + pwdLength * 2);
                                hostageAlarmState =  Integer.parseInt(hostageAlarmStateS, 16);
                                if(hostageAlarmState != 1){
                                    hostageAlarmState = 0;
                                }

                                // A record is 38 + 2L characters here and 26 + 2L otherwise; e.g.
                                // L = 4 gives 46 or 34.
                                curUserRawData = curUserRawData.substring(38 + pwdLength * 2);
                            }else {
                                curUserRawData = curUserRawData.substring(26 + pwdLength * 2);
                            }

                            // Passes an empty string in the slot after the user type.
                            AccessUserCmdRes cmdRes = new AccessUserCmdRes(pwdId, userId, adminUserId, password, fingerprintNumber, rfidNumber, multipleVerification, userType, "",
                                    associatedUseId,associatedAdminId, multiUserAuthenticationState);
                            cmdResList.add(cmdRes);

                            // The password is masked in the log; only whether it is empty shows.
                            LogUtils.logDebug("sum:" + sum +
                                    "\tpos:" + pos +
                                    "\tuserSum:" + userSumShort +
                                    "\tcurUserNumber:" + curUserNumberShort +
                                    "\tpwdId:" + pwdId +
                                    "\tadminUserId:" + adminUserId +
                                    "\tuserId:" + userId +
                                    "\tpwdLength:" + pwdLength +
                                    "\tpassword:" + (TextUtils.isEmpty(password) ? "" : "******") +
                                    "\tfpNumber:" + fingerprintNumber +
                                    "\trfidNumber:" + rfidNumber +
                                    "\tmultipleVerification:" + multipleVerification +
                                    "\tuserType:" + userType +
                                    "\tuserTypeBinary :" + CommonKt.toBinaryString(userType) +
                                    "\tassociatedUseId :" + associatedUseId +
                                    "\tassociatedAdminId :" + associatedAdminId +
                                    "\tmultiUserAuthenticationState :" + multiUserAuthenticationState +
                                    "\thostageAlarmState :" + hostageAlarmState );
                        }

                    }
                }
            }

        } else {
            sucess = false;
        }

    }

    public List<AccessUserCmdRes> getCmdResList() {
        return cmdResList;
    }

    /**
     * Stores the lock in mBluetoothBean so parseCmd can check its layout flag.
     */
    public BleData getData(BluetoothBean accessUser, int pos) {

        mBluetoothBean = accessUser;

        String encryptMasterCode = getEncryptMasterCode(accessUser);
        int encryptType = getEncryptType(accessUser);
        String randomNumbersString = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
        String masterCodeLength = "" + encryptMasterCode.length() / 2;

        //pos代表从该用户条目索引开始读
        String posStr = Integer.toHexString(pos);
        String userId = getUserId(accessUser);
        printLogger(encryptMasterCode, masterCodeLength, encryptType, pos, userId);

        // pos goes out as unpadded hex, e.g. 10 becomes "a", followed by the user id and the
        // random numbers stored for this lock's UUID.
        AESBean mAESBean = HexUtils.buildAESBean("7A", masterCodeLength, encryptMasterCode, posStr,
                userId, randomNumbersString);
        // The key is kept in the shared field for decrypting the reply.
        String encript = HexUtils.aesEncrypt(key = getAESKey(mBluetoothBean), mAESBean.getContent());

        BleData mBleData = addBleData(encript, encryptType, mAESBean.getZeroPadding(), "7A");


        return mBleData;
    }

    /**
     * Copies the request fields into a pack and logs its encrypt() output at debug level.
     */
    private void printLogger(String masterCode, String masterCodeLength, int encryptType, int pos, String userId) {
        AccessUser122CmdPack mPack = new AccessUser122CmdPack();
        mPack.setCmd("7A");
        mPack.setMasterCode(masterCode);
        mPack.setMasterCodeLength(masterCodeLength);
        mPack.setEncryptType(encryptType);
        mPack.setPos(Integer.toHexString(pos));
        mPack.setUserId(userId);

        LogUtils.logDebug(R.string.logger_new_access_user_122_cmd, mPack.encrypt());
    }

    /**
     * Returns hasNext: true once the last reply's pos reached its sum, false before any reply.
     */
    public boolean isEnd() {
        return  hasNext;
    }

    /**
     * Holder for the two request fields shown in the debug log.
     */
    public static class AccessUser122CmdPack extends CmdPack {
        private String pos;
        private String userId;

        public String getPos() {
            return pos;
        }

        public String getUserId() {
            return userId;
        }

        public void setPos(String pos) {
            this.pos = pos;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

}
