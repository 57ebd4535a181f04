/*
 * Command 134 (0x86, AES): lock/unlock with an e-badge. Request: lock type byte (1 unlocked,
 * 2 locked), the e-badge random number, start and end (yy MM dd HH mm, from epoch seconds), the
 * access user id (4 bytes, low first) and the open level / index byte. Reply: see UnlockCmd.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.UnlockEBadge134CmdRequest;
import com.pg.smartlocker.data.ble.BleData;

public class UnlockEBadge134Cmd extends UnlockCmd {
    public static final String CMD = "86";

    @Override
    protected String getCmdId() {
        return CMD;
    }

    public BleData getData(BluetoothBean bean, UnlockEBadge134CmdRequest request) {
        mBluetoothBean = bean;
        long userId = request.getUserId();
        return aesRequest(bean, CMD, hex1(request.getLockType().getValue()), request.getRandomNumber(),
                timeHex(request.getStartTime()), timeHex(request.getEndTime()),
                intToLittleHex((int) userId) + intToLittleHex((int) (userId >> 16)), hex1(request.getIndex()));
    }
}
