/*
 * Reads the lock's history of unlocks with one-time access codes (OAC): the SyncUnlockRecordCmd
 * request and reply under command C2. Its records are new-OAC unlocks.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;

import java.util.ArrayList;

public class QueryOACUnlockRecordCmd extends SyncUnlockRecordCmd {
    public static final String CMD = "C2";

    public QueryOACUnlockRecordCmd(BluetoothBean bean) {
        super(bean);
    }

    @Override
    protected String getCmdId() {
        return CMD;
    }

    public ArrayList<LockerRecordBean> getOacUnlockRecordArrayList() {
        ArrayList<LockerRecordBean> records = getRecordList();
        for (LockerRecordBean record : records) {
            record.setNewOAC(true);
        }
        return records;
    }
}
