/*
 * Queries or sets which events the lock reports (pushes) and records video for, as LockState's
 * nine values. Request, command CB (AES): mode byte (0 query, 1 set), then LockState.toCmdData.
 * Reply 0ACB: status, then the lock's nine values in the same order, read into getLockState.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockState;
import com.pg.smartlocker.data.ble.BleData;

public class SetLockStateCmd extends Cmd {
    public static final String CMD = "CB";

    private LockState lockState = new LockState();

    public BleData getData(BluetoothBean bean, boolean query, LockState state) {
        return aesRequest(bean, CMD, hex1(query ? 0 : 1), state.toCmdData());
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (!sucess || data.length() < 18) {
            return;
        }
        LockState state = new LockState();
        state.updateToServer = intAt(data, 0, 2);
        state.rePushTime = intAt(data, 2, 2);
        state.setVideo(intAt(data, 4, 2));
        state.setPush1(intAt(data, 6, 2));
        state.setPush2(intAt(data, 8, 2));
        state.setPush3(intAt(data, 10, 2));
        state.value1 = intAt(data, 12, 2);
        state.value2 = intAt(data, 14, 2);
        state.value3 = intAt(data, 16, 2);
        lockState = state;
    }

    public LockState getLockState() {
        return lockState;
    }
}
