/*
 * What the lock reported back for an access user added with AccessUser115Cmd (mode 1): type,
 * pwdId, user id, admin id, the start and end dates as the 10 hex digits sent, and the passcode.
 */
package com.pg.smartlocker.data.bean.cmd;

public class AccessUser115CmdRes {
    private final int type;
    private final short pwdId;
    private final long userId;
    private final long adminUserId;
    private final String startDate;
    private final String endDate;
    private final String password;

    public AccessUser115CmdRes(int type, short pwdId, long userId, long adminUserId, String startDate,
                               String endDate, String password) {
        this.type = type;
        this.pwdId = pwdId;
        this.userId = userId;
        this.adminUserId = adminUserId;
        this.startDate = startDate;
        this.endDate = endDate;
        this.password = password;
    }

    public int getType() {
        return type;
    }

    public short getPwdId() {
        return pwdId;
    }

    public long getUserId() {
        return userId;
    }

    public long getAdminUserId() {
        return adminUserId;
    }

    public String getStartDate() {
        return startDate;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getPassword() {
        return password;
    }
}
