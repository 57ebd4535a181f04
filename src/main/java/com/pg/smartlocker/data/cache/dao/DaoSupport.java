/*
 * Helpers the table DAOs share: the signed-in e-mail that scopes every row to its account.
 */
package com.pg.smartlocker.data.cache.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.config.LockerConfig;

import java.util.ArrayList;
import java.util.List;

final class DaoSupport {

    private DaoSupport() {
    }

    /** Deletes the rows of table matching where; the number of rows deleted. */
    static int delete(String table, String where, String... args) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return 0;
        }
        try {
            return db.delete(table, where, args);
        } catch (Exception e) {
            LogUtils.logDBInfo(DaoSupport.class, "delete " + table, e.getMessage());
            return 0;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /** The text values of one column for the rows matching where. */
    static List<String> strings(String table, String column, String where, String... args) {
        List<String> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.query(table, new String[]{column}, where, args, null, null, null)) {
            while (cursor.moveToNext()) {
                if (!cursor.isNull(0)) {
                    list.add(cursor.getString(0));
                }
            }
        } catch (Exception e) {
            LogUtils.logDBInfo(DaoSupport.class, "query " + table, e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }

    static String email() {
        String email = LockerConfig.getUserEmail();
        return email == null ? "" : email;
    }
}
