/*
 * Offline master keys (omk) and their codes (omk_code) kept for the account's locks.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.OMKRecord;
import com.pg.smartlocker.data.bean.TPCBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Covers two tables: omk holds the keys' codes and passwords with their hand-out status, and
 * omk_code holds the codes cleared by deleteRecordsByUuid. Every query filters on
 * DaoSupport.email().
 */
public class OMKDao {

    /**
     * The field is volatile for the double-checked lock in getInstance, so other threads never see
     * a half-built instance.
     */
    private static volatile OMKDao instance;

    public static OMKDao getInstance() {
        if (instance == null) {
            synchronized (OMKDao.class) {
                if (instance == null) {
                    instance = new OMKDao();
                }
            }
        }
        return instance;
    }

    public List<String> getPasswords(String uuid) {
        // Returns the password column of every omk row for this lock and account, with no ordering
        // requested.
        return DaoSupport.strings("omk", "password", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email());
    }

    public boolean deleteByUuid(String uuid) {
        // This only clears omk rows; omk_code rows stay until deleteRecordsByUuid is called.
        return DaoSupport.delete("omk", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean removeByUuid(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteOmk(String uuid) {
        return deleteByUuid(uuid);
    }

    /** Drops the stored codes of the lock's keys. */
    public boolean deleteRecordsByUuid(String uuid) {
        return DaoSupport.delete("omk_code", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    /** The lock's codes not handed out yet (pwdStatus 0) of an ordinary key, oldest first. */
    public List<TPCBean> getTpcList(String uuid) {
        return getTpcList(uuid, false);
    }

    /** As getTpcList, for the codes of a long-term stay. */
    public List<TPCBean> getLongTermTpcList(String uuid) {
        return getTpcList(uuid, true);
    }

    /**
     * A null uuid or an unopenable database gives an empty list. If reading fails partway, the
     * error is logged and the rows read so far are returned.
     */
    private List<TPCBean> getTpcList(String uuid, boolean byLongTerm) {
        List<TPCBean> list = new ArrayList<>();
        if (uuid == null) {
            return list;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return list;
        }
        // IFNULL treats a NULL byLongTerm or pwdStatus as 0, so a row without these flags is
        // listed as an ordinary, not yet handed-out code.
        try (Cursor c = db.query("omk", new String[]{"id", "code", "password", "pwdStatus", "byLongTerm"},
                "uuid = ? AND userEmail = ? AND IFNULL(byLongTerm, 0) = ? AND IFNULL(pwdStatus, 0) = 0",
                new String[]{uuid, DaoSupport.email(), byLongTerm ? "1" : "0"}, null, null, "createtime ASC")) {
            while (c.moveToNext()) {
                TPCBean bean = new TPCBean();
                // The indices follow the projection order: 0 id, 1 code, 2 password, 3 pwdStatus,
                // 4 byLongTerm.
                bean.setId(c.getString(0));
                bean.setUuid(uuid);
                bean.setCode(c.getString(1));
                bean.setPassword(c.getString(2));
                bean.setPwdStatus(c.getInt(3));
                // Only the value 1 marks long term; any other value reads as false.
                bean.setByLongTerm(c.getInt(4) == 1);
                list.add(bean);
            }
        } catch (Exception e) {
            LogUtils.logDBInfo(OMKDao.class, "getTpcList", e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }

    /** Stores the code's new status and the OMK record it was handed out as. */
    public boolean saveOmkRecord(TPCBean tpcBean, OMKRecord record) {
        if (tpcBean == null || record == null) {
            return false;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return false;
        }
        try {
            ContentValues values = new ContentValues();
            // Only pwdStatus is written. The row is matched by uuid, code and account, so every
            // row of the lock with that code gets the new status.
            values.put("pwdStatus", tpcBean.getPwdStatus());
            db.update("omk", values, "uuid = ? AND code = ? AND userEmail = ?",
                    new String[]{tpcBean.getUuid(), tpcBean.getCode(), DaoSupport.email()});
        } catch (Exception e) {
            LogUtils.logDBInfo(OMKDao.class, "saveOmkRecord", e.getMessage());
            // An update error stops here before the record is stored. An update that matched no
            // row still goes on to insert the record.
            return false;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        // The record takes the code's long-term flag, so its omk_user_table row carries
        // byLongTerm. The insert opens its own database session after this one has closed.
        record.setByLongTerm(tpcBean.isByLongTerm());
        return OMKRecordDao.getInstance().insert(record);
    }
}
