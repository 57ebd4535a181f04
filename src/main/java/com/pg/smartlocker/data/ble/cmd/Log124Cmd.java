/*
 * Command 124 (0x7C, AES): reads the lock's history between two times page by page, for locks
 * with the 124 command. Request: start and end (yy MM dd HH mm in the lock's zone), the number of
 * records already read (2 bytes, low first). Reply 0A7C: status, the total number of records in
 * the window (2 bytes, low first), then the SyncUnlockRecordCmd record list of this page.
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.ble.BleData;

public class Log124Cmd extends SyncUnlockRecordCmd {
    public static final String CMD = "7C";

    private int total;

    public Log124Cmd(BluetoothBean bean) {
        super(bean);
    }

    @Override
    protected String getCmdId() {
        return CMD;
    }

    /** The next page of the window; times in epoch seconds (values in milliseconds are taken as such). */
    public BleData getData(BluetoothBean bean, long startTime, long endTime) {
        mBluetoothBean = bean;
        return aesRequest(bean, CMD, timeHex(seconds(startTime)), timeHex(seconds(endTime)),
                intToLittleHex(getRecordList().size()));
    }

    private static long seconds(long time) {
        return time > 100_000_000_000L ? time / 1000 : time;
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess && data.length() >= 4) {
            total = littleAt(data, 0);
            parseRecords(data, 4);
        }
    }

    public int getTotal() {
        return total;
    }

    /** True while the window has records not read yet. */
    public boolean hasNext() {
        return getRecordList().size() < total;
    }
}
