/*
 * Reports that a user's code was handed out (a check-in) to the server, stamped with the lock's
 * wall-clock time, and keeps the same record locally.
 */
package com.pg.smartlocker.utils;

import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.api.network.BaseSubscriber;
import com.pg.smartlocker.data.api.network.PGNetManager;
import com.pg.smartlocker.data.api.network.response.RptchkinBean;
import com.pg.smartlocker.data.bean.CheckInHistory;
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao;
import com.pg.smartlocker.data.config.LockerConfig;

public class CheckInUtils {

    /** Uploads the check-in of the code pwdId on lock uuid and saves it in the local history. */
    public static void checkIn(String token, String name, String uuid, String pwdId, String timeZone) {
        long timestamp = TimeUtils.getTimestamp(timeZone);
        PGNetManager.getInstance().rptchkin(token, name, uuid, pwdId, timestamp)
                .subscribe(new BaseSubscriber<RptchkinBean>());
        CheckInHistory history = new CheckInHistory();
        history.setUuid(uuid);
        history.setTm(String.valueOf(timestamp));
        history.setTpt("V");
        history.setPid(StringUtils.isNumeric(pwdId) ? Integer.parseInt(pwdId) : 0);
        history.setUserEmail(LockerConfig.getUserEmail());
        history.setNa(name == null ? "" : name);
        CheckInHistoryDao.getInstance().saveHistory(history, uuid);
    }

    public static void uploadCheckIn(String token, String name, String uuid, String pwdId, String timeZone) {
        checkIn(token, name, uuid, pwdId, timeZone);
    }

    public static void addCheckIn(String token, String name, String uuid, String pwdId, String timeZone) {
        checkIn(token, name, uuid, pwdId, timeZone);
    }

    public static void saveCheckIn(String token, String name, String uuid, String pwdId, String timeZone) {
        checkIn(token, name, uuid, pwdId, timeZone);
    }
}
