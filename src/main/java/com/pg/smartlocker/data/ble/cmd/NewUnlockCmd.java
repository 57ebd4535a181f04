/*
 * Lock/unlock for locks with the new command set. Request, command BB (AES): the channel byte
 * (0 Bluetooth, 1 relayed by the hub), the command byte, the user id and admin id (2 bytes each,
 * high first), passcode length and digits, and the current time (yy MM dd HH mm) the lock logs the
 * event with. Reply: see UnlockCmd.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class NewUnlockCmd extends UnlockCmd {
    public static final String CMD = "BB";

    @Override
    protected String getCmdId() {
        return CMD;
    }

    public BleData getDataForBluetooth(BluetoothBean bean, String pwd, String command) {
        return getData(bean, 0, pwd, command);
    }

    public BleData getDataForHub(BluetoothBean bean, String pwd, String command) {
        return getData(bean, 1, pwd, command);
    }

    private BleData getData(BluetoothBean bean, int channel, String pwd, String command) {
        mBluetoothBean = bean;
        String code = pwd == null ? "" : pwd;
        return aesRequest(bean, CMD, hex1(channel), commandHex(command), getUserId(bean.getUserId(), bean.getAdminId()),
                hex1(code.length()), digitsHex(code), timeHex(System.currentTimeMillis() / 1000));
    }
}
