/*
 * Command 132 (0x84, AES): queries or sets how many digits user ids have on the lock and how long
 * it waits for them. Request: mode byte (0 query, 1 set), length byte, timeout byte (seconds).
 * Reply 0A84: status, length byte, timeout byte.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class QueryOrSetupUserIdLength132Cmd extends Cmd {
    public static final String CMD = "84";

    private int length;
    private int timeout;

    public BleData getData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(0), hex1(0), hex1(0));
    }

    public BleData getData(BluetoothBean bean, int length, int timeout) {
        return aesRequest(bean, CMD, hex1(1), hex1(length), hex1(timeout));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess && data.length() >= 4) {
            length = intAt(data, 0, 2);
            timeout = intAt(data, 2, 2);
        }
    }

    public int getLength() {
        return length;
    }

    public int getTimeout() {
        return timeout;
    }
}
