/*
 * Family members of the account's locks (FamilyUserList), scoped to the signed-in e-mail.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;

import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.bean.FamilyUserBean;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads and writes family members in FamilyUserList through a BeanTable, each row identified by
 * lock uuid, password id (pwdid) and account e-mail. Queries and deletes fill the e-mail from
 * DaoSupport.email(), so they only see the signed-in account's rows, while deleteByAccount takes
 * the e-mail to clear as an argument. The account-aware save and rename also pass a one-element
 * list to UserAccountDao.saveAccounts, but only after the member row was written.
 */
public class FamilyUserDao {

    private static volatile FamilyUserDao instance;

    private final BeanTable<FamilyUserBean> table = new BeanTable<>("FamilyUserList", FamilyUserBean.class,
            "lockname", "lockName", "backup_name", "notBackupName", "app_key", "appKey");

    public static FamilyUserDao getInstance() {
        if (instance == null) {
            synchronized (FamilyUserDao.class) {
                if (instance == null) {
                    instance = new FamilyUserDao();
                }
            }
        }
        return instance;
    }

    public boolean save(FamilyUserBean bean) {
        if (bean == null) {
            return false;
        }
        // A bean without an e-mail is stamped with the signed-in one (empty when none) before it
        // is used in the where clause, and the caller's bean is changed.
        if (bean.getUserEmail() == null) {
            bean.setUserEmail(DaoSupport.email());
        }
        return table.save(bean, "uuid = ? AND pwdid = ? AND userEmail = ?", bean.getUuid(), bean.getPwdid(), bean.getUserEmail());
    }

    /** Saves the member together with the account entry that names it. */
    public boolean saveWithAccount(FamilyUserBean bean, UserAccount account) {
        boolean saved = save(bean);
        // The account entry is written only when the member was saved, so a failed save leaves
        // accounts untouched.
        if (saved && account != null) {
            List<UserAccount> accounts = new ArrayList<>();
            accounts.add(account);
            UserAccountDao.getInstance().saveAccounts(bean.getUuid(), accounts);
        }
        return saved;
    }

    public List<FamilyUserBean> getFamilyUsers(String uuid) {
        // Ordered by row id, with the oldest stored member first.
        return table.query("uuid = ? AND userEmail = ?", new String[]{uuid, DaoSupport.email()}, "id ASC");
    }

    public List<FamilyUserBean> getFamilyUserList(String uuid) {
        return getFamilyUsers(uuid);
    }

    public FamilyUserBean getFamilyUser(String uuid, String pwdId) {
        return table.queryFirst("uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email());
    }

    public String getUserName(String uuid, String pwdId) {
        FamilyUserBean bean = getFamilyUser(uuid, pwdId);
        return bean == null ? null : bean.getName();
    }

    public List<String> getPasswords(String uuid) {
        List<String> passwords = new ArrayList<>();
        for (FamilyUserBean bean : getFamilyUsers(uuid)) {
            // Members without a password are skipped, so the list can be shorter than the member
            // count.
            if (bean.getPassword() != null) {
                passwords.add(bean.getPassword());
            }
        }
        return passwords;
    }

    public boolean updateName(String name, String uuid, String pwdId) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        return table.update(values, "uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email()) > 0;
    }

    /** Renames a member, marks whether the name stays off the server and stores its account entry. */
    public boolean updateUserName(String name, String uuid, String pwdId, UserAccount account, boolean notBackup) {
        ContentValues values = new ContentValues();
        values.put("name", name);
        // The flag is stored as an integer: notBackup true gives 1 and false gives 0.
        values.put("backup_name", notBackup ? 1 : 0);
        boolean updated = table.update(values, "uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email()) > 0;
        if (updated && account != null) {
            List<UserAccount> accounts = new ArrayList<>();
            accounts.add(account);
            UserAccountDao.getInstance().saveAccounts(uuid, accounts);
        }
        return updated;
    }

    public void saveAll(List<FamilyUserBean> users) {
        if (users == null) {
            return;
        }
        // Each member is saved on its own, and a failed save is ignored while the loop goes on.
        for (FamilyUserBean user : users) {
            save(user);
        }
    }

    public boolean deleteByPwdId(String uuid, String pwdId) {
        return table.delete("uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email()) > 0;
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete("uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteByAccount(String account) {
        // Only the given e-mail limits this delete, so it clears that account's members on every
        // lock.
        return table.delete("userEmail = ?", account) > 0;
    }

    public void deleteAll(List<FamilyUserBean> users) {
        // Each member is removed by its lock and pwdid under the signed-in e-mail, not by the
        // e-mail stored in the bean.
        for (FamilyUserBean user : users) {
            deleteByPwdId(user.getUuid(), user.getPwdid());
        }
    }

    /** The stored family member with this row id, or null. */
    public FamilyUserBean getFamilyUserById(String id) {
        // A null id returns null without touching the database.
        return id == null ? null : table.queryFirst("id = ? AND userEmail = ?", id, DaoSupport.email());
    }
}
