/*
 * A one-time password of a lock: a row of the one-time password table. oneTimeStatus is the state the
 * lock reported (used or not); the window is text: seconds as the lock's rows store it
 * (UserManager.saveOneTimePwd), milliseconds as the creation screen's.
 */
package com.pg.smartlocker.data.bean;

import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.utils.UIUtil;
import com.quarinor.smartlock.pro.R;

public class OneTimePwdBean extends LockPasswordBean {

    private int oneTimeStatus;
    private boolean current;

    public int getOneTimeStatus() {
        return oneTimeStatus;
    }

    public void setOneTimeStatus(int oneTimeStatus) {
        this.oneTimeStatus = oneTimeStatus;
    }

    public boolean isCurrent() {
        return current;
    }

    public void setCurrent(boolean current) {
        this.current = current;
    }

    /** Past its end time; an empty or unreadable end time never expires. */
    public boolean isExpired() {
        long end = TimeUtils.timestampStringToLong(getEndDate());
        return end != 0 && end < System.currentTimeMillis();
    }

    public String getPwdStatusText() {
        if (isExpired()) {
            return UIUtil.getString(R.string.access_code_expired);
        }
        return oneTimeStatus == STATUS_USED ? UIUtil.getString(R.string.access_code_used) : UIUtil.getString(R.string.access_code_unused);
    }

    public static final int STATUS_USED = 1;
}
