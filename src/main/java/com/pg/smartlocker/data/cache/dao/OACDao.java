/*
 * Offline access codes (oac) generated for the account's locks.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.OACBean;
import com.pg.smartlocker.data.bean.OMKRecord;

/**
 * Reads and writes the oac table. save keeps at most one row per lock and account, and every
 * method except deleteRecordsByUuid filters on DaoSupport.email(), so generators that other
 * accounts stored on the same phone are left alone.
 */
public class OACDao {
    private static final String TABLE = "oac";

    /**
     * The field is volatile so that the double-checked lock in getInstance never hands another
     * thread a reference to an object that is only partly built.
     */
    private static volatile OACDao instance;

    /**
     * The outer null check skips the lock once the instance exists. The inner check stops two
     * threads that both saw null from each creating an instance.
     */
    public static OACDao getInstance() {
        if (instance == null) {
            synchronized (OACDao.class) {
                if (instance == null) {
                    instance = new OACDao();
                }
            }
        }
        return instance;
    }

    public boolean deleteByUuid(String uuid) {
        // This is true only when at least one row was removed, so it is also false for a lock that
        // has no generator stored for this account.
        return DaoSupport.delete("oac", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    /** Removes every access code of the lock, whichever account generated it. */
    public boolean deleteRecordsByUuid(String uuid) {
        return DaoSupport.delete("oac", "uuid = ?", uuid) > 0;
    }

    /**
     * deleteOac, clearLockData and removeByUuid all delegate to deleteByUuid, so they clear only
     * the signed-in account's row and never touch the rows of other accounts.
     */
    public boolean deleteOac(BluetoothBean bluetoothBean) {
        return deleteByUuid(bluetoothBean.getUuid());
    }

    public boolean clearLockData(BluetoothBean bluetoothBean) {
        return deleteByUuid(bluetoothBean.getUuid());
    }

    public boolean removeByUuid(String uuid) {
        return deleteByUuid(uuid);
    }

    /** The lock's generator for the signed-in account, or null when none is stored. */
    public OACBean getOac(BluetoothBean bluetoothBean) {
        if (bluetoothBean == null || bluetoothBean.getUuid() == null) {
            return null;
        }
        // When the database can't be opened, the caller gets the same null as for "nothing
        // stored". The finally block's closeDatabase pairs with this open only on the paths past
        // this check.
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return null;
        }
        // The rows are ordered by create_time DESC with a limit of "1", so if several rows exist
        // for the lock and account, only the newest one is read. Try-with-resources closes the
        // cursor before finally closes the database.
        try (Cursor c = db.query(TABLE, null, "uuid = ? AND userEmail = ?",
                new String[]{bluetoothBean.getUuid(), DaoSupport.email()}, null, null, "create_time DESC", "1")) {
            if (!c.moveToFirst()) {
                return null;
            }
            OACBean bean = new OACBean();
            // text and number return null and 0 for a missing or null column, so a table without,
            // say, oneTimeC yields 0 instead of throwing.
            bean.setId(text(c, "id"));
            bean.setRandomNumbersA(text(c, "random_numbers_a"));
            bean.setRandomNumbersB(text(c, "random_numbers_b"));
            bean.setRandomNumbersC(text(c, "random_numbers_c"));
            bean.setRandomNumbersD(text(c, "random_numbers_d"));
            bean.setEncode(text(c, "encode"));
            bean.setCreateTime(number(c, "create_time"));
            bean.setUuid(text(c, "uuid"));
            bean.setUserEmail(text(c, "userEmail"));
            // The stored longs are cast down to int, so a stored value outside the int range is
            // truncated.
            bean.setByLongTerm((int) number(c, "byLongTerm"));
            bean.setArrayX(text(c, "arrayX"));
            bean.setArrayY(text(c, "arrayY"));
            bean.setSortType((int) number(c, "sortType"));
            bean.setVerifyType((int) number(c, "verifyType"));
            bean.setxTimes((int) number(c, "xTimes"));
            bean.setyTimes((int) number(c, "yTimes"));
            bean.setOneTimeArrayA(text(c, "oneTimeArrayA"));
            bean.setOneTimeArrayB(text(c, "oneTimeArrayB"));
            bean.setOneTimeArrayC(text(c, "oneTimeArrayC"));
            bean.setOneTimeC((int) number(c, "oneTimeC"));
            bean.setLastShortOneTimeIndex((int) number(c, "lastShortOneTimeIndex"));
            // The pair time zone is not a column. It is copied from the BluetoothBean on every
            // read, so it follows whatever time zone the caller's bean holds.
            bean.setPairTimeZone(bluetoothBean.getTimeZone());
            return bean;
        } catch (Exception e) {
            LogUtils.logDBInfo(OACDao.class, "getOac", e.getMessage());
            return null;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /**
     * query, getOACBean and getTimeLimit are plain aliases of getOac and return the same row.
     */
    public OACBean query(BluetoothBean bluetoothBean) {
        return getOac(bluetoothBean);
    }

    public OACBean getOACBean(BluetoothBean bluetoothBean) {
        return getOac(bluetoothBean);
    }

    /** The generator whose window bounds new timed codes (the stored one). */
    public OACBean getTimeLimit(BluetoothBean bluetoothBean) {
        return getOac(bluetoothBean);
    }

    /** Stores the generator, replacing the lock's earlier one. */
    public boolean save(OACBean bean) {
        // A null bean or uuid returns false before any database work.
        if (bean == null || bean.getUuid() == null) {
            return false;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return false;
        }
        // The row is stored under DaoSupport.email(), not bean.getUserEmail(), so getOac for the
        // signed-in account finds it whatever the bean carries.
        String email = DaoSupport.email();
        try {
            // The delete and the insert share one transaction. If anything in between throws,
            // setTransactionSuccessful is skipped and endTransaction rolls back the delete,
            // keeping the earlier generator.
            db.beginTransaction();
            db.delete(TABLE, "uuid = ? AND userEmail = ?", new String[]{bean.getUuid(), email});
            ContentValues v = new ContentValues();
            v.put("id", bean.getId());
            v.put("random_numbers_a", bean.getRandomNumbersA());
            v.put("random_numbers_b", bean.getRandomNumbersB());
            v.put("random_numbers_c", bean.getRandomNumbersC());
            v.put("random_numbers_d", bean.getRandomNumbersD());
            v.put("encode", bean.getEncode());
            v.put("create_time", bean.getCreateTime());
            v.put("uuid", bean.getUuid());
            v.put("userEmail", email);
            v.put("byLongTerm", bean.getByLongTerm());
            v.put("arrayX", bean.getArrayX());
            v.put("arrayY", bean.getArrayY());
            v.put("sortType", bean.getSortType());
            v.put("verifyType", bean.getVerifyType());
            v.put("xTimes", bean.getxTimes());
            v.put("yTimes", bean.getyTimes());
            v.put("oneTimeArrayA", bean.getOneTimeArrayA());
            v.put("oneTimeArrayB", bean.getOneTimeArrayB());
            v.put("oneTimeArrayC", bean.getOneTimeArrayC());
            v.put("oneTimeC", bean.getOneTimeC());
            v.put("lastShortOneTimeIndex", bean.getLastShortOneTimeIndex());
            // insert returns the new row id, or -1 when it fails.
            boolean ok = db.insert(TABLE, null, v) >= 0;
            db.setTransactionSuccessful();
            return ok;
        } catch (Exception e) {
            LogUtils.logDBInfo(OACDao.class, "save", e.getMessage());
            return false;
        } finally {
            // endTransaction is wrapped on its own so that an exception there cannot skip
            // closeDatabase.
            try {
                db.endTransaction();
            } catch (Exception ignored) {
            }
            DBManager.getInstance().closeDatabase();
        }
    }

    /** A one-time code was shared: keeps the generator's counters and stores the shared code. */
    public boolean saveOneTimeOac(OACBean oac, OMKRecord record) {
        // save runs first and its result is held, so the record is inserted even when save fails.
        // The method returns true only when both writes succeed, but they are separate database
        // sessions.
        boolean saved = save(oac);
        return OMKRecordDao.getInstance().insert(record) && saved;
    }

    /** A short one-time code was shared: keeps array B and its index and stores the shared code. */
    public boolean saveShortOneTimeOac(OACBean oac, OMKRecord record) {
        // This takes the same path as saveOneTimeOac; array B and its index travel inside the bean
        // that save writes.
        return saveOneTimeOac(oac, record);
    }

    /**
     * The oac table has no column for the upload state, so there is nothing to mark; returns
     * whether a generator with that id exists.
     */
    public boolean updateSynced(String id, boolean synced) {
        // The synced argument is ignored. The result is true when DaoSupport.strings finds at
        // least one id for this account, and false for a null id.
        return id != null && !DaoSupport.strings(TABLE, "id", "id = ? AND userEmail = ?", id, DaoSupport.email()).isEmpty();
    }

    public boolean updateByLockId(String id, boolean synced) {
        return updateSynced(id, synced);
    }

    /**
     * getColumnIndex returns -1 for an unknown column; that case, like SQL NULL, gives null
     * instead of an exception.
     */
    private static String text(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? null : c.getString(index);
    }

    /**
     * Same rule as text, with 0 standing in for a missing or null value.
     */
    private static long number(Cursor c, String column) {
        int index = c.getColumnIndex(column);
        return index < 0 || c.isNull(index) ? 0L : c.getLong(index);
    }
}
