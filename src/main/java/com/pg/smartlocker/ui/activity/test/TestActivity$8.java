/*
 * Saves OMK records built from the lock's stored TPC entries, taking the long-term list when the
 * bean is long-term, and then broadcasts an omk action. Each processed TPC entry is marked with
 * pwdStatus 1 and saved together with its new record.
 */
package com.pg.smartlocker.ui.activity.test;

import com.pg.smartlocker.data.bean.OMKRecord;
import com.pg.smartlocker.data.bean.TPCBean;
import com.pg.smartlocker.data.cache.dao.OMKDao;
import com.pg.smartlocker.data.config.IntentConfig;

import java.util.List;

class TestActivity$8 implements Runnable {
    /**
     * Must be assigned before run; run reads its bluetoothBean for the uuid and to choose which
     * TPC list to load.
     */
    public TestActivity activity;

    // Stores OMK records for the stored TPC codes (leaving the last five when more than five) and notifies listeners.
    @Override
    public void run()
    {
        List<TPCBean> tpcBeans = null;
        if (activity.bluetoothBean != null && activity.bluetoothBean.isLongTerm()) {
            tpcBeans = OMKDao.getInstance().getLongTermTpcList(activity.bluetoothBean.getUuid());
        } else if (activity.bluetoothBean != null) {
            tpcBeans = OMKDao.getInstance().getTpcList(activity.bluetoothBean.getUuid());
        }
        if (tpcBeans != null && tpcBeans.size() > 0) {
            // For example, 8 entries give count 3, so indices 0 to 2 are saved and the last five
            // stay; with five or fewer, all of them are saved.
            int count = tpcBeans.size();
            if (tpcBeans.size() > 5) {
                count = tpcBeans.size() - 5;
            }
            for (int i=0; i<count; i++) {
                TPCBean tpcBean = tpcBeans.get(i);

                OMKRecord record = new OMKRecord();
                record.setUserName("OMK");
                record.setUuid(activity.bluetoothBean.getUuid());
                record.setUserOMKCode("58");
                record.setUserOMKIndex(tpcBean.getCode());
                record.setUserOMKPw(tpcBean.getPassword());

                // The status is set on the bean before it is passed to saveOmkRecord together with
                // its record.
                tpcBean.setPwdStatus(1);
                OMKDao.getInstance().saveOmkRecord(tpcBean, record);
            }
        }

        // Sent even when no records were saved.
        IntentConfig.sendBroadcast("com.pg.smartlocker.omk");
    }
}
