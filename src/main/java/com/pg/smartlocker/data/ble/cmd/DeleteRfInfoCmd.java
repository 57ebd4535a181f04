/*
 * Builds command 80, which carries a batch of sensor user numbers, and reads how many entries the
 * lock reports as deleted. getData encodes a count followed by one number per SensorBean, then
 * encrypts with AES or with a key derived from the master code. It keeps the bean and the AES key
 * for parseCmd, so the two calls must be made in that order on one instance. Only replies of type
 * 0A80 are accepted. parseCmd records only deleteNum, which getDeleteNum returns.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.quarinor.smartlock.pro.R;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.AESBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.data.config.LockerConfig;
import com.pg.smartlocker.utils.DataUtils;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.SHA256Util;

import java.util.List;

public class DeleteRfInfoCmd extends Cmd {
    /**
     * Number of deleted entries reported by the lock. It stays 0 until a reply with at least four
     * payload characters is parsed, and shorter replies leave it unchanged.
     */
    private int deleteNum = 0;

    @Override
    public void getCmdType(String hex) {
        if (hex != null && hex.length() >= 16) {
            this.cmdType = hex.substring(12, 16);
        }
    }

    public BleData getData(BluetoothBean bean, List<SensorBean> list) {
        mBluetoothBean = bean;
        String masterCode = getEncryptMasterCode(bean);
        int encryptType = getEncryptType(bean);
        String masterCodeLength = (masterCode.length() / 2) + "";

        printLogger(masterCode, masterCodeLength, encryptType);

        // The payload carries the count first and then each user number, both encoded with
        // getCmdData, in list order. An empty list sends a count of 0 and no numbers.
        int count = list.size();
        StringBuilder builder = new StringBuilder();
        for (SensorBean sensorBean : list) {
            builder.append(getCmdData(sensorBean.getIntUserNo()));
        }
        String countStr = getCmdData(count);

        if (bean != null && bean.isSupportAesEncrypt()) {
            // The random number stored for this lock's UUID goes into the AES bean alongside the
            // command fields.
            String randomNumber = LockerConfig.getBleAesRandomNumbers(mBluetoothBean.getUuid());
            LogUtils.i("devTag", "批量删除rf:80");
            AESBean aesBean = HexUtils.buildAesBean("80", masterCodeLength, masterCode, countStr, builder.toString(), randomNumber);
            // The key is kept in this.key so that parseCmd can decrypt the reply with it.
            byte[] value = HexUtils.encryptAes(this.key = getAESKey(bean), aesBean.getContent());
            return addBleData(value, encryptType, aesBean.getZeroPadding(), "80");
        } else {
            byte[] cmdBytes = HexUtils.buildCmdBytes("80", masterCodeLength, masterCode, countStr, builder.toString());
            if (cmdBytes == null) {
                return null;
            }
            byte[] encData = HexUtils.encryptBytes(cmdBytes, DataUtils.getKeyBytes(masterCode));
            return addBleData(encData, encryptType, "80");
        }
    }

    @Override
    public boolean isCommandRight() {
        return "0A80".equalsIgnoreCase(cmdType);
    }

    @Override
    public void onErrorCmd(String cmd, String tipMsg) {
    }

    @Override
    public void parseCmd(String data) {
        // A reply with no payload after the 16 header characters and the last 2 characters returns
        // here and leaves deleteNum as it was.
        if (TextUtils.isEmpty(data) || 16 >= data.length() - 2) {
            return;
        }
        String realData = data.substring(16, data.length() - 2);
        if (mBluetoothBean != null && mBluetoothBean.isSupportAesEncrypt()) {
            realData = this.getDecryptData(this.key, realData);
        }
        if (realData.length() >= 4) {
            // The first two payload bytes hold the deleted count in hex. For example, "0003" gives
            // 3.
            String autoNumCountStr = realData.substring(0, 4);
            this.deleteNum = DataUtils.parseHexToInt(autoNumCountStr);
        }
    }

    private void printLogger(String masterCode, String masterCodeLength, int encryptType) {
        // Only the command and master-code fields are logged. The user number and pwd fields of
        // the pack are not set here.
        DeleteGuestPwdCmdPack pack = new DeleteGuestPwdCmdPack();
        pack.setCmd("80");
        pack.setMasterCode(masterCode);
        pack.setMasterCodeLength(masterCodeLength);
        pack.setEncryptType(encryptType);
        LogUtils.logDebug(R.string.logger_deleted_pwd_with_no_cmd, pack.encrypt());
    }

    @Override
    public String toString() {
        return "DeleteGuestPwdCmd{} " + super.toString();
    }

    public int getDeleteNum() {
        return deleteNum;
    }

    /**
     * Log pack that adds a user number and a pwd field. setPwd stores the SHA-256 hash of its
     * argument, so the field only ever holds the hash.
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
