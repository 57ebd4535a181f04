/*
 * Events a camera lock reported (eventStream), kept per lock and account so the event list can
 * show them without asking the camera again.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.camera.sdk.cmd.IoCtrl;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.BluetoothBean;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Caches camera-lock events in the eventStream table, keyed by lock uuid and the signed-in e-mail.
 * save writes each event with its time split into calendar fields, getEventList reads a time
 * window back as SAvEvent2 objects, and deleteByUuid clears a lock's rows. Each method borrows the
 * shared connection from DBManager and hands it back in a finally block, so the open count stays
 * balanced even when a query throws.
 */
public class EventStreamDao {

    private static final String TABLE = "eventStream";

    private static volatile EventStreamDao instance;

    /**
     * Double-checked locking, where the volatile field makes a fully built instance visible to
     * other threads.
     */
    public static EventStreamDao getInstance() {
        if (instance == null) {
            synchronized (EventStreamDao.class) {
                if (instance == null) {
                    instance = new EventStreamDao();
                }
            }
        }
        return instance;
    }

    /** Stores the events of the lock; an event already stored at the same time is replaced. */
    public void save(BluetoothBean bean, List<IoCtrl.SAvEvent2> events) {
        if (bean == null || events == null) {
            return;
        }
        // A null connection means openDatabase did not count an open, so returning here without
        // closeDatabase keeps the count right.
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return;
        }
        // No transaction wraps the loop, so if one insert throws, the events written before it
        // stay stored and the rest are skipped.
        try {
            // One Calendar in the default time zone is reused, and setTimeInMillis resets all its
            // fields for each event.
            Calendar calendar = Calendar.getInstance();
            for (IoCtrl.SAvEvent2 event : events) {
                calendar.setTimeInMillis(event.time);
                ContentValues values = new ContentValues();
                values.put("timeMillis", event.time);
                values.put("uuid", bean.getUuid());
                values.put("userEmail", DaoSupport.email());
                values.put("year", calendar.get(Calendar.YEAR));
                // Calendar.MONTH counts from 0, so January is stored as 1 and December as 12.
                values.put("month", calendar.get(Calendar.MONTH) + 1);
                values.put("day", calendar.get(Calendar.DAY_OF_MONTH));
                // DAY_OF_WEEK runs from 1 (Sunday) to 7 (Saturday).
                values.put("wday", calendar.get(Calendar.DAY_OF_WEEK));
                values.put("HOUR", calendar.get(Calendar.HOUR_OF_DAY));
                values.put("minute", calendar.get(Calendar.MINUTE));
                values.put("second", calendar.get(Calendar.SECOND));
                values.put("event", event.eventCode);
                values.put("status", event.type);
                db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
            }
        } catch (Exception e) {
            LogUtils.logDBInfo(EventStreamDao.class, "save", e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /** The stored events of the lock from startTime to endTime (milliseconds), newest first. */
    public List<IoCtrl.SAvEvent2> getEventList(BluetoothBean bean, long startTime, long endTime) {
        List<IoCtrl.SAvEvent2> list = new ArrayList<>();
        if (bean == null) {
            return list;
        }
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return list;
        }
        // BETWEEN includes both ends, so events at exactly startTime or endTime are returned.
        try (Cursor cursor = db.query(TABLE, new String[]{"timeMillis", "event", "status"},
                "uuid = ? AND userEmail = ? AND timeMillis BETWEEN ? AND ?",
                new String[]{bean.getUuid(), DaoSupport.email(), String.valueOf(startTime), String.valueOf(endTime)},
                null, null, "timeMillis DESC")) {
            while (cursor.moveToNext()) {
                IoCtrl.SAvEvent2 event = new IoCtrl.SAvEvent2();
                event.time = cursor.getLong(0);
                event.eventCode = cursor.getInt(1);
                event.type = cursor.getInt(2);
                list.add(event);
            }
        } catch (Exception e) {
            LogUtils.logDBInfo(EventStreamDao.class, "getEventList", e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }

    /**
     * True when at least one row of the lock for the signed-in account was removed, and a failed
     * delete counts as none.
     */
    public boolean deleteByUuid(String uuid) {
        return DaoSupport.delete(TABLE, "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }
}
