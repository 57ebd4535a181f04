/*
 * The locks this account owns (MyLockerList), one row per lock uuid, scoped to the signed-in
 * e-mail.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;

import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.MyLockerBean;
import com.pg.smartlocker.data.config.LockerConfig;

import java.util.ArrayList;
import java.util.List;

public class MyLockerDao {

    private static volatile MyLockerDao instance;

    private final BeanTable<MyLockerBean> table = new BeanTable<>("MyLockerList", MyLockerBean.class,
            "gatewayVer", "gatewayVersion", "cameraVer", "cameraVersion", "mainBoardVer", "mainBoardVersion",
            "subBoardVer", "subBoardVersion", "admin_id", "adminID", "ble_sound", "bleSound",
            "hub_version", "hubVersion", "pc_status", "pcStatus", "eBadgeRandomNmber", "eBadgeHighRandomNumber",
            "isSubAdmin", "subAdmin");

    public static MyLockerDao getInstance() {
        if (instance == null) {
            synchronized (MyLockerDao.class) {
                if (instance == null) {
                    instance = new MyLockerDao();
                }
            }
        }
        return instance;
    }

    private static String email() {
        return LockerConfig.getUserEmail();
    }

    /** Inserts the lock, or replaces the row of the same uuid. */
    public boolean save(MyLockerBean bean) {
        if (bean == null || bean.getUuid() == null) {
            return false;
        }
        if (bean.getUserEmail() == null) {
            bean.setUserEmail(email());
        }
        return table.save(bean, "uuid = ?", bean.getUuid());
    }

    /** Rewrites the stored row of the lock (same uuid); true when one changed. */
    public boolean update(MyLockerBean bean) {
        return bean != null && bean.getUuid() != null && table.update(bean, "uuid = ?", bean.getUuid()) > 0;
    }

    public List<MyLockerBean> getAll() {
        return table.query("userEmail = ?", new String[]{email()}, "position ASC");
    }

    public List<MyLockerBean> getAllLocks() {
        return getAll();
    }

    public List<MyLockerBean> getAllLockers() {
        return getAll();
    }

    public List<MyLockerBean> getLockByAccount(String account) {
        return table.query("userEmail = ?", new String[]{account}, "position ASC");
    }

    /** The owned locks of the signed-in account as lock beans. */
    public List<BluetoothBean> getLockByAccount() {
        List<BluetoothBean> locks = new ArrayList<>();
        for (MyLockerBean locker : getAll()) {
            locks.add(LockerManager.toBluetoothBean(locker));
        }
        return locks;
    }

    public MyLockerBean getLockerByUuid(String uuid) {
        return table.queryFirst("uuid = ?", uuid);
    }

    /** The signed-in account owns a lock with this id. */
    public boolean isPresent(String uuid) {
        return uuid != null && table.queryFirst("uuid = ? AND userEmail = ?", uuid, email()) != null;
    }

    /** The account owns a lock with this MAC address (and this name, when one is given). */
    public boolean isLockExist(String mac, String name) {
        if (mac == null || mac.isEmpty()) {
            return false;
        }
        if (name == null || name.isEmpty()) {
            return table.queryFirst("macAddrss = ? AND userEmail = ?", mac, email()) != null;
        }
        return table.queryFirst("macAddrss = ? AND localName = ? AND userEmail = ?", mac, name, email()) != null;
    }

    public List<MyLockerBean> getLockersByRoom(long roomId) {
        return table.query("userEmail = ? AND roomId = ?", new String[]{email(), String.valueOf(roomId)}, "position ASC");
    }

    public List<MyLockerBean> getLockersByHouse(long houseId) {
        return table.query("userEmail = ? AND houseId = ?", new String[]{email(), String.valueOf(houseId)}, "position ASC");
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete("uuid = ?", uuid) > 0;
    }

    public boolean deleteByAccount(String account) {
        return table.delete("userEmail = ?", account) > 0;
    }

    /** Removes every lock of the signed-in account. */
    public boolean deleteAll() {
        return deleteByAccount(email());
    }

    /** Removes the owned lock of this uuid; true when a row was deleted. */
    public boolean deleteLockers(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteLockersOfRoom(long roomId) {
        return table.delete("userEmail = ? AND roomId = ?", email(), String.valueOf(roomId)) > 0;
    }

    public boolean moveLocker(long houseId, long roomId, String uuid) {
        ContentValues values = new ContentValues();
        values.put("houseId", houseId);
        values.put("roomId", roomId);
        return table.update(values, "uuid = ?", uuid) > 0;
    }

    /**
     * Moves the lock at fromPosition to toPosition within list and stores every lock's new
     * position; false when a position is out of range.
     */
    public boolean reorderLockers(List<MyLockerBean> list, int fromPosition, int toPosition) {
        if (list == null || fromPosition < 0 || toPosition < 0 || fromPosition >= list.size() || toPosition >= list.size()) {
            return false;
        }
        List<MyLockerBean> ordered = new ArrayList<>(list);
        ordered.add(toPosition, ordered.remove(fromPosition));
        for (int i = 0; i < ordered.size(); i++) {
            ContentValues values = new ContentValues();
            values.put("position", i);
            table.update(values, "uuid = ?", ordered.get(i).getUuid());
        }
        return true;
    }

    public boolean updateAlarmMode(String uuid, String alarmMode) {
        ContentValues values = new ContentValues();
        values.put("alarmMode", alarmMode);
        return table.update(values, "uuid = ?", uuid) > 0;
    }

    /** Stores the owner's key id (pwd id); true when a row changed. */
    public boolean updateKeyId(String uuid, String pwdId) {
        ContentValues values = new ContentValues();
        values.put("user_index", pwdId);
        return table.update(values, "uuid = ?", uuid) > 0;
    }

    /** Stores the lock's hub's firmware version; true when a row changed. */
    public boolean updateVersion(String uuid, String versions) {
        ContentValues values = new ContentValues();
        values.put("hub_version", versions);
        return table.update(values, "uuid = ?", uuid) > 0;
    }

    public boolean updateRemoteControl(String uuid, int remoteControl) {
        ContentValues values = new ContentValues();
        values.put("remote_control", remoteControl);
        return table.update(values, "uuid = ?", uuid) > 0;
    }
}
