/*
 * Sets the lock's time zone as an offset from GMT. Request, command D1 (AES): sign byte (0 east,
 * 1 west), whole hours, minutes. Reply 0AD1: status.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class SetTimeZoneCmd extends Cmd {
    public static final String CMD = "D1";

    public BleData getSetData(BluetoothBean bean, float gmtHours) {
        int minutes = Math.round(Math.abs(gmtHours) * 60);
        return aesRequest(bean, CMD, hex1(gmtHours < 0 ? 1 : 0), hex1(minutes / 60), hex1(minutes % 60));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        parseStatus();
    }
}
