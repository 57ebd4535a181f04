/*
 * Users an offline master key was handed to (omk_user_table), per lock and account.
 */
package com.pg.smartlocker.data.cache.dao;

public class OMKRecordDao {

    private static volatile OMKRecordDao instance;

    public static OMKRecordDao getInstance() {
        if (instance == null) {
            synchronized (OMKRecordDao.class) {
                if (instance == null) {
                    instance = new OMKRecordDao();
                }
            }
        }
        return instance;
    }

    public boolean deleteByUuid(String uuid) {
        return DaoSupport.delete("omk_user_table", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteOmkRecords(String uuid) {
        return deleteByUuid(uuid);
    }
}
