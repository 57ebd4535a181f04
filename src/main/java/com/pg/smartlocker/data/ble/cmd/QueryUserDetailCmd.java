/*
 * Reads the sensors a user of a simple-attendance lock owns. Request, command C4 (AES): the user
 * number (2 bytes, low first). Reply 0AC4: status, then the user's cards as a sensor list (see
 * SensorRecords), kept in getUserDetailBean().rfidList.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.ble.BleData;

import java.util.ArrayList;
import java.util.List;

public class QueryUserDetailCmd extends Cmd {
    public static final String CMD = "C4";

    private UserDetailBean userDetailBean;

    public BleData getData(BluetoothBean bean, int userNo) {
        return aesRequest(bean, CMD, intToLittleHex(userNo));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            UserDetailBean bean = new UserDetailBean();
            bean.rfidList.addAll(SensorRecords.parse(data, 0));
            userDetailBean = bean;
        }
    }

    public UserDetailBean getUserDetailBean() {
        return userDetailBean;
    }

    /** What the lock holds for one user. */
    public static class UserDetailBean {
        public final List<SensorBean> rfidList = new ArrayList<>();
    }
}
