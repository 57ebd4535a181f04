/*
 * Extends AccountQueryBean with getLockList, which turns the encrypted dl strings into
 * BackupLockBean objects using the response's own key.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.Gson;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.bean.BackupLockBean;

import java.util.ArrayList;
import java.util.List;

public class AccountInfoBean extends AccountQueryBean {

    /**
     * 获取门锁列表
     */
    public List<BackupLockBean> getLockList(){
        List<BackupLockBean> lockList = new ArrayList<BackupLockBean>();
        String[] strings = getDl();
        String key = getKey();
        if(strings != null){
            for(String lockJson : strings){
                // Each entry is decrypted and parsed inside its own try, so a failing entry is
                // printed and dropped while the rest are kept. With three entries where the second
                // fails, two beans come back; a null dl gives an empty list.
                try {
                    lockJson = DES3Utils.decrypt(lockJson,key);
                    LogUtils.debugCommand("服务器的返回:"+lockJson);
                    BackupLockBean backupLockBean = new Gson().fromJson(lockJson,BackupLockBean.class);
                    lockList.add(backupLockBean);
                }catch (Exception e){
                    e.printStackTrace();
                }
            }
        }
        return lockList;
    }
}
