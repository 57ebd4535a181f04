/*
 * Reads the lock's history of lock/unlock events. Request, command D7 (AES): the number of
 * records the app already has (2 bytes, low first), so the lock sends the newer ones. Reply 0AD7:
 * status, record count byte, then per record: event id (4 bytes, low first), open type byte,
 * pwdId (2 bytes, low first), time (yy MM dd HH mm in the lock's zone). Replies are added to the
 * record list (receCmd or addData).
 */
package com.pg.smartlocker.data.ble.cmd;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.ble.BleData;
import com.pg.smartlocker.utils.TimeZoneUtil;

import java.util.ArrayList;
import java.util.Calendar;

public class SyncUnlockRecordCmd extends Cmd {
    public static final String CMD = "D7";

    private final ArrayList<LockerRecordBean> recordList = new ArrayList<>();

    public SyncUnlockRecordCmd(BluetoothBean bean) {
        mBluetoothBean = bean;
    }

    protected String getCmdId() {
        return CMD;
    }

    public BleData getData(BluetoothBean bean) {
        return aesRequest(bean, getCmdId(), intToLittleHex(recordList.size()));
    }

    /** Parses one reply frame into the record list. */
    public void addData(BleData bleData) {
        receCmd(bleData.getData());
    }

    @Override
    public boolean isCommandRight() {
        return isReplyOf(getCmdId());
    }

    @Override
    public void parseCmd(String cmdData) {
        String data = parseStatus();
        if (sucess) {
            parseRecords(data, 0);
        }
    }

    /** Adds the records of data from pos (the count byte) to the record list. */
    protected void parseRecords(String data, int start) {
        if (data.length() < start + 2) {
            return;
        }
        int count = intAt(data, start, 2);
        for (int i = 0, pos = start + 2; i < count && data.length() >= pos + 24; i++, pos += 24) {
            LockerRecordBean record = new LockerRecordBean();
            long eventId = littleAt(data, pos) | ((long) littleAt(data, pos + 4) << 16);
            record.setLockId((int) eventId);
            record.setOpenType(String.valueOf(intAt(data, pos + 8, 2)));
            record.setPwdId(String.valueOf(littleAt(data, pos + 10)));
            record.setOpenDate(String.valueOf(epochMillis(data.substring(pos + 14, pos + 24))));
            if (mBluetoothBean != null) {
                record.setUuid(mBluetoothBean.getUuid());
            }
            recordList.add(record);
        }
    }

    /** yy MM dd HH mm bytes in the lock's zone as epoch milliseconds (openDate holds milliseconds). */
    private long epochMillis(String hex) {
        Calendar calendar = Calendar.getInstance(TimeZoneUtil.getInstance().getTimeZoneFromBean(mBluetoothBean));
        calendar.clear();
        calendar.set(2000 + intAt(hex, 0, 2), intAt(hex, 2, 2) - 1, intAt(hex, 4, 2), intAt(hex, 6, 2), intAt(hex, 8, 2));
        return calendar.getTimeInMillis();
    }

    public ArrayList<LockerRecordBean> getRecordList() {
        return recordList;
    }

    public ArrayList<LockerRecordBean> getUnlockRecords() {
        return recordList;
    }
}
