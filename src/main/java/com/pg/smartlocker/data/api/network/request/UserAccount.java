/*
 * Models one lock user as exchanged with the server and as built from local beans: type, names,
 * pid, dates, token, sensor codes and three permission flags. The static factories turn a
 * TempUserBean or OneTimePwdBean into a password-type account, and the list versions wrap it in a
 * one-element list. Several fields use different JSON keys (fpCode1, fpCode2, role, staffNo,
 * subadm, oacpriv, dpriv), and id, email and uuid carry @Expose(serialize = false).
 */
package com.pg.smartlocker.data.api.network.request;

import android.text.TextUtils;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.quarinor.smartlock.pro.R;
import com.pg.smartlocker.data.bean.OneTimePwdBean;
import com.pg.smartlocker.data.bean.TempUserBean;
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter;
import com.pg.smartlocker.utils.StringUtils;
import com.pg.smartlocker.utils.UIUtil;

import java.util.ArrayList;
import java.util.List;

public class UserAccount {
    /**
     * Type codes stored in dutype or ekeyType. APP_KEY and NEW_E_BADGE are the only two values
     * isAppKey accepts.
     */
    public static final String FINGER_PRINT = "F"; // Fingerprint
    public static final String PASSWORD = "P"; // Password
    public static final String RFID_CARD = "R"; // RFID Card
    public static final String APP_KEY = "B";
    public static final String NEW_E_BADGE = "NB";

    private String dutype;
    private String ekeyType;
    private String endate;
    private String fn;
    private String fpId;
    private String ln;
    /**
     * pid is an int that defaults to 0, and setPid overwrites it only with parsed numeric text.
     */
    private int pid;
    @SerializedName("fpCode1")
    private String sensorNo;
    private String stdate;
    @SerializedName("fpCode2")
    private String subSensorNo;
    private String token;
    @SerializedName("role")
    private String role;

    @SerializedName("staffNo")
    private String userNo;

    /**
     * These three fields are marked not to be written when serializing. They still hold local
     * values, such as the uuid copied from a TempUserBean.
     */
    @Expose(serialize = false)
    private String id;
    @Expose(serialize = false)
    private String email;
    @Expose(serialize = false)
    private String uuid;

    // 是否长期用户
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    @SerializedName("subadm")
    private boolean isLongTerm = false;

    // 是否有OAC权限
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    @SerializedName("oacpriv")
    private boolean hasOacPermission = false;

    /**
     * Like isLongTerm and hasOacPermission above, the doorbell flag is converted through
     * BooleanToStringTypeAdapter and is false until set.
     */
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    @SerializedName("dpriv")
    private boolean hasDoorbellPermission = false;

    /**
     * Builds one password-type user from a TempUserBean with its pid, its uuid and an empty last
     * name. The first name is empty when isNotBackupName is true and the bean's name otherwise.
     * Permissions, token, dates, role and ekeyType are not copied, so they keep their defaults of
     * false or null.
     */
    public static UserAccount formTempUserBean(TempUserBean tempUserBean) {
        UserAccount user = new UserAccount();
        user.setPid(tempUserBean.getPwdid());
        user.setDuType(PASSWORD);
        if (tempUserBean.isNotBackupName()) {
            user.setFirstName("");
        } else {
            user.setFirstName(tempUserBean.getName());
        }
        user.setLastName("");
        user.setUuid(tempUserBean.getUuid());
        return user;
    }

    /**
     * 转换为UserAccount List
     */
    public static List<UserAccount> toUserAccountList(TempUserBean tempUserBean) {
        // Copies pid, name, the three permission flags, old token, begin and end dates and role
        // into a password-type user, and returns it as the only element of a new list. ekeyType is
        // set only for app-key beans, to NB for a new e-badge and B otherwise; for any other bean
        // it stays null.
        List<UserAccount> users = new ArrayList<>();
        UserAccount user = new UserAccount();
        user.setPid(tempUserBean.getPwdid());
        user.setDuType(PASSWORD);
        if (tempUserBean.getAppKey()) {
            user.setEkeyType(tempUserBean.isNewEBadge());
        }
        user.setFirstName(tempUserBean.getName());
        user.setLastName("");
        user.setLongTerm(tempUserBean.isLongTerm());
        user.setHasOacPermission(tempUserBean.isOacPermission());
        user.setHasDoorbellPermission(tempUserBean.isHasDoorbellPermission());
        user.setToken(tempUserBean.getOldtk());
        user.setStdate(tempUserBean.getBeginDate());
        user.setEndate(tempUserBean.getEndDate());
        user.setRole(tempUserBean.getRole());
        users.add(user);
        return users;
    }

    /**
     * A one-time password user gets the localized one_time_pwd string as its first name, with its
     * start and end dates explicitly set to null.
     */
    public static List<UserAccount> toUserAccountList(OneTimePwdBean oneTimePwdBean) {
        List<UserAccount> users = new ArrayList<>();
        UserAccount user = new UserAccount();
        user.setPid(oneTimePwdBean.getPwdid());
        user.setDuType(PASSWORD);
        user.setFirstName(UIUtil.getString(R.string.one_time_pwd));
        user.setLastName("");
        user.setStdate(null);
        user.setEndate(null);
        users.add(user);
        return users;
    }

    public String getDutype() {
        return this.dutype;
    }

    public String getEkeyType() {
        return this.ekeyType;
    }

    public String getEmail() {
        return this.email;
    }

    public String getEndate() {
        return this.endate;
    }

    public String getFirstName() {
        return this.fn;
    }

    public String getFpId() {
        return this.fpId;
    }

    public String getId() {
        return this.id;
    }

    public String getLastName() {
        return this.ln;
    }

    public int getPid() {
        return this.pid;
    }

    public String getRole() {
        return this.role;
    }

    public String getSensorNo() {
        return this.sensorNo;
    }

    public String getStdate() {
        return this.stdate;
    }

    public String getSubSensorNo() {
        return this.subSensorNo;
    }

    public String getToken() {
        return this.token;
    }

    /**
     * Replaces a null userNo with an empty string and keeps it, so callers never receive null and
     * later serialization sends an empty staffNo.
     */
    public String getUserNo() {
        if (userNo == null) {
            userNo = "";
        }
        return userNo;
    }

    public String getUuid() {
        return this.uuid;
    }

    /**
     * Compares ekeyType with B and NB ignoring case, so b and nb also match. ekeyType must be
     * non-null when this is called, because the comparison is invoked on it.
     */
    public boolean isAppKey() {
        return (this.ekeyType.equalsIgnoreCase(APP_KEY) || this.ekeyType.equalsIgnoreCase(NEW_E_BADGE));
    }

    public boolean isHasDoorbellPermission() {
        return this.hasDoorbellPermission;
    }

    public boolean isHasOacPermission() {
        return this.hasOacPermission;
    }

    public boolean isLongTerm() {
        return this.isLongTerm;
    }

    public void setDuType(String dutype) {
        this.dutype = dutype;
    }

    public void setEkeyType(String ekeyType) {
        this.ekeyType = ekeyType;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public void setEndate(String endate) {
        this.endate = endate;
    }

    public void setFirstName(String fn) {
        this.fn = fn;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public void setHasDoorbellPermission(boolean hasDoorbellPermission) {
        this.hasDoorbellPermission = hasDoorbellPermission;
    }

    public void setHasOacPermission(boolean hasOacPermission) {
        this.hasOacPermission = hasOacPermission;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLastName(String ln) {
        this.ln = ln;
    }

    public void setLongTerm(boolean isLongTerm) {
        this.isLongTerm = isLongTerm;
    }

    /**
     * Parses only non-empty text that StringUtils.isNumeric accepts, so "12" sets pid to 12. Null,
     * an empty string or rejected text leaves pid unchanged.
     */
    public void setPid(String pid) {
        if (!TextUtils.isEmpty(pid) && StringUtils.isNumeric(pid)) {
            this.pid = Integer.parseInt(pid);
        }
    }

    public void setRole(String role) {
        this.role = role;
    }

    public void setSensorNo(String sensorNo) {
        this.sensorNo = sensorNo;
    }

    public void setStdate(String stdate) {
        this.stdate = stdate;
    }

    public void setSubSensorNo(String subSensorNo) {
        this.subSensorNo = subSensorNo;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    /**
     * Lists most fields for logging; role, userNo and hasDoorbellPermission are not included.
     */
    @Override
    public String toString() {
        return "UserAccount{" +
                "id='" + id + '\'' +
                ", pid=" + pid +
                ", dutype='" + dutype + '\'' +
                ", fn='" + fn + '\'' +
                ", ln='" + ln + '\'' +
                ", uuid='" + uuid + '\'' +
                ", email='" + email + '\'' +
                ", isLongTerm=" + isLongTerm +
                ", hasOacPermission=" + hasOacPermission +
                ", ekeyType='" + ekeyType + '\'' +
                ", token='" + token + '\'' +
                ", stdate='" + stdate + '\'' +
                ", endate='" + endate + '\'' +
                ", fpId='" + fpId + '\'' +
                ", sensorNo='" + sensorNo + '\'' +
                ", subSensorNo='" + subSensorNo + '\'' +
                '}';
    }

    /**
     * Overload that takes a flag: true stores NB and false stores B, the two values isAppKey
     * treats as an app key.
     */
    public void setEkeyType(boolean isNewEBadge) {
        if (isNewEBadge) {
            this.ekeyType = NEW_E_BADGE;
        } else {
            this.ekeyType = APP_KEY;
        }
    }
}
