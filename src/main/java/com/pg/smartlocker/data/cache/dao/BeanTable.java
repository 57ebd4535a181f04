/*
 * Maps one SQLite table of PinDBHelper onto a Java bean: a column is matched with the bean field
 * of the same name, ignoring case and underscores (remote_control -> remoteControl), through the
 * table's own aliases for columns named otherwise, or with the field without its "is" prefix. The
 * table's columns are read once from PRAGMA table_info. Every call opens the shared connection
 * from DBManager and closes it again; values always go in as parameters.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.WeekBean;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * A generic DAO for one table and bean class. Reads build beans with fromCursor, and writes turn a
 * bean into ContentValues with toValues. Both go through the column-to-field map that columns
 * builds once per instance.
 */
public class BeanTable<T> {

    private final String table;
    private final Class<T> type;
    private final Map<String, String> aliases;
    /**
     * Null until the first columns call. After that it holds the map even when the map is empty,
     * so a later schema change is not seen by this instance.
     */
    private Map<String, Field> columnFields;
    /**
     * Set by columns when the table has a userEmail or user_email column. It stays null otherwise,
     * and toValues then adds no e-mail.
     */
    private String emailColumn;

    /**
     * Entries are read two at a time: ("open_flag", "opened", "remote", "remoteControl") gives two
     * aliases, and an odd last entry is ignored.
     */
    public BeanTable(String table, Class<T> type, String... columnFieldPairs) {
        this.table = table;
        this.type = type;
        this.aliases = new HashMap<>();
        for (int i = 0; i + 1 < columnFieldPairs.length; i += 2) {
            aliases.put(columnFieldPairs[i], columnFieldPairs[i + 1]);
        }
    }

    public String getTable() {
        return table;
    }

    /**
     * Used on both sides of the match, so "remote_control", "remoteControl" and "REMOTECONTROL"
     * all become "remotecontrol". Locale.ROOT keeps the lower-casing the same under every device
     * locale.
     */
    private static String key(String name) {
        return name.replace("_", "").toLowerCase(Locale.ROOT);
    }

    /**
     * Synchronized so that two first callers do not build the map at the same time. The db
     * argument is only used on that first call.
     */
    private synchronized Map<String, Field> columns(SQLiteDatabase db) {
        if (columnFields != null) {
            return columnFields;
        }
        Map<String, Field> byKey = new HashMap<>();
        // Walks from the bean class up through its superclasses. With putIfAbsent, a subclass
        // field wins over a superclass field with the same key.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                if (Modifier.isStatic(field.getModifiers())) {
                    continue;
                }
                field.setAccessible(true);
                byKey.putIfAbsent(key(field.getName()), field);
            }
        }
        Map<String, Field> result = new HashMap<>();
        try (Cursor cursor = db.rawQuery("PRAGMA table_info(" + table + ")", null)) {
            while (cursor.moveToNext()) {
                String column = cursor.getString(cursor.getColumnIndexOrThrow("name"));
                // Example: with the alias ("open_flag", "opened"), column open_flag maps to field
                // opened. Without an alias, the column name itself is matched.
                String alias = aliases.get(column);
                Field field = byKey.get(key(alias != null ? alias : column));
                // Fallback for boolean-style columns: column isLocked with no field "islocked"
                // tries "Locked" and finds a field locked.
                if (field == null && column.toLowerCase(Locale.ROOT).startsWith("is")) {
                    field = byKey.get(key(column.substring(2)));
                }
                if (field != null) {
                    result.put(column, field);
                }
                // Recorded even when no field matched this column, so toValues can still fill the
                // account e-mail for beans that have no e-mail field.
                if ("userEmail".equals(column) || "user_email".equals(column)) {
                    emailColumn = column;
                }
            }
        }
        columnFields = result;
        return result;
    }

    /**
     * Every mapped column is written, and a null field becomes SQL NULL, so an update through
     * these values clears columns the bean leaves null. Fields of types not handled below are left
     * out.
     */
    public ContentValues toValues(SQLiteDatabase db, T bean) {
        ContentValues values = new ContentValues();
        try {
            for (Map.Entry<String, Field> entry : columns(db).entrySet()) {
                Object value = entry.getValue().get(bean);
                String column = entry.getKey();
                if (value == null) {
                    values.putNull(column);
                } else if (value instanceof Boolean) {
                    // Booleans are stored as 1 or 0, which fromCursor turns back into a boolean
                    // with getInt != 0.
                    values.put(column, (Boolean) value ? 1 : 0);
                } else if (value instanceof Integer) {
                    values.put(column, (Integer) value);
                } else if (value instanceof Long) {
                    values.put(column, (Long) value);
                } else if (value instanceof Double || value instanceof Float) {
                    values.put(column, ((Number) value).doubleValue());
                } else if (value instanceof String) {
                    values.put(column, (String) value);
                } else if (value instanceof WeekBean) {
                    // A WeekBean is stored as its getWeekData value, and fromCursor rebuilds it
                    // with new WeekBean(int).
                    values.put(column, ((WeekBean) value).getWeekData());
                }
            }
        } catch (IllegalAccessException e) {
            // A field that cannot be read stops the loop, and the values gathered so far still go
            // through the e-mail step below.
            LogUtils.logDBInfo(type, "toValues", e.getMessage());
        }
        // Beans without an e-mail (field) belong to the signed-in account.
        if (emailColumn != null && values.get(emailColumn) == null) {
            values.put(emailColumn, DaoSupport.email());
        }
        return values;
    }

    /**
     * Needs a no-argument constructor. Any failure, including a missing constructor, returns null,
     * which query skips.
     */
    public T fromCursor(SQLiteDatabase db, Cursor cursor) {
        try {
            T bean = type.getDeclaredConstructor().newInstance();
            for (Map.Entry<String, Field> entry : columns(db).entrySet()) {
                int index = cursor.getColumnIndex(entry.getKey());
                // Columns that are missing from the cursor or hold NULL leave the field at the
                // value the constructor gave it.
                if (index < 0 || cursor.isNull(index)) {
                    continue;
                }
                Field field = entry.getValue();
                Class<?> t = field.getType();
                if (t == String.class) {
                    field.set(bean, cursor.getString(index));
                } else if (t == int.class || t == Integer.class) {
                    field.set(bean, cursor.getInt(index));
                } else if (t == long.class || t == Long.class) {
                    field.set(bean, cursor.getLong(index));
                } else if (t == boolean.class || t == Boolean.class) {
                    field.set(bean, cursor.getInt(index) != 0);
                } else if (t == double.class || t == Double.class) {
                    field.set(bean, cursor.getDouble(index));
                } else if (t == float.class || t == Float.class) {
                    field.set(bean, cursor.getFloat(index));
                } else if (t == WeekBean.class) {
                    field.set(bean, new WeekBean(cursor.getInt(index)));
                }
            }
            return bean;
        } catch (Exception e) {
            LogUtils.logDBInfo(type, "fromCursor", e.getMessage());
            return null;
        }
    }

    /**
     * A null where returns every row. All columns are selected, and fromCursor keeps only the ones
     * mapped to fields.
     */
    public List<T> query(String where, String[] args, String orderBy) {
        List<T> list = new ArrayList<>();
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        // A null connection gives an empty list and returns before the try, so no close is called.
        if (db == null) {
            return list;
        }
        try (Cursor cursor = db.query(table, null, where, args, null, null, orderBy)) {
            while (cursor.moveToNext()) {
                T bean = fromCursor(db, cursor);
                if (bean != null) {
                    list.add(bean);
                }
            }
        } catch (Exception e) {
            // An error in the middle of reading keeps the beans already added.
            LogUtils.logDBInfo(type, "query " + table, e.getMessage());
        } finally {
            DBManager.getInstance().closeDatabase();
        }
        return list;
    }

    /**
     * Reads every matching row and returns the first, or null when none match. Without an order,
     * this is whichever row SQLite yields first.
     */
    public T queryFirst(String where, String... args) {
        List<T> list = query(where, args, null);
        return list.isEmpty() ? null : list.get(0);
    }

    public int count(String where, String... args) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return 0;
        }
        // Example: where "uuid = ?" gives SELECT COUNT(*) FROM <table> WHERE uuid = ?; a null
        // where counts every row.
        String sql = "SELECT COUNT(*) FROM " + table + (where == null ? "" : " WHERE " + where);
        try (Cursor cursor = db.rawQuery(sql, args)) {
            // A failed count also reads as 0, so save then falls through to insert.
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } catch (Exception e) {
            LogUtils.logDBInfo(type, "count " + table, e.getMessage());
            return 0;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    public boolean insert(T bean) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return false;
        }
        try {
            ContentValues values = toValues(db, bean);
            // An unset autoincrement id is left for SQLite to assign.
            Object id = values.get("id");
            // Example: a bean with int id 0 gives an id value whose text is "0", so the column is
            // dropped. An id of 7 stays, and CONFLICT_REPLACE then replaces any row with id 7.
            if (id == null || "0".equals(String.valueOf(id)) || "".equals(id)) {
                values.remove("id");
            }
            return db.insertWithOnConflict(table, null, values, SQLiteDatabase.CONFLICT_REPLACE) != -1;
        } catch (Exception e) {
            LogUtils.logDBInfo(type, "insert " + table, e.getMessage());
            return false;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /** Replaces the rows matching where with bean, or inserts it when none match. */
    public boolean save(T bean, String where, String... args) {
        // The count and the write each open and close the connection on their own. When several
        // rows match, every one of them gets the bean's values, and true means at least one row
        // changed.
        if (count(where, args) > 0) {
            return update(bean, where, args) > 0;
        }
        return insert(bean);
    }

    public int update(T bean, String where, String... args) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return 0;
        }
        try {
            ContentValues values = toValues(db, bean);
            // Removing id keeps each matched row's own key. Without it, every matched row would be
            // given the bean's id.
            values.remove("id");
            return db.update(table, values, where, args);
        } catch (Exception e) {
            LogUtils.logDBInfo(type, "update " + table, e.getMessage());
            return 0;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /**
     * Values go to the table as given: no id is removed and no account e-mail is added, unlike the
     * bean overload.
     */
    public int update(ContentValues values, String where, String... args) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return 0;
        }
        try {
            return db.update(table, values, where, args);
        } catch (Exception e) {
            LogUtils.logDBInfo(type, "update " + table, e.getMessage());
            return 0;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }

    /**
     * A null where deletes every row of the table. Returns the number of rows deleted, or 0 on
     * failure or without a connection.
     */
    public int delete(String where, String... args) {
        SQLiteDatabase db = DBManager.getInstance().openDatabase();
        if (db == null) {
            return 0;
        }
        try {
            return db.delete(table, where, args);
        } catch (Exception e) {
            LogUtils.logDBInfo(type, "delete " + table, e.getMessage());
            return 0;
        } finally {
            DBManager.getInstance().closeDatabase();
        }
    }
}
