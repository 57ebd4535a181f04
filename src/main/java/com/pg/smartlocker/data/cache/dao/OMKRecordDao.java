/*
 * Users an offline master key was handed to (omk_user_table), per lock and account.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OMKRecord;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * Reads and writes omk_user_table. Each query and delete is limited to the signed-in account's
 * rows through DaoSupport.email(), and insert replaces any row that has the same id.
 */
public class OMKRecordDao {
    private static final String TABLE = "omk_user_table";

    /**
     * The field is volatile so that the double-checked lock in getInstance publishes a fully built
     * instance.
     */
    private static volatile OMKRecordDao instance;

    public static OMKRecordDao getInstance() {
        if (instance == null) {
            synchronized (OMKRecordDao.class) {
                if (instance == null) {
                    instance = new OMKRecordDao();
                }
            }
        }
        return instance;
    }

    public boolean deleteByUuid(String uuid) {
        return DaoSupport.delete("omk_user_table", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteOmkRecords(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean clearLockRecords(BluetoothBean bluetoothBean) {
        // A null bean returns false without touching the database.
        return bluetoothBean != null && deleteByUuid(bluetoothBean.getUuid());
    }

    /** Stores a shared code; a record without id gets a random one. */
    public boolean insert(OMKRecord record) {
        if (record == null) {
            return false;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return false;
        }
        try {
            // The id is chosen in this order: the record's own id, else its pwdId, else a random
            // UUID. For example, a record with id "" and pwdId "7" is stored under "7", so sharing
            // the same pwdId again replaces that row. The record itself is updated, so the caller
            // sees the id that was used.
            if (record.getId() == null || record.getId().isEmpty()) {
                record.setId(record.getPwdId() != null && !record.getPwdId().isEmpty()
                        ? record.getPwdId() : UUID.randomUUID().toString());
            }
            String email = DaoSupport.email();
            // Deleting the id first makes a repeated insert replace the row instead of adding a
            // second one. This delete and the insert below are not wrapped in a transaction.
            db.delete(TABLE, "id = ? AND userEmail = ?", new String[]{record.getId(), email});
            ContentValues values = new ContentValues();
            values.put("id", record.getId());
            values.put("uuid", record.getUuid());
            // The account comes from DaoSupport.email(), not from the record, so getOmkRecords for
            // the signed-in account finds the row.
            values.put("userEmail", email);
            values.put("userName", record.getUserName());
            values.put("userOMKPw", record.getUserOMKPw());
            values.put("userOMKIndex", record.getUserOMKIndex());
            values.put("userOMKCode", record.getUserOMKCode());
            values.put("userValidTime", record.getUserValidTime());
            values.put("createTime", record.getCreateTime());
            // The boolean is stored as 1 or 0, and getOmkRecords reads it back as true only for 1.
            values.put("byLongTerm", record.isByLongTerm() ? 1 : 0);
            values.put("oacType", record.getOacType());
            values.put("startDate", record.getStartDate());
            values.put("endDate", record.getEndDate());
            return db.insert(TABLE, null, values) >= 0;
        } catch (Exception e) {
            LogUtils.logDBInfo(OMKRecordDao.class, "insert", e.getMessage());
            return false;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /** The lock's shared codes, newest first. */
    public List<OMKRecord> getOmkRecords(BluetoothBean bluetoothBean) {
        // A null bean, a null uuid or an unopenable database gives an empty list instead of null.
        List<OMKRecord> list = new ArrayList<>();
        if (bluetoothBean == null || bluetoothBean.getUuid() == null) {
            return list;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return list;
        }
        try (Cursor c = db.query(TABLE, null, "uuid = ? AND userEmail = ?",
                new String[]{bluetoothBean.getUuid(), DaoSupport.email()}, null, null, "createTime DESC")) {
            while (c.moveToNext()) {
                OMKRecord record = new OMKRecord();
                // getColumnIndexOrThrow throws when a column is missing. The exception is caught
                // below, logged, and the rows read before it are returned.
                record.setId(c.getString(c.getColumnIndexOrThrow("id")));
                record.setUuid(c.getString(c.getColumnIndexOrThrow("uuid")));
                record.setUserEmail(c.getString(c.getColumnIndexOrThrow("userEmail")));
                record.setUserName(c.getString(c.getColumnIndexOrThrow("userName")));
                record.setUserOMKPw(c.getString(c.getColumnIndexOrThrow("userOMKPw")));
                record.setUserOMKIndex(c.getString(c.getColumnIndexOrThrow("userOMKIndex")));
                record.setUserOMKCode(c.getString(c.getColumnIndexOrThrow("userOMKCode")));
                record.setUserValidTime(c.getString(c.getColumnIndexOrThrow("userValidTime")));
                record.setCreateTime(c.getString(c.getColumnIndexOrThrow("createTime")));
                record.setByLongTerm(c.getInt(c.getColumnIndexOrThrow("byLongTerm")) == 1);
                record.setOacType(c.getInt(c.getColumnIndexOrThrow("oacType")));
                record.setStartDate(c.getLong(c.getColumnIndexOrThrow("startDate")));
                record.setEndDate(c.getLong(c.getColumnIndexOrThrow("endDate")));
                list.add(record);
            }
        } catch (Exception e) {
            LogUtils.logDBInfo(OMKRecordDao.class, "getOmkRecords", e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }

    /** Name of whoever got the code pwd on this lock, or null. */
    public String getUserName(String pwd, BluetoothBean bluetoothBean) {
        // A null or empty code returns null without reading the table.
        if (pwd == null || pwd.isEmpty()) {
            return null;
        }
        // The records come newest first, so when the same code was shared more than once, the most
        // recent recipient's name is returned.
        for (OMKRecord record : getOmkRecords(bluetoothBean)) {
            if (pwd.equals(record.getUserOMKPw())) {
                return record.getUserName();
            }
        }
        return null;
    }

    /**
     * This is an alias of getUserName.
     */
    public String getUserNameForPassword(String pwd, BluetoothBean bluetoothBean) {
        return getUserName(pwd, bluetoothBean);
    }

    /**
     * The omk_user_table has no column for the upload state, so there is nothing to mark; returns
     * whether a record with that id exists.
     */
    public boolean updateSynced(String id, boolean synced) {
        // The synced argument is ignored. The result is true only when a row with this id exists
        // for the signed-in account.
        return id != null && !DaoSupport.strings(TABLE, "id", "id = ? AND userEmail = ?", id, DaoSupport.email()).isEmpty();
    }

    public boolean updateByLockId(String id, boolean synced) {
        return updateSynced(id, synced);
    }
}
