/*
 * Builds the account-backup request: create takes an account string and one BackupLockBean, turns
 * a numeric lock type into its model name, and puts the bean in the arr list that Gson writes out.
 * create never sets pw, so pw stays null and Gson leaves it out.
 */
package com.pg.smartlocker.data.api.network.request;

import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.utils.StringUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * 账号备份，将本地的锁备份到服务器中,锁控Retrofit接口所引用的JavaBean
 */

public class AccountBackupRequest extends BaseRequest {

    /**
     * 用户帐户(ZoneCode-MobileNo)
     */
    private String acct;

    private String pw;

    private List<BackupLockBean> arr = new ArrayList<>();

    /**
     * Changes the caller's bean in place, so after this call its lock type holds the model name;
     * for example, a numeric type "3" becomes the result of BluetoothBean.getLockModelName(3).
     */
    public static AccountBackupRequest create(String zoneCodeAndTelno,BackupLockBean backupLockBean){
        String model = backupLockBean.getLockType();

        LogUtils.i("jordan",":"+!StringUtils.isNumeric(model)+"  :"+backupLockBean.isLongTerm()+"  :"+!backupLockBean.isBackup());

        // 锁型号为数字代码时转换为型号名称
        if(StringUtils.isNumeric(model)){
            int modelInt = Integer.parseInt(model);
            backupLockBean.setLockType(BluetoothBean.getLockModelName(modelInt));
        }

        AccountBackupRequest backupRequest = new AccountBackupRequest();
        backupRequest.setAcct(zoneCodeAndTelno);
        backupRequest.setBackupLock(backupLockBean);

        return backupRequest;
    }

    public String getAcct() {
        return acct;
    }

    public String getPw() {
        return pw;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    /**
     * Adds to arr instead of replacing it, so each call puts one more entry in the list.
     */
    public void setBackupLock(BackupLockBean backupLockBean) {
        arr.add(backupLockBean);
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

}
