/*
 * One-time passwords of the account's locks (OneTimePwd), scoped to the signed-in e-mail. Status
 * values: 0 current and unused, 1 used, 2 replaced by another password, 3 not yet valid.
 */
package com.pg.smartlocker.data.cache.dao;

import android.content.ContentValues;

import com.pg.smartlocker.data.bean.LockPwdBean;
import com.pg.smartlocker.data.bean.OneTimePwdBean;

import java.util.List;

public class OneTimePwdDao {

    private static volatile OneTimePwdDao instance;

    private final BeanTable<OneTimePwdBean> table = new BeanTable<>("OneTimePwd", OneTimePwdBean.class,
            "lockname", "lockName", "pwdStatus", "oneTimeStatus", "isCurrent", "current", "isLongTerm", "byLongTerm");

    public static OneTimePwdDao getInstance() {
        if (instance == null) {
            synchronized (OneTimePwdDao.class) {
                if (instance == null) {
                    instance = new OneTimePwdDao();
                }
            }
        }
        return instance;
    }

    public boolean save(OneTimePwdBean bean) {
        return bean != null && table.insert(bean);
    }

    public List<OneTimePwdBean> getOneTimePwds(String uuid) {
        return table.query("uuid = ? AND userEmail = ?", new String[]{uuid, DaoSupport.email()}, "id ASC");
    }

    public List<OneTimePwdBean> getByPwdId(String uuid, String pwdId) {
        return table.query("uuid = ? AND pwdid = ? AND userEmail = ?", new String[]{uuid, pwdId, DaoSupport.email()}, "id ASC");
    }

    public OneTimePwdBean getByPassword(String uuid, String password) {
        return table.queryFirst("uuid = ? AND password = ? AND userEmail = ?", uuid, password, DaoSupport.email());
    }

    /** The current password stored under a pwd id of the lock, or null. */
    public String getPassword(String uuid, String pwdId) {
        OneTimePwdBean bean = table.queryFirst("uuid = ? AND pwdid = ? AND isCurrent = 1 AND userEmail = ?", uuid, pwdId, DaoSupport.email());
        return bean == null ? null : bean.getPassword();
    }

    public boolean updateStatus(String uuid, String password, int status, boolean current) {
        ContentValues values = new ContentValues();
        values.put("pwdStatus", status);
        values.put("isCurrent", current ? 1 : 0);
        return table.update(values, "uuid = ? AND password = ? AND userEmail = ?", uuid, password, DaoSupport.email()) > 0;
    }

    /** Marks the password the lock holds now as current and every other one under its pwd id as not. */
    public void refreshCurrent(String uuid, LockPwdBean lockPwdBean, String timeZone) {
        ContentValues others = new ContentValues();
        others.put("isCurrent", 0);
        table.update(others, "uuid = ? AND pwdid = ? AND password <> ? AND userEmail = ?", uuid, lockPwdBean.getPwdId(),
                lockPwdBean.getPwd(), DaoSupport.email());
        ContentValues current = new ContentValues();
        current.put("isCurrent", 1);
        table.update(current, "uuid = ? AND pwdid = ? AND password = ? AND userEmail = ?", uuid, lockPwdBean.getPwdId(),
                lockPwdBean.getPwd(), DaoSupport.email());
    }

    /**
     * Keeps the stored row of the pwd id in step with the password the lock holds there; true when
     * the stored password changed. A code new to the phone is stored by UserManager.saveOneTimePwd,
     * and a code of another pwd id is left to its own row, so a code is stored once.
     */
    public boolean syncPwd(LockPwdBean lockPwdBean, String uuid, String pwdId) {
        OneTimePwdBean bean = table.queryFirst("uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email());
        if (bean == null || !pwdId.equals(lockPwdBean.getPwdId())
                || lockPwdBean.getPwd() != null && lockPwdBean.getPwd().equalsIgnoreCase(bean.getPassword())) {
            return false;
        }
        bean.setPassword(lockPwdBean.getPwd());
        bean.setBeginDate(String.valueOf(lockPwdBean.getBeginDate()));
        bean.setEndDate(String.valueOf(lockPwdBean.getEndDate()));
        bean.setByLongTerm(lockPwdBean.isByLongTerm());
        bean.setCurrent(true);
        return table.save(bean, "uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email());
    }

    public boolean deleteByPwdId(String uuid, String pwdId) {
        return table.delete("uuid = ? AND pwdid = ? AND userEmail = ?", uuid, pwdId, DaoSupport.email()) > 0;
    }

    public boolean deleteByPassword(String uuid, String password) {
        return table.delete("uuid = ? AND password = ? AND userEmail = ?", uuid, password, DaoSupport.email()) > 0;
    }

    public boolean deleteByUuid(String uuid) {
        return table.delete("uuid = ? AND userEmail = ?", uuid, DaoSupport.email()) > 0;
    }

    public boolean deleteOneTimePwds(String uuid) {
        return deleteByUuid(uuid);
    }

    public boolean deleteByAccount(String account) {
        return table.delete("userEmail = ?", account) > 0;
    }

    /** The stored one-time password with this row id, or null. */
    public OneTimePwdBean getOneTimePwdById(String id) {
        return id == null ? null : table.queryFirst("id = ? AND userEmail = ?", id, DaoSupport.email());
    }
}
