/*
 * Request for deleting a temporary password. It holds the admin account, the phone UUID, the
 * password and tp, whose comment names guest or family passwords. All four are plain strings sent
 * under their field names without checks.
 */
package com.pg.smartlocker.data.api.network.request;

public class DeleteTempPwdRequest   extends BaseRequest {

    /**
     * 用户管理员账号
     */
    private String acct;

    /**
     * 手机UUID
     */
    private String dv;

    /**
     * 用户密码
     */
    private String pw;

    /**
     * 客人或是家庭密码
     */
    private String tp;

    public String getAcct() {
        return acct;
    }

    public String getDv() {
        return dv;
    }

    public String getPw() {
        return pw;
    }

    public String getTp() {
        return tp;
    }

    public void setAcct(String acct) {
        this.acct = acct;
    }

    public void setDv(String dv) {
        this.dv = dv;
    }

    public void setPw(String pw) {
        this.pw = pw;
    }

    public void setTp(String tp) {
        this.tp = tp;
    }
}
