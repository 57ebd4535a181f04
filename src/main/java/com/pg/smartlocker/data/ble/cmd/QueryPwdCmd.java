/*
 * Base of the commands that read the passcodes stored in the lock page by page. The subclass
 * parses each reply's records with parseData into the list getLockPwds returns; type holds the
 * byte after the reply type.
 */
package com.pg.smartlocker.data.ble.cmd;

import android.text.TextUtils;

import com.pg.smartlocker.data.bean.LockPwdBean;

import java.util.List;
import java.util.TimeZone;

public abstract class QueryPwdCmd extends Cmd {
    protected String type;
    protected List<LockPwdBean> mLockPwds;

    /** Parses the records of one reply payload into mLockPwds. */
    public abstract void parseData(String dataStr);

    public List<LockPwdBean> getLockPwds() {
        return mLockPwds;
    }

    /**
     * True for a code on a lock whose zone has no US daylight-saving rules (not an America/ zone
     * with DST), whose stored windows are shifted by the hour the lock does not move.
     */
    protected boolean isNotUsaUser(String pwdId) {
        if (TextUtils.isEmpty(pwdId) || mBluetoothBean == null || TextUtils.isEmpty(mBluetoothBean.getTimeZoneId())) {
            return false;
        }
        String zoneId = mBluetoothBean.getTimeZoneId();
        return !(zoneId.startsWith("America/") && TimeZone.getTimeZone(zoneId).useDaylightTime());
    }
}
