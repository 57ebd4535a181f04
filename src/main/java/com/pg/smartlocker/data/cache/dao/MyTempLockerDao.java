/*
 * The locks this account uses through a shared key (MyTempLockerList), scoped to the signed-in
 * e-mail. A lock is identified by its uuid and the key's enc.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;
import android.text.TextUtils;

import com.pg.smartlocker.data.api.network.response.RefreshGuestDataResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyTempLockerBean;
import com.pg.smartlocker.data.bean.TempKey;

import java.util.ArrayList;
import java.util.List;

public class MyTempLockerDao {

    private static volatile MyTempLockerDao instance;

    private final BeanTable<MyTempLockerBean> table = new BeanTable<>("MyTempLockerList", MyTempLockerBean.class,
            "gatewayVer", "gatewayVersion", "cameraVer", "cameraVersion", "mainBoardVer", "mainBoardVersion",
            "subBoardVer", "subBoardVersion", "admin_id", "adminID", "ble_sound", "bleSound", "hub_version", "hubVersion",
            "pc_status", "pcStatus", "eBadgeRandomNmber", "eBadgeRandomNumber", "aipnDid", "aipndid", "aipnPwd", "aipnpwd",
            "account_role", "accountRole", "role_name", "roleName", "app_key", "appKey", "open_level", "openLevel",
            "user_type", "userType", "isLongTerm", "longTerm", "BACKUP_NAME", "notBackupName",
            "hasOacPermissionAdmin", "hasOACPermissionAdmin", "adminCheckinData", "adminCheckInData",
            "hasSettingsPermissionAdmin", "hasSettingPermission");

    public static MyTempLockerDao getInstance() {
        if (instance == null) {
            synchronized (MyTempLockerDao.class) {
                if (instance == null) {
                    instance = new MyTempLockerDao();
                }
            }
        }
        return instance;
    }

    /** Inserts the lock, or replaces the row of the same uuid and enc for this account. */
    public boolean save(MyTempLockerBean bean) {
        if (bean == null || bean.getUuid() == null) {
            return false;
        }
        if (bean.getUserEmail() == null) {
            bean.setUserEmail(DaoSupport.email());
        }
        String enc = bean.getEnc() == null ? "" : bean.getEnc();
        return table.save(bean, "uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?", bean.getUuid(), enc, bean.getUserEmail());
    }

    public boolean insert(MyTempLockerBean bean) {
        return save(bean);
    }

    /** Stores every lock of the list; true when all were stored. */
    public boolean insertAll(List<MyTempLockerBean> beans) {
        boolean all = true;
        if (beans != null) {
            for (MyTempLockerBean bean : beans) {
                all &= save(bean);
            }
        }
        return all;
    }

    /** Rewrites the stored row of the lock (same uuid and enc for this account); true when one changed. */
    public boolean update(MyTempLockerBean bean) {
        if (bean == null || bean.getUuid() == null) {
            return false;
        }
        if (bean.getUserEmail() == null) {
            bean.setUserEmail(DaoSupport.email());
        }
        String enc = bean.getEnc() == null ? "" : bean.getEnc();
        return table.update(bean, "uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?", bean.getUuid(), enc, bean.getUserEmail()) > 0;
    }

    public void updateAll(List<MyTempLockerBean> beans) {
        if (beans != null) {
            for (MyTempLockerBean bean : beans) {
                update(bean);
            }
        }
    }

    public List<MyTempLockerBean> getAllTempLockers() {
        return table.query("userEmail = ?", new String[]{DaoSupport.email()}, "position ASC");
    }

    public List<MyTempLockerBean> getByAccount(String account) {
        return table.query("userEmail = ?", new String[]{account}, "position ASC");
    }

    public List<MyTempLockerBean> queryByUser(String account) {
        return getByAccount(account);
    }

    /** The account's keys of the lock with this device id (uuid). */
    public List<MyTempLockerBean> findByDeviceId(String deviceId) {
        return table.query("uuid = ? AND userEmail = ?", new String[]{deviceId, DaoSupport.email()}, "position ASC");
    }

    /** Whether the account already holds the key given by this token (or its long link). */
    public boolean isLockerExist(String token) {
        return !TextUtils.isEmpty(token)
                && table.count("userEmail = ? AND (token = ? OR longLink = ?)", DaoSupport.email(), token, token) > 0;
    }

    /** Writes the values into the account's row of the shared key with this enc. */
    public boolean update(ContentValues values, String enc) {
        return table.update(values, "enc = ? AND userEmail = ?", enc, DaoSupport.email()) > 0;
    }

    public boolean updateByEnc(ContentValues values, String enc) {
        return update(values, enc);
    }

    public boolean updateLockType(String enc, String lockType) {
        ContentValues values = new ContentValues();
        values.put("lockType", lockType);
        return update(values, enc);
    }

    /** Marks the sub-admin key of the lock as activated (or not) on the server. */
    public boolean setSubAdminActive(BluetoothBean bean, boolean active) {
        ContentValues values = new ContentValues();
        values.put("subAdminActive", active ? 1 : 0);
        return table.update(values, "uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?", bean.getUuid(),
                bean.getEnc() == null ? "" : bean.getEnc(), DaoSupport.email()) > 0;
    }

    public boolean updateSubAdminActive(BluetoothBean bean, boolean active) {
        return setSubAdminActive(bean, active);
    }

    /**
     * Takes the guest key the server holds now (asked for after the lock refused the stored one):
     * the stored row of the lock gets the key's code, master code, AES key and window and the name
     * the host gave it. Returns the lock as now stored; the bean as it was when the account has no
     * row for it.
     */
    public BluetoothBean updateLocker(BluetoothBean bean, RefreshGuestDataResponse response) {
        MyTempLockerBean locker = bean == null || response == null ? null : findByIdAndEnc(bean.getUuid(), bean.getEnc());
        if (locker == null) {
            return bean;
        }
        TempKey key = response.getTempKey();
        if (key != null) {
            locker.setPassword(key.getPwd());
            locker.setPwdid(key.getPwdid());
            if (!TextUtils.isEmpty(key.getMasterCode())) {
                locker.setMasterCode(key.getMasterCode());
            }
            if (!TextUtils.isEmpty(key.getAesKey())) {
                locker.setAesKey(key.getAesKey());
            }
            locker.setKey(key.getKey());
            locker.setBeginDate(String.valueOf(key.getFotmatBt()));
            locker.setEndDate(String.valueOf(key.getFotmatEt()));
            locker.setTp(key.getJsonString());
        }
        if (!TextUtils.isEmpty(response.getNewName())) {
            locker.setName(response.getNewName());
        }
        update(locker);
        return LockerManager.toBluetoothBean(locker);
    }

    public MyTempLockerBean findByIdAndEnc(String uuid, String enc) {
        return table.queryFirst("uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?",
                uuid, enc == null ? "" : enc, DaoSupport.email());
    }

    /** Whether this account already holds a key for the lock (by uuid, or by MAC address). */
    public boolean exists(BluetoothBean bean, String mac) {
        return table.count("userEmail = ? AND (uuid = ? OR macAddrss = ?)", DaoSupport.email(),
                bean.getUuid() == null ? "" : bean.getUuid(), mac == null ? "" : mac) > 0;
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete("uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean removeByUuid(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteTempLockersByUuid(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean removeLocker(String uuid) {
        return deleteByUuid(uuid);
    }

    /** Removes this shared key of the lock (its uuid and enc). */
    public boolean removeLocker(BluetoothBean bean) {
        return table.delete("uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?", bean.getUuid(),
                bean.getEnc() == null ? "" : bean.getEnc(), DaoSupport.email()) > 0;
    }

    public boolean deleteByEnc(String enc) {
        return table.delete("enc = ? AND userEmail = ?", enc, DaoSupport.email()) > 0;
    }

    public boolean deleteByAccount(String account) {
        return table.delete("userEmail = ?", account) > 0;
    }

    /** Removes the given locks of the account. */
    public void deleteAll(String account, List<MyTempLockerBean> lockers) {
        for (MyTempLockerBean locker : lockers) {
            table.delete("uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?", locker.getUuid(),
                    locker.getEnc() == null ? "" : locker.getEnc(), account);
        }
    }

    /** Moves the lock at fromPosition to toPosition and stores every lock's new position. */
    public boolean reorderLockers(List<MyTempLockerBean> list, int fromPosition, int toPosition) {
        if (list == null || fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
            return false;
        }
        List<MyTempLockerBean> ordered = new ArrayList<>(list);
        ordered.add(toPosition, ordered.remove(fromPosition));
        for (int i = 0; i < ordered.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("position", i);
            MyTempLockerBean bean = ordered.get(i);
            table.update(values, "uuid = ? AND IFNULL(enc, '') = ? AND userEmail = ?", bean.getUuid(),
                    bean.getEnc() == null ? "" : bean.getEnc(), DaoSupport.email());
        }
        return true;
    }

    /** Whether the remark of the guest key (lock uuid and pwd id) has not been shown yet. */
    public boolean isFirstShowRemark(String uuid, String pwdId) {
        MyTempLockerBean bean = table.queryFirst("uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email());
        return bean == null || bean.isFirstShowRemark();
    }

    public void setRemarkShown(String uuid, String pwdId) {
        ContentValues values = new ContentValues();
        values.put("firstShowRemark", 0);
        table.update(values, "uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email());
    }
}
