/*
 * Fingerprints and cards enrolled on the account's locks (Sensor), scoped to the signed-in e-mail.
 * sensorType is 1 for fingerprints and 2 for cards.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;

import com.pg.smartlocker.data.api.network.request.UserAccount;
import com.pg.smartlocker.data.bean.SensorBean;
import com.pg.smartlocker.data.ble.cmd.QuerySensorCmd;

import java.util.ArrayList;
import java.util.List;

public class SensorDao {

    private static volatile SensorDao instance;

    private final BeanTable<SensorBean> table = new BeanTable<>("Sensor", SensorBean.class);

    public static SensorDao getInstance() {
        if (instance == null) {
            synchronized (SensorDao.class) {
                if (instance == null) {
                    instance = new SensorDao();
                }
            }
        }
        return instance;
    }

    public boolean save(SensorBean bean) {
        return bean != null && table.save(bean, "uuid = ? AND sensorType = ? AND sensorId = ? AND userEmail = ?",
                bean.getUuid(), String.valueOf(bean.getSensorType()), bean.getSensorId(), DaoSupport.email());
    }

    public List<SensorBean> getSensors(String uuid, int sensorType) {
        return table.query("uuid = ? AND sensorType = ? AND userEmail = ?",
                new String[]{uuid, String.valueOf(sensorType), DaoSupport.email()}, "id ASC");
    }

    public long countFingerprints(String uuid) {
        return table.count("uuid = ? AND sensorType = ? AND userEmail = ?", uuid, "1", DaoSupport.email());
    }

    public long getFingerprintCount(String uuid) {
        return countFingerprints(uuid);
    }

    /** Saves the sensor together with the account entry that names it. */
    public boolean saveSensor(SensorBean bean, UserAccount account) {
        boolean saved = save(bean);
        if (saved && account != null) {
            List<UserAccount> accounts = new ArrayList<>();
            accounts.add(account);
            UserAccountDao.getInstance().saveAccounts(bean.getUuid(), accounts);
        }
        return saved;
    }

    /** Stores the listed sensors the table does not hold yet, each with the account entry that names it. */
    public void saveNewSensors(List<?> list, int sensorType, String uuid) {
        SensorBean sensor;
        while ((sensor = findSensor(list, sensorType, uuid)) != null) {
            UserAccount account = new UserAccount();
            try {
                // A pid is an int; a number the guide drew above that stays with the sensor alone.
                account.setPid(String.valueOf(Integer.parseInt(sensor.getSensorId())));
            } catch (NumberFormatException aboveAnInt) {
                // no pid
            }
            account.setDuType(sensorType == 1 ? "F" : "R");
            account.setFirstName(sensor.getSensorName());
            account.setLastName("");
            account.setUuid(uuid);
            if (!saveSensor(sensor, account)) {
                return;
            }
        }
    }

    /** The stored name of a sensor; for a backup name only names that were backed up count. */
    public String getSensorName(String uuid, int sensorType, String sensorId, boolean isBackup) {
        SensorBean bean = table.queryFirst("uuid = ? AND sensorType = ? AND sensorId = ? AND userEmail = ?"
                        + (isBackup ? " AND IFNULL(backupName, 0) = 0" : ""),
                uuid, String.valueOf(sensorType), sensorId, DaoSupport.email());
        return bean == null ? null : bean.getSensorName();
    }

    public boolean updateName(String uuid, String sensorType, String sensorId, String name) {
        ContentValues values = new ContentValues();
        values.put("sensorName", name);
        return table.update(values, "uuid = ? AND sensorType = ? AND sensorId = ? AND userEmail = ?",
                uuid, sensorType, sensorId, DaoSupport.email()) > 0;
    }

    /** Forgets one sensor of the lock (deleted from the lock). */
    public boolean deleteSensor(String uuid, int sensorType, String sensorId) {
        return table.delete("uuid = ? AND sensorType = ? AND sensorId = ? AND userEmail = ?",
                uuid, String.valueOf(sensorType), sensorId, DaoSupport.email()) > 0;
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete("uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteSensors(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteByAccount(String account) {
        return table.delete("userEmail = ?", account) > 0;
    }

    /** The stored sensor with this row id, or null. */
    public SensorBean getSensorById(String id) {
        return id == null ? null : table.queryFirst("id = ? AND userEmail = ?", id, DaoSupport.email());
    }

    /**
     * Stores the sensor of this type that the lock lists in its reply and the table does not hold
     * yet (the one just enrolled) and returns it; null when the reply lists none.
     */
    public SensorBean saveSensor(QuerySensorCmd cmd, int sensorType, String uuid) {
        if (cmd == null || !cmd.isSucess()) {
            return null;
        }
        SensorBean bean = findSensor(cmd.getSensorBeanList(), sensorType, uuid);
        return bean != null && save(bean) ? bean : null;
    }

    /**
     * The first sensor of the lock's list that the table does not hold yet (the one just
     * enrolled), given the lock's uuid and the type; null when the list has none.
     */
    public SensorBean findSensor(List<?> list, int sensorType, String uuid) {
        if (list == null) {
            return null;
        }
        for (Object item : list) {
            if (!(item instanceof SensorBean)) {
                continue;
            }
            SensorBean bean = (SensorBean) item;
            if (bean.getSensorId() != null && table.count("uuid = ? AND sensorType = ? AND sensorId = ? AND userEmail = ?",
                    uuid, String.valueOf(sensorType), bean.getSensorId(), DaoSupport.email()) == 0) {
                bean.setUuid(uuid);
                bean.setSensorType(sensorType);
                return bean;
            }
        }
        return null;
    }
}
