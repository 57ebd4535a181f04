/*
 * Queries or sets how many seconds of video a camera lock records on motion. Request, command C0
 * (AES): mode byte (0 query, 1 set), seconds byte. Reply 0AC0: status, seconds byte (getTime).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class PirVideoTimeCmd extends Cmd {
    public static final String CMD = "C0";

    private int time;

    public BleData getSetData(BluetoothBean bean, int seconds) {
        return aesRequest(bean, CMD, hex1(1), hex1(seconds));
    }

    public BleData getQueryData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(0), hex1(0));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            time = intAt(data, 0, 2);
        }
    }

    public int getTime() {
        return time;
    }
}
