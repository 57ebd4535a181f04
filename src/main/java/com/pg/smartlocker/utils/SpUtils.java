/*
 * SharedPreferences access. Two-argument forms use the default file (key, value); three-argument
 * forms name the file first (file, key, value). Writes are committed and report success. Lists
 * are stored as JSON text.
 */
package com.pg.smartlocker.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.pg.smartlocker.PGApp;

import java.util.ArrayList;
import java.util.List;

public class SpUtils {

    /**
     * The file that every overload without a file name reads and writes.
     */
    public static final String DEFAULT_FILE = "smart_locker_config";

    /**
     * One Gson instance serves both putList and getList.
     */
    private static final Gson GSON = new Gson();

    /**
     * Looks the file up again on each call, through the application context that PGApp returns.
     */
    private static SharedPreferences sp(String file) {
        return PGApp.getContext().getSharedPreferences(file, Context.MODE_PRIVATE);
    }

    public static boolean contains(String key) {
        return contains(DEFAULT_FILE, key);
    }

    public static boolean contains(String file, String key) {
        return sp(file).contains(key);
    }

    public static boolean remove(String file, String key) {
        // commit() writes to disk before it returns, and its result is what every put and remove
        // here reports.
        return sp(file).edit().remove(key).commit();
    }

    public static String getString(String key) {
        return getString(DEFAULT_FILE, key, "");
    }

    public static String getString(String key, String defValue) {
        return getString(DEFAULT_FILE, key, defValue);
    }

    public static String getString(String file, String key, String defValue) {
        // SharedPreferences throws ClassCastException when the key holds a value of another type,
        // such as an int saved with putInt. The typed getters below behave the same way.
        return sp(file).getString(key, defValue);
    }

    /** The text under key in file, "" when there is none. */
    public static String getStringValue(String file, String key) {
        return getString(file, key, "");
    }

    public static boolean putString(String key, String value) {
        return putString(DEFAULT_FILE, key, value);
    }

    public static boolean putString(String file, String key, String value) {
        // Because commit() is synchronous, this call blocks the calling thread until the write
        // finishes.
        return sp(file).edit().putString(key, value).commit();
    }

    public static boolean getBoolean(String key, boolean defValue) {
        return getBoolean(DEFAULT_FILE, key, defValue);
    }

    public static boolean getBoolean(String file, String key, boolean defValue) {
        return sp(file).getBoolean(key, defValue);
    }

    public static boolean putBoolean(String key, boolean value) {
        return putBoolean(DEFAULT_FILE, key, value);
    }

    public static boolean putBoolean(String file, String key, boolean value) {
        return sp(file).edit().putBoolean(key, value).commit();
    }

    public static int getInt(String key) {
        return getInt(DEFAULT_FILE, key, 0);
    }

    public static int getInt(String key, int defValue) {
        return getInt(DEFAULT_FILE, key, defValue);
    }

    public static int getInt(String file, String key, int defValue) {
        // A key written by putLong cannot be read here. Reading it throws instead of returning
        // defValue.
        return sp(file).getInt(key, defValue);
    }

    public static boolean putInt(String key, int value) {
        return putInt(DEFAULT_FILE, key, value);
    }

    public static boolean putInt(String file, String key, int value) {
        return sp(file).edit().putInt(key, value).commit();
    }

    public static long getLong(String key) {
        return getLong(DEFAULT_FILE, key, 0L);
    }

    public static long getLong(String key, long defValue) {
        return getLong(DEFAULT_FILE, key, defValue);
    }

    public static long getLong(String file, String key, long defValue) {
        return sp(file).getLong(key, defValue);
    }

    public static boolean putLong(String key, long value) {
        return putLong(DEFAULT_FILE, key, value);
    }

    public static boolean putLong(String file, String key, long value) {
        return sp(file).edit().putLong(key, value).commit();
    }

    public static boolean putList(String key, List<?> list) {
        // A null list is stored as "[]", so reading it back gives an empty list, not the
        // missing-key case. The JSON goes under key in the default file.
        return putString(key, GSON.toJson(list == null ? new ArrayList<>() : list));
    }

    /** The stored list, empty when nothing (or nothing readable) is stored. */
    public static List<String> getList(String key) {
        // A key that was never written comes back as "", which the empty check turns into a new
        // list.
        String json = getString(key, "");
        if (json == null || json.isEmpty()) {
            return new ArrayList<>();
        }
        try {
            // The TypeToken carries the generic element type through erasure, so Gson builds a
            // List of String.
            List<String> list = GSON.fromJson(json, new TypeToken<List<String>>() {
            }.getType());
            // Gson returns null for JSON text that is just "null", so that case becomes an empty
            // list too.
            return list != null ? list : new ArrayList<>();
        } catch (RuntimeException e) {
            // Malformed or mismatched JSON raises JsonSyntaxException, a RuntimeException, so the
            // caller gets an empty list instead of a crash.
            return new ArrayList<>();
        }
    }
}
