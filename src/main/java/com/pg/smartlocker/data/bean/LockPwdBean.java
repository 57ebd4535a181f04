/*
 * Models one passcode read from a lock, with its id, type flags, validity window and weekly
 * schedule, and classifies it. Type flags are set from an int user type through the HOST,
 * LONG_TERM and LONG_TERM_USER codes, and guest checks defer to PwdIdUtil using the numeric pwd id
 * and a BluetoothBean. Expiry combines weekData and the dates: a recurring or unlimited code never
 * expires, and any other is compared with the current time.
 */
package com.pg.smartlocker.data.bean;

import com.pg.smartlocker.common.DateTimeUtils;
import com.pg.smartlocker.utils.PwdIdUtil;

public class LockPwdBean {
    /**
     * These codes are compared with an int user type by the int setters; the String userType field
     * is set separately and is not checked against them.
     */
    public static final int HOST = 2;
    public static final int LONG_TERM = 4;
    public static final int LONG_TERM_USER = 5;


    private String pwd;
    private String pwdId;
    private String userType;
    private String pwdSize;
    /**
     * Both 0 means no time window; see isUnlimited and isFamilyMember.
     */
    private long beginDate, endDate;
    private boolean isHost;
    private boolean isLongTerm;
    private boolean byLongTerm;
    /**
     * Above 0 marks recurring access, which isExpired treats as never expiring.
     */
    private int weekData = 0;
    private String userName;


    public long getBeginDate() {
        return beginDate;
    }

    public long getEndDate() {
        return endDate;
    }

    public int getIntPwdId() {
        try {
            // A null or non-numeric id throws NumberFormatException and yields 0, and that 0 then
            // flows into the guest checks.
            return Integer.parseInt(pwdId);
        } catch (NumberFormatException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public String getPwd() {
        return pwd;
    }

    public String getPwdId() {
        return pwdId;
    }

    public String getPwdSize() {
        return pwdSize;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserType() {
        return userType;
    }

    public int getWeekData() {
        return weekData;
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    /**
     * 單次用戶外的臨時用戶
     *
     * @return 過期臨時用戶：true
     */
    public boolean isExpired() {

        if (isRecurringAccess() || isUnlimited()) {
            return false;
        } else {
            // endDate goes through DateTimeUtils.toMillis before it is compared with the current
            // epoch milliseconds; the end moment itself still counts as valid, and only a later
            // time is expired.
            long expiredTime = DateTimeUtils.INSTANCE.toMillis(endDate);
            return System.currentTimeMillis() > expiredTime;
        }
    }

    public boolean isHost() {
        return isHost;
    }

    public boolean isLongTerm() {
        return isLongTerm;
    }

    public boolean isRecurringAccess() {
        return weekData > 0;
    }

    /**
     * 單次用戶
     *
     * @return 單次用戶：true
     */
    public boolean isSingleUser() {
        return PwdIdUtil.getInstance().isSingleUser(pwdId);
    }

    /**
     * 有起止時間的臨時用戶
     *
     * @return 是：true
     */
    public boolean isTempUser(BluetoothBean bluetoothBean) {
        // endDate must be strictly after beginDate; equal dates, including both 0, do not make a
        // temp user.
        return isGuest(bluetoothBean) && (endDate - beginDate) > 0;
    }

    public boolean isFamilyMember() {
        // Unlike isUnlimited, this excludes the host.
        return beginDate == 0 && endDate == 0 && !isHost;
    }

    /**
     * 是否為非門主
     *
     * @return 是：true
     */
    public boolean isGuest(BluetoothBean bluetoothBean) {
        return isHostGuest(bluetoothBean) || isSubAdminGuest(bluetoothBean);
    }

    /**
     * 是否為門主創建的臨時用戶
     *
     * @return 是：true
     */
    public boolean isHostGuest(BluetoothBean bluetoothBean) {
        // isHost is passed along with the id, so the result depends on setHost having run first.
        return PwdIdUtil.getInstance().isHostGuest(bluetoothBean, getIntPwdId(), isHost);
    }


    public boolean isSubAdminGuest(BluetoothBean bluetoothBean) {
        return PwdIdUtil.getInstance().isSubAdminGuest(bluetoothBean, getIntPwdId());
    }

    public boolean isUnlimited() {
        // Also true for the host whenever both dates are 0.
        return beginDate == 0 && endDate == 0;
    }

    public boolean isValid() {
        // Also true for recurring and unlimited codes, since those never expire.
        return !isExpired();
    }

    public void setBeginDate(long beginDate) {
        this.beginDate = beginDate;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    public void setByLongTerm(int userType) {
        // Example: 5 sets byLongTerm, while 4 or 2 clear it.
        byLongTerm = userType == LONG_TERM_USER;
    }

    public void setEndDate(long endDate) {
        this.endDate = endDate;
    }

    /**
     * Only 2 makes this true; every other code, including 4 and 5, clears it.
     */
    public void setHost(int userType) {
        isHost = userType == HOST;
    }

    public void setHost(boolean host) {
        isHost = host;
    }

    public void setLongTerm(int userType) {
        isLongTerm = userType == LONG_TERM;
    }

    public void setLongTerm(boolean longTerm) {
        isLongTerm = longTerm;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public void setPwdId(String pwdId) {
        this.pwdId = pwdId;
    }

    public void setPwdSize(String pwdSize) {
        this.pwdSize = pwdSize;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public void setWeekData(int weekData) {
        this.weekData = weekData;
    }

    @Override
    public String toString() {
        return "LockPwdBean{" +
                "pwd='" + pwd + '\'' +
                ", pwdId='" + pwdId + '\'' +
                ", userType='" + userType + '\'' +
                ", pwdSize='" + pwdSize + '\'' +
                ", beginDate=" + beginDate +
                ", endDate=" + endDate +
                ", isHost=" + isHost +
                ", isLongTerm=" + isLongTerm +
                ", byLongTerm=" + byLongTerm +
                ", weekData=" + weekData +
                ", userName='" + userName + '\'' +
                '}';
    }
}
