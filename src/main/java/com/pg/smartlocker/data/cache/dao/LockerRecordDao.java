/*
 * Unlock records of the account's locks (OpenLockerRecordList), scoped to the signed-in e-mail.
 * openDate holds milliseconds as text, so ranges compare it as a number.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockerRecordBean;
import com.pg.smartlocker.data.bean.MyTempLockerBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class LockerRecordDao {

    private static volatile LockerRecordDao instance;

    private final BeanTable<LockerRecordBean> table = new BeanTable<>("OpenLockerRecordList", LockerRecordBean.class,
            "relation_user_id", "relationUserId", "isSubUser", "subUser");

    public static LockerRecordDao getInstance() {
        if (instance == null) {
            synchronized (LockerRecordDao.class) {
                if (instance == null) {
                    instance = new LockerRecordDao();
                }
            }
        }
        return instance;
    }

    private static final String SAME_RECORD = "uuid = ? AND openDate = ? AND IFNULL(pwdId, '') = ?"
            + " AND IFNULL(openType, '') = ? AND lockId = ? AND userEmail = ?";

    /** SAME_RECORD's values for this record: lock, time, password, open type and record id. */
    private static String[] sameRecord(LockerRecordBean bean) {
        return new String[]{bean.getUuid(), bean.getOpenDate(), bean.getPwdId() == null ? "" : bean.getPwdId(),
                bean.getOpenType() == null ? "" : bean.getOpenType(), String.valueOf(bean.getLockId()),
                DaoSupport.email()};
    }

    /** The app's own row of an unlock, also once it took the lock's event id (insert). */
    private static final String SAME_APP_ROW = "uuid = ? AND openDate = ? AND IFNULL(pwdId, '') = ?"
            + " AND IFNULL(openType, '') = ? AND recordSource = 1 AND userEmail = ?";

    /**
     * The app's own row of an unlock it stored without the lock's event id (B7), of one kind, in a
     * minute or the few seconds after it the lock's reply takes.
     */
    private static final String APP_ROW_IN_MINUTE = "uuid = ? AND userEmail = ? AND lockId = 0 AND recordSource = 1"
            + " AND IFNULL(pwdId, '') = ? AND IFNULL(openType, '') = ? AND CAST(openDate AS INTEGER) BETWEEN ? AND ?";

    /**
     * Stores the record unless the same one (lock, time, password, open type, record id) is already
     * there, or it is the lock's record (to the minute) of an unlock the app stored itself without
     * the event id: the earliest such app row takes the record's event id, so each record joins one
     * row and is not stored again (nor is a copy of the row without the id, as the server gives it
     * back); check and insert are one step (synchronized), as several readers store at once.
     */
    public synchronized boolean insert(LockerRecordBean bean) {
        if (bean == null) {
            return false;
        }
        String[] same = sameRecord(bean);
        if (table.count(SAME_RECORD, same) > 0 || bean.getLockId() == 0L && bean.getRecordSource()
                && table.count(SAME_APP_ROW, same[0], same[1], same[2], same[3], same[5]) > 0) {
            return false;
        }
        long minute = bean.getLongOpenDate() / 60_000L * 60_000L;
        if (bean.getLockId() != 0L && !bean.getRecordSource()) {
            if (table.count("uuid = ? AND userEmail = ? AND lockId = ? AND recordSource = 1", same[0], same[5], same[4]) > 0) {
                return false;
            }
            ContentValues eventId = new ContentValues();
            eventId.put("lockId", bean.getLockId());
            if (table.update(eventId, "rowid = (SELECT rowid FROM " + table.getTable() + " WHERE " + APP_ROW_IN_MINUTE
                    + " ORDER BY CAST(openDate AS INTEGER) LIMIT 1)", same[0], same[5], same[2], same[3],
                    String.valueOf(minute), String.valueOf(minute + 64_999L)) > 0) {
                return false;
            }
        }
        return table.insert(bean);
    }

    public void saveRecords(List<LockerRecordBean> records) {
        if (records == null) {
            return;
        }
        for (LockerRecordBean record : records) {
            insert(record);
        }
    }

    public List<LockerRecordBean> queryByUuid(String uuid) {
        return table.query("uuid = ? AND userEmail = ?", new String[]{uuid, DaoSupport.email()}, "CAST(openDate AS INTEGER) DESC");
    }

    public ArrayList<LockerRecordBean> queryRecords(String uuid, long startTime, long endTime) {
        return new ArrayList<>(table.query("uuid = ? AND userEmail = ? AND CAST(openDate AS INTEGER) BETWEEN ? AND ?",
                new String[]{uuid, DaoSupport.email(), String.valueOf(startTime), String.valueOf(endTime)},
                "CAST(openDate AS INTEGER) DESC"));
    }

    /** The records of several locks in the range, newest first. */
    public ArrayList<LockerRecordBean> queryRecords(List<BluetoothBean> locks, long startTime, long endTime) {
        ArrayList<LockerRecordBean> all = new ArrayList<>();
        if (locks != null) {
            for (BluetoothBean lock : locks) {
                all.addAll(queryRecords(lock.getUuid(), startTime, endTime));
            }
        }
        all.sort((a, b) -> Long.compare(b.getLongOpenDate(), a.getLongOpenDate()));
        return all;
    }

    /**
     * Records that carry the lock's own event id (lockId, from locks that log with ids or send
     * their log over MQTT): one row per lock and event id; records without an id are kept as in
     * saveRecords.
     */
    public void saveMqttRecords(List<LockerRecordBean> records) {
        saveByEventId(records);
    }

    public void saveNewLockRecords(List<LockerRecordBean> records) {
        saveByEventId(records);
    }

    private synchronized void saveByEventId(List<LockerRecordBean> records) {
        if (records == null) {
            return;
        }
        for (LockerRecordBean record : records) {
            if (record.getLockId() == 0L) {
                insert(record);
            } else if (table.count("uuid = ? AND lockId = ? AND userEmail = ?", record.getUuid(),
                    String.valueOf(record.getLockId()), DaoSupport.email()) == 0) {
                insert(record);
            }
        }
    }

    /** Sub-user records are stored as rows of their own (isSubUser), beside the lock's copy. */
    public synchronized void saveSubUserRecords(List<LockerRecordBean> records) {
        if (records == null) {
            return;
        }
        for (LockerRecordBean record : records) {
            record.setSubUser(true);
            if (table.count(SAME_RECORD + " AND isSubUser = 1", sameRecord(record)) == 0) {
                table.insert(record);
            }
        }
    }

    /** For a long-term key without log permission: only the range's records of the key's own password id. */
    public List<LockerRecordBean> queryLongTermRecords(String uuid, long startTime, long endTime) {
        List<LockerRecordBean> own = new ArrayList<>();
        MyTempLockerBean key = null;
        for (MyTempLockerBean locker : MyTempLockerDao.getInstance().findByDeviceId(uuid)) {
            if (locker.isLongTerm()) {
                key = locker;
                break;
            }
        }
        if (key == null) {
            return own;
        }
        LockerRecordBean keyPwd = new LockerRecordBean();
        keyPwd.setPwdId(key.getPwdid());
        for (LockerRecordBean record : queryRecords(uuid, startTime, endTime)) {
            if (keyPwd.getIntPwdId() >= 0 && record.getIntPwdId() == keyPwd.getIntPwdId()) {
                own.add(record);
            }
        }
        return own;
    }

    /** The time of the newest stored record of the lock, 0 when there is none. */
    public long getLastOpenTime(String uuid) {
        List<LockerRecordBean> list = table.query("uuid = ? AND userEmail = ?", new String[]{uuid, DaoSupport.email()},
                "CAST(openDate AS INTEGER) DESC LIMIT 1");
        return list.isEmpty() ? 0L : list.get(0).getLongOpenDate();
    }

    /** Like getLastOpenTime, for records read from the lock itself (not from the server), uploaded or not. */
    public long getLastUnlockTime(String uuid) {
        List<LockerRecordBean> list = table.query("uuid = ? AND userEmail = ? AND IFNULL(fromService, 0) <> 1",
                new String[]{uuid, DaoSupport.email()}, "CAST(openDate AS INTEGER) DESC LIMIT 1");
        return list.isEmpty() ? 0L : list.get(0).getLongOpenDate();
    }

    public boolean deleteByAccount(String account) {
        return table.delete("userEmail = ?", account) > 0;
    }

    /** The lock's records that were made on this phone and not yet uploaded (fromService unset or 0). */
    public CopyOnWriteArrayList<LockerRecordBean> queryNotUploadedRecords(String uuid) {
        return new CopyOnWriteArrayList<>(table.query("uuid = ? AND userEmail = ? AND IFNULL(fromService, 0) = 0",
                new String[]{uuid, DaoSupport.email()}, "CAST(openDate AS INTEGER) ASC"));
    }

    /** Marks the records as uploaded (fromService = 2, apart from the server's records, 1). */
    public void markRecordsUploaded(List<LockerRecordBean> records) {
        if (records == null) {
            return;
        }
        for (LockerRecordBean record : records) {
            record.setFromService(2);
            ContentValues values = new ContentValues();
            values.put("fromService", 2);
            table.update(values, SAME_RECORD, sameRecord(record));
        }
    }
}
