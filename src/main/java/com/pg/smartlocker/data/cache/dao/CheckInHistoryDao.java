/*
 * The checkInHistory table: check-in records of guests (tm time, name, pwid password id, tpt
 * type), stored under the lock's uuid and the signed-in account's e-mail. A record with the same
 * lock, time and password id replaces the earlier one.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.CheckInHistory;
import com.pg.smartlocker.data.bean.LockerRecordBean;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * A single shared instance. Each call opens and closes the DBManager connection itself and filters
 * by the signed-in account's e-mail from DaoSupport, so rows of other accounts are neither
 * replaced nor returned.
 */
public class CheckInHistoryDao {
    private static final String TABLE = "checkInHistory";
    private static final CheckInHistoryDao INSTANCE = new CheckInHistoryDao();

    private CheckInHistoryDao() {
    }

    public static CheckInHistoryDao getInstance() {
        return INSTANCE;
    }

    /**
     * A null history is ignored; otherwise it is stored as a one-element batch.
     */
    public void save(CheckInHistory history, String uuid) {
        if (history != null) {
            save(Collections.singletonList(history), uuid);
        }
    }

    /** Stores every CheckInHistory of the list; other elements are skipped. */
    public void save(List<?> histories, String uuid) {
        // A null uuid stores nothing, since every row is keyed by its lock.
        if (histories == null || histories.isEmpty() || uuid == null) {
            return;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return;
        }
        // Read once, so every row of the batch carries the same account.
        String email = DaoSupport.email();
        try {
            // All deletes and inserts of the batch commit together. An exception skips
            // setTransactionSuccessful, and endTransaction then rolls back the whole batch.
            db.beginTransaction();
            for (Object item : histories) {
                if (!(item instanceof CheckInHistory)) {
                    continue;
                }
                CheckInHistory history = (CheckInHistory) item;
                // Example: pid 12 becomes "12", which is used both to find the old row and as the
                // stored pwid.
                String pwid = String.valueOf(history.getPid());
                db.delete(TABLE, "uuid = ? AND userEmail = ? AND tm = ? AND pwid = ?",
                        new String[]{uuid, email, String.valueOf(history.getTm()), pwid});
                ContentValues values = new ContentValues();
                // tm is stored as a number: "123" gives 123, and text that does not parse gives 0.
                values.put("tm", parseLong(history.getTm()));
                values.put("name", history.getNa());
                values.put("uuid", uuid);
                values.put("pwid", pwid);
                values.put("tpt", history.getTpt());
                values.put("userEmail", email);
                db.insert(TABLE, null, values);
            }
            db.setTransactionSuccessful();
        } catch (Exception e) {
            LogUtils.logDBInfo(CheckInHistoryDao.class, "save", e.getMessage());
        } finally {
            try {
                // Guarded so that closeDatabase still runs if ending the transaction throws.
                db.endTransaction();
            } catch (Exception ignored) {
            }
            DBManager.getInstance().closeDatabase();
        }
    }

    /**
     * Delegates to save with the same arguments, as the list overload below does.
     */
    public void saveHistory(CheckInHistory history, String uuid) {
        save(history, uuid);
    }

    public void saveHistory(List<CheckInHistory> histories, String uuid) {
        save(histories, uuid);
    }

    /** The lock's records, oldest first. */
    public List<CheckInHistory> query(String uuid) {
        List<CheckInHistory> list = new ArrayList<>();
        if (uuid == null) {
            return list;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.query(TABLE, null, "uuid = ? AND userEmail = ?",
                new String[]{uuid, DaoSupport.email()}, null, null, "tm ASC")) {
            while (cursor.moveToNext()) {
                CheckInHistory history = new CheckInHistory();
                // An integer tm is read back as its decimal text.
                history.setTm(cursor.getString(cursor.getColumnIndexOrThrow("tm")));
                history.setNa(cursor.getString(cursor.getColumnIndexOrThrow("name")));
                // The uuid comes from the argument, not from the row.
                history.setUuid(uuid);
                // The pwid text is turned back into an int through parseLong, so a non-numeric
                // value gives 0.
                history.setPid((int) parseLong(cursor.getString(cursor.getColumnIndexOrThrow("pwid"))));
                history.setTpt(cursor.getString(cursor.getColumnIndexOrThrow("tpt")));
                history.setUserEmail(cursor.getString(cursor.getColumnIndexOrThrow("userEmail")));
                list.add(history);
            }
        } catch (Exception e) {
            // A missing column makes getColumnIndexOrThrow throw, and the records read before it
            // are still returned.
            LogUtils.logDBInfo(CheckInHistoryDao.class, "query", e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }

    /** The records of the lock the log entry belongs to. */
    public List<CheckInHistory> getHistories(LockerRecordBean record) {
        // A null record gives an empty list.
        return record == null ? new ArrayList<>() : query(record.getUuid());
    }

    /**
     * Trims before parsing: " 42 " gives 42, and null or "4x" gives 0.
     */
    private static long parseLong(String value) {
        try {
            return value == null ? 0L : Long.parseLong(value.trim());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }
}
