/*
 * Queries the handle direction and the other settings the handle set-up screen shows. Request,
 * command BC (AES): no fields. Reply 0ABC: status, handle direction byte.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class OtherQueryCmd extends Cmd {
    public static final String CMD = "BC";

    private int direction;

    public BleData getData(BluetoothBean bean) {
        return aesRequest(bean, CMD);
    }

    public int getDirection() {
        return direction;
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(CMD);
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            direction = intAt(data, 0, 2);
        }
    }
}
