/*
 * Command 168 (0xA8, AES; locks where BluetoothBean.isSupportCmd168): the lock's on/off settings
 * that have no command of their own - item 1 child key (locks with isSupportOtherSettings), item 2
 * electronic lock (isSupportElectronicLockSetting). Request: action byte (0 query, 1 set), item
 * byte, state byte (1 on, 0 off; 0 in a query). Reply 0AA8: status, flags byte with bit (item - 1)
 * set for each item that is on.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class Settings168Cmd extends Cmd {
    public static final String CMD = "A8";
    public static final int ITEM_CHILD_KEY = 1;
    public static final int ITEM_ELECTRONIC_LOCK = 2;

    private int flags;

    public BleData getQueryData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(0), hex1(0), hex1(0));
    }

    public BleData getSetData(BluetoothBean bean, int item, boolean on) {
        return aesRequest(bean, CMD, hex1(1), hex1(item), hex1(on ? 1 : 0));
    }

    /** Whether the item is on, as the last reply told. */
    public boolean isOn(int item) {
        return item > 0 && (flags & (1 << (item - 1))) != 0;
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            flags = intAt(data, 0, 2);
        }
    }
}
