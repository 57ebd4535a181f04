/*
 * Guides the lock through learning its handle direction. Request, command D2 (AES): phase byte
 * (0 start, 1 step, 2 end), direction byte, step byte. Reply 0AD2 (also sent by the lock on its
 * own as the user turns the handle): status, the step the lock reached (getStep), e.g. 241-243
 * while turning and 254 when done.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class StartHandleCmd extends Cmd {
    public static final String CMD = "D2";

    private int step = -1;

    public BleData getStarData(BluetoothBean bean, int direction) {
        return aesRequest(bean, CMD, hex1(0), hex1(direction), hex1(0));
    }

    public BleData getStepData(BluetoothBean bean, int direction, int step) {
        return aesRequest(bean, CMD, hex1(1), hex1(direction), hex1(step));
    }

    public BleData getEndData(BluetoothBean bean) {
        return aesRequest(bean, CMD, hex1(2), hex1(0), hex1(0));
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess && data.length() >= 2) {
            step = intAt(data, 0, 2);
        }
    }

    public int getStep() {
        return step;
    }
}
