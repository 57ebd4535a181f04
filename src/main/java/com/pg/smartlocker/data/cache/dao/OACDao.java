/*
 * Offline access codes (oac) generated for the account's locks.
 */
package com.pg.smartlocker.data.cache.dao;

import com.pg.smartlocker.data.bean.BluetoothBean;

public class OACDao {

    private static volatile OACDao instance;

    public static OACDao getInstance() {
        if (instance == null) {
            synchronized (OACDao.class) {
                if (instance == null) {
                    instance = new OACDao();
                }
            }
        }
        return instance;
    }

    public boolean deleteByUuid(String uuid) {
        return DaoSupport.delete("oac", "uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    /** Removes every access code of the lock, whichever account generated it. */
    public boolean deleteRecordsByUuid(String uuid) {
        return DaoSupport.delete("oac", "uuid = ?", uuid) > 0;
    }

    public boolean deleteOac(BluetoothBean bluetoothBean) {
        return deleteByUuid(bluetoothBean.getUuid());
    }

    public boolean clearLockData(BluetoothBean bluetoothBean) {
        return deleteByUuid(bluetoothBean.getUuid());
    }
}
