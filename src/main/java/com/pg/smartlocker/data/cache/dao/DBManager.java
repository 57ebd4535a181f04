/*
 * Shares one writable connection to the app database (PinDBHelper) between the DAOs. Every
 * openDatabase must be paired with a closeDatabase; the connection is closed only when the last
 * user has released it.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.PGApp;

public class DBManager {

    private static volatile DBManager instance;

    private final Context context;
    private final PinDBHelper helper;
    private SQLiteDatabase database;
    private int openCount;

    private DBManager() {
        context = PGApp.getContext();
        helper = new PinDBHelper(context);
    }

    /** One manager per Application: a new one (each test of a host) opens its own database. */
    public static DBManager getInstance() {
        if (instance == null || instance.context != PGApp.getContext()) {
            synchronized (DBManager.class) {
                if (instance == null || instance.context != PGApp.getContext()) {
                    instance = new DBManager();
                }
            }
        }
        return instance;
    }

    /** Returns the shared connection, or null when the database cannot be opened. */
    public synchronized SQLiteDatabase openDatabase() {
        try {
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
                openCount = 0;
            }
            openCount++;
            return database;
        } catch (Exception e) {
            LogUtils.logDBInfo(DBManager.class, "openDatabase", e.getMessage());
            return null;
        }
    }

    public synchronized void closeDatabase() {
        if (openCount > 0) {
            openCount--;
        }
        if (openCount == 0 && database != null && database.isOpen() && !database.inTransaction()) {
            database.close();
            database = null;
        }
    }
}
