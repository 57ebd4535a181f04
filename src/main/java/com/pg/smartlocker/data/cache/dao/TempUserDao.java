/*
 * Guests (temporary users) of the account's locks (TempUserList), scoped to the signed-in e-mail.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.LockPwdBean;
import com.pg.smartlocker.data.bean.TempUserBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

/**
 * Keeps each lock's guests in TempUserList through a BeanTable, with every read, update and delete
 * limited to rows whose userEmail is the signed-in address from DaoSupport.email(). A guest is
 * identified by its lock uuid plus its pwdid, and both save and BY_PWD use that key. Most readers
 * load the lock's whole list through getTempUsers in id order and filter it in memory, while
 * deletes and flag updates filter in SQL. Methods that take a UserAccount write it through
 * UserAccountDao only after the guest row itself was saved or updated.
 */
public class TempUserDao {

    /**
     * Volatile so the double-checked locking in getInstance cannot hand another thread a
     * half-built instance.
     */
    private static volatile TempUserDao instance;

    /**
     * The names after the bean class come in pairs, and the first of each is a column that this
     * file's SQL names directly (backup_name, isLongTerm), so renaming such a column means
     * changing its pair.
     */
    private final BeanTable<TempUserBean> table = new BeanTable<>("TempUserList", TempUserBean.class,
            "lockname", "lockName", "backup_name", "notBackupName", "app_key", "appKey", "isLongTerm", "longTerm",
            "hasOacPermissionAdmin", "oacPermission", "weekData", "weekBean", "blename", "bleName");

    public static TempUserDao getInstance() {
        if (instance == null) {
            synchronized (TempUserDao.class) {
                if (instance == null) {
                    instance = new TempUserDao();
                }
            }
        }
        return instance;
    }

    /**
     * Both selections end in the account scope, so rows stored under another e-mail are left
     * alone.
     */
    private static final String BY_LOCK = "uuid = ? AND userEmail = ?";
    private static final String BY_PWD = "uuid = ? AND pwdid = ? AND userEmail = ?";

    public boolean save(TempUserBean bean) {
        if (bean == null) {
            return false;
        }
        return table.save(bean, "uuid = ? AND pwdid = ? AND userEmail = ?", bean.getUuid(), bean.getPwdid(), DaoSupport.email());
    }

    public boolean saveTempUser(TempUserBean bean) {
        return save(bean);
    }

    /**
     * This is the base read for the filters below, oldest row id first, so a "first match"
     * elsewhere means the earliest stored row.
     */
    public List<TempUserBean> getTempUsers(String uuid) {
        return table.query(BY_LOCK, new String[]{uuid, DaoSupport.email()}, "id ASC");
    }

    /**
     * This overload and the next ones only pass the bean's uuid on, and a null bean throws.
     */
    public List<TempUserBean> getTempUsers(BluetoothBean bluetoothBean) {
        return getTempUsers(bluetoothBean.getUuid());
    }

    public List<TempUserBean> getAllTempUsers(BluetoothBean bluetoothBean) {
        return getTempUsers(bluetoothBean.getUuid());
    }

    public List<TempUserBean> queryByUuid(String uuid) {
        return getTempUsers(uuid);
    }

    public List<TempUserBean> queryTempUsers(BluetoothBean bluetoothBean) {
        return getTempUsers(bluetoothBean.getUuid());
    }

    public List<TempUserBean> queryLockTempUsers(BluetoothBean bluetoothBean) {
        return getTempUsers(bluetoothBean.getUuid());
    }

    public List<TempUserBean> getTempUsersForLock(BluetoothBean bluetoothBean) {
        return getTempUsers(bluetoothBean.getUuid());
    }

    /** Guests whose validity has not ended (long-term guests never end). */
    public List<TempUserBean> getActiveTempUsers(String uuid) {
        List<TempUserBean> list = new ArrayList<>();
        long now = System.currentTimeMillis();
        for (TempUserBean bean : getTempUsers(uuid)) {
            // An end of 0 counts as open-ended; otherwise endOf is compared with the current epoch
            // milliseconds, so an endDate of "1000" has passed and drops the guest, while a
            // long-term guest stays regardless.
            if (bean.isLongTerm() || endOf(bean) == 0L || endOf(bean) > now) {
                list.add(bean);
            }
        }
        return list;
    }

    /** Guests that are not tenants (long-term guests). */
    public List<TempUserBean> getGuestUsers(String uuid) {
        List<TempUserBean> list = new ArrayList<>();
        for (TempUserBean bean : getTempUsers(uuid)) {
            if (!bean.isLongTerm()) {
                list.add(bean);
            }
        }
        return list;
    }

    /** Guests that a long-term holder (sub-admin) of the lock created: their pwd ids are the holder's to use. */
    public List<TempUserBean> getLongTermUsers(BluetoothBean bluetoothBean) {
        List<TempUserBean> list = new ArrayList<>();
        for (TempUserBean bean : getTempUsers(bluetoothBean.getUuid())) {
            if (bean.getByLongTerm()) {
                list.add(bean);
            }
        }
        return list;
    }

    /** The new e-badges (eType 1) issued on a lock. */
    public List<TempUserBean> getEBadgeUsers(String uuid) {
        List<TempUserBean> list = new ArrayList<>();
        for (TempUserBean bean : getTempUsers(uuid)) {
            if (bean.isNewEBadge()) {
                list.add(bean);
            }
        }
        return list;
    }

    /**
     * An empty or null endDate, or text that is not a whole number such as a formatted date,
     * yields 0, which getActiveTempUsers reads as no end.
     */
    private static long endOf(TempUserBean bean) {
        try {
            return TextUtils.isEmpty(bean.getEndDate()) ? 0L : Long.parseLong(bean.getEndDate());
        } catch (NumberFormatException e) {
            return 0L;
        }
    }

    /**
     * The guest name of a pwd id on a lock; keyId, when not empty, must match the guest's key id
     * (its oldtk) too.
     */
    public String getUserName(String uuid, String pwdId, String keyId) {
        for (TempUserBean bean : getTempUsers(uuid)) {
            // An empty or null keyId skips the key check, and TextUtils.equals lets a null pwdId
            // match a null pwdid; the earliest matching row wins, and null means none matched.
            if (TextUtils.equals(bean.getPwdid(), pwdId) && (TextUtils.isEmpty(keyId) || TextUtils.equals(keyId, bean.getOldtk()))) {
                return bean.getName();
            }
        }
        return null;
    }

    public List<String> getPasswords(String uuid) {
        List<String> passwords = new ArrayList<>();
        for (TempUserBean bean : getTempUsers(uuid)) {
            if (bean.getPassword() != null) {
                passwords.add(bean.getPassword());
            }
        }
        return passwords;
    }

    public boolean updateName(String name, TempUserBean bean) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // Returns true only when a row under this lock, pwd id and account was renamed;
        // user_account is left as it is.
        return table.update(values, "uuid = ? AND pwdid = ? AND userEmail = ?", bean.getUuid(), bean.getPwdid(), DaoSupport.email()) > 0;
    }

    public boolean updateBackupFailed(TempUserBean bean) {
        ContentValues values = new ContentValues();
        // Writes the same backup_name value as updateNotBackupName(bean, true).
        values.put("backup_name", 1);
        return table.update(values, "uuid = ? AND pwdid = ? AND userEmail = ?", bean.getUuid(), bean.getPwdid(), DaoSupport.email()) > 0;
    }

    public boolean deleteByPwd(String uuid, LockPwdBean lockPwdBean) {
        return table.delete("uuid = ? AND pwdid = ? AND userEmail = ?", uuid, lockPwdBean.getPwdId(), DaoSupport.email()) > 0;
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete(BY_LOCK, uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteUsersByUuid(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteByAccount(String account) {
        return table.delete("userEmail = ?", account) > 0;
    }

    public void deleteAll(List<TempUserBean> users) {
        // Deletes one row per user with that user's own uuid, without a transaction, and discards
        // the results.
        for (TempUserBean user : users) {
            table.delete("uuid = ? AND pwdid = ? AND userEmail = ?", user.getUuid(), user.getPwdid(), DaoSupport.email());
        }
    }

    /**
     * Adds the guest passwords the lock holds but the table lacks (lockPwds are LockPwdBean);
     * true when one was added.
     */
    public boolean syncGuestPwds(BluetoothBean bluetoothBean, List<?> lockPwds) {
        boolean changed = false;
        if (lockPwds == null) {
            return false;
        }
        // Every item is cast to LockPwdBean, so an item of any other type throws
        // ClassCastException.
        for (Object item : lockPwds) {
            LockPwdBean pwd = (LockPwdBean) item;
            // Only pwd ids with no row under this lock and account become guests, copying time
            // zone, MAC and master code from the lock bean. Example: the lock lists pwd ids 1, 2
            // and 3 and the table holds 2, so rows for 1 and 3 are saved.
            if (table.count("uuid = ? AND pwdid = ? AND userEmail = ?", bluetoothBean.getUuid(), pwd.getPwdId(), DaoSupport.email()) == 0) {
                TempUserBean bean = new TempUserBean();
                bean.setUuid(bluetoothBean.getUuid());
                bean.setPwdid(pwd.getPwdId());
                bean.setPassword(pwd.getPwd());
                bean.setTimeZone(bluetoothBean.getTimeZone());
                bean.setMacAddrss(bluetoothBean.getMac());
                bean.setMasterCode(bluetoothBean.getMasterCode());
                bean.setLongTerm(pwd.isLongTerm());
                bean.setByLongTerm(pwd.isByLongTerm());
                // The |= keeps going after a failed save and reports true if any save succeeded.
                changed |= save(bean);
            }
        }
        return changed;
    }

    /** Saves the guest together with the account entry that names it. */
    public boolean saveTempUser(TempUserBean bean, UserAccount account) {
        boolean saved = save(bean);
        if (saved && account != null) {
            saveAccount(bean.getUuid(), account);
        }
        return saved;
    }

    private static void saveAccount(String uuid, UserAccount account) {
        List<UserAccount> accounts = new ArrayList<>();
        accounts.add(account);
        UserAccountDao.getInstance().saveAccounts(uuid, accounts);
    }

    /** Updates the guest of the bean's lock and pwdid with what the caller set: the fields a new bean holds otherwise. */
    public boolean updateTempUser(TempUserBean bean) {
        // A null bean gives no database and so returns false; the database is opened only for
        // table.toValues and is closed before the update runs.
        SQLiteDatabase db = bean == null ? null : DBManager.getInstance().openDatabase();
        if (db == null) {
            return false;
        }
        ContentValues values = table.toValues(db, bean);
        // A fresh bean supplies each column's default, and every column where the caller's bean
        // holds that same default is dropped, so only changed fields are written. Example: a bean
        // with name "Ann" and longTerm false writes name but not longTerm, so a field cannot be
        // reset to its default here.
        ContentValues unset = table.toValues(db, new TempUserBean());
        DBManager.getInstance().closeDatabase();
        for (String column : unset.keySet()) {
            if (Objects.equals(values.get(column), unset.get(column))) {
                values.remove(column);
            }
        }
        // The id is removed so the row's own id is not overwritten; with nothing left, no update
        // runs and false is returned.
        values.remove("id");
        return !values.isEmpty() && table.update(values, BY_PWD, bean.getUuid(), bean.getPwdid(), DaoSupport.email()) > 0;
    }

    public void insertAll(List<TempUserBean> users) {
        if (users == null) {
            return;
        }
        for (TempUserBean user : users) {
            save(user);
        }
    }

    public boolean delete(TempUserBean bean) {
        return bean != null && table.delete(BY_PWD, bean.getUuid(), bean.getPwdid(), DaoSupport.email()) > 0;
    }

    public boolean deleteTempUser(TempUserBean bean) {
        return delete(bean);
    }

    /** Deletes the lock's guests; long-term guests (sub-admins) only when withLongTerm is set. */
    public boolean deleteByUuid(String uuid, boolean withLongTerm) {
        if (withLongTerm) {
            return deleteByUuid(uuid);
        }
        // Rows with isLongTerm NULL or 0 are deleted and those with 1 stay; NULL is named because
        // in SQL it matches neither = 0 nor = 1.
        return table.delete(BY_LOCK + " AND (isLongTerm IS NULL OR isLongTerm = 0)", uuid, DaoSupport.email()) > 0;
    }

    /** Deletes the lock's guests that were made during a long-term stay (byLongTerm). */
    public boolean deleteByLongTerm(String uuid) {
        return table.delete(BY_LOCK + " AND byLongTerm = 1", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteByLockUuid(String uuid, boolean withLongTerm) {
        return deleteByUuid(uuid, withLongTerm);
    }

    /** The lock's long-term guest (its sub-admin), or null. */
    public TempUserBean querySubAdmin(BluetoothBean bluetoothBean) {
        return table.queryFirst(BY_LOCK + " AND isLongTerm = 1", bluetoothBean.getUuid(), DaoSupport.email());
    }

    /** Renames a guest; an account without a name means the name is kept off the server. */
    public boolean updateUserName(String name, String uuid, String pwdId, UserAccount account) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // backup_name becomes 1 with no account or an empty or null first name, else 0. An account
        // with an empty first name is still saved to user_account once the rename hit a row.
        values.put("backup_name", account == null || TextUtils.isEmpty(account.getFirstName()) ? 1 : 0);
        boolean updated = table.update(values, BY_PWD, uuid, pwdId, DaoSupport.email()) > 0;
        if (updated && account != null) {
            saveAccount(uuid, account);
        }
        return updated;
    }

    public boolean updateBackupFailed(TempUserBean bean, boolean failed) {
        return updateNotBackupName(bean, failed);
    }

    public boolean updateNotBackupName(TempUserBean bean, boolean notBackup) {
        ContentValues values = new ContentValues();
        values.put("backup_name", notBackup ? 1 : 0);
        return table.update(values, BY_PWD, bean.getUuid(), bean.getPwdid(), DaoSupport.email()) > 0;
    }

    /** Sets the password status of the lock's long-term guests (4 once the tenant checked out). */
    public boolean updateStatus(int status, String uuid) {
        ContentValues values = new ContentValues();
        values.put("pwdStatus", status);
        // Only the lock's rows with isLongTerm = 1 change; other guests keep their pwdStatus.
        return table.update(values, BY_LOCK + " AND isLongTerm = 1", uuid, DaoSupport.email()) > 0;
    }

    /** The stored guest of the lock with this pwd id; id, when not empty, must be its row id too. */
    public TempUserBean findTempUser(String uuid, String pwdId, String id) {
        for (TempUserBean bean : getTempUsers(uuid)) {
            // An empty or null id matches on pwd id alone; otherwise id must also equal the bean's
            // row id, and the earliest matching row is returned.
            if (TextUtils.equals(bean.getPwdid(), pwdId) && (TextUtils.isEmpty(id) || TextUtils.equals(id, bean.getId()))) {
                return bean;
            }
        }
        return null;
    }

    /** The stored guest with this row id, or null. */
    public TempUserBean getTempUserById(String id) {
        // A null id returns null without a query, and the row must also belong to the signed-in
        // account.
        return id == null ? null : table.queryFirst("id = ? AND userEmail = ?", id, DaoSupport.email());
    }
}
