/*
 * The account entries (names and key types) the server backup lists for each lock (user_account),
 * scoped to the signed-in e-mail.
 */
package com.pg.smartlocker.data.cache.dao;

import com.pg.smartlocker.data.api.network.request.UserAccount;

import java.util.List;

/**
 * Stores the account entries of each lock in user_account through a BeanTable, with every query
 * and delete limited to rows of the signed-in e-mail. Entries are keyed by lock uuid, pid and
 * duType. SensorDao and TempUserDao pass single-entry lists here when they save a sensor or a
 * guest.
 */
public class UserAccountDao {

    private static volatile UserAccountDao instance;

    private final BeanTable<UserAccount> table = new BeanTable<>("user_account", UserAccount.class,
            "duType", "dutype", "pwdId", "pid", "firstName", "fn", "lastName", "ln", "start_date", "stdate",
            "end_date", "endate", "ekey_type", "ekeyType");

    public static UserAccountDao getInstance() {
        if (instance == null) {
            synchronized (UserAccountDao.class) {
                if (instance == null) {
                    instance = new UserAccountDao();
                }
            }
        }
        return instance;
    }

    /** Replaces the lock's entries with the given ones. */
    public void saveAccounts(String uuid, List<UserAccount> accounts) {
        if (accounts == null) {
            return;
        }
        for (UserAccount account : accounts) {
            // The lock uuid is written into each of the caller's objects before saving, and a null
            // list is ignored.
            account.setUuid(uuid);
            table.save(account, "uuid = ? AND pwdId = ? AND duType = ? AND userEmail = ?", uuid,
                    String.valueOf(account.getPid()), account.getDutype(), DaoSupport.email());
        }
    }

    public List<UserAccount> getAccounts(String uuid, String duType) {
        // duType is matched as stored, for example "F" or "R" as SensorDao writes them.
        return table.query("uuid = ? AND duType = ? AND userEmail = ?", new String[]{uuid, duType, DaoSupport.email()}, null);
    }

    public List<UserAccount> getAll() {
        return table.query("userEmail = ?", new String[]{DaoSupport.email()}, null);
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete("uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteAccounts(String uuid) {
        return deleteByUuid(uuid);
    }
}
