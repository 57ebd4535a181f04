/*
 * Offline master keys (omk) and their codes (omk_code) kept for the account's locks.
 */
package com.pg.smartlocker.data.cache.dao;

import java.util.List;

public class OMKDao {

    private static volatile OMKDao instance;

    public static OMKDao getInstance() {
        if (instance == null) {
            synchronized (OMKDao.class) {
                if (instance == null) {
                    instance = new OMKDao();
                }
            }
        }
        return instance;
    }

    public List<String> getPasswords(String uuid) {
        return DaoSupport.strings("omk", "password", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email());
    }

    public boolean deleteByUuid(String uuid) {
        return DaoSupport.delete("omk", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean removeByUuid(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteOmk(String uuid) {
        return deleteByUuid(uuid);
    }

    /** Drops the stored codes of the lock's keys. */
    public boolean deleteRecordsByUuid(String uuid) {
        return DaoSupport.delete("omk_code", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }
}
