/*
 * Describes one lock user together with the lock data needed to act on it: name, passcode and
 * pwdid, validity dates, lock mac, master code, name, time zone, Bluetooth name and type, share
 * status and an extended temp-key object. mappingAccessUserToFamilyUser builds one from an
 * AccessUser and its BluetoothBean, and getGuestEncryptMc derives an encrypted master code from
 * the stored master code and lock uuid. The bean moves between Android components as a Parcelable,
 * so the Parcel constructor and writeToParcel must keep one shared field order.
 */
package com.pg.smartlocker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.pg.smartlocker.data.access.AccessUser;
import com.pg.smartlocker.utils.HexUtils;

public class FamilyUserBean implements Parcelable {

    public static final int PWD_STATUS_DRAFT = 1;
    public static final int PWD_STATUS_SHARED = 2;
    private String id;
    private String name;
    private String uuid;
    private String password;
    private String pwdid;
    /**
     * A bean built with the no-arg constructor returns "" for both dates until they are set,
     * rather than null.
     */
    private String beginDate = "";
    private String endDate = "";
    private String macAddrss;
    private String masterCode;
    private String lockName;
    private String timeZone;
    private String oldtk;
    private String userEmail;
    private int shareStatus;// 2 是已分享用戶
    private String profile;
    private boolean notBackupName;

    /**
     * Written to the Parcel as a single byte, like notBackupName.
     */
    private boolean appKey = false;
    private String bleName = "";
    private int eType;
    /**
     * Not written to the Parcel; an unparceled bean starts from a fresh NewExtendTempKey from this
     * initializer rather than the sender's value.
     */
    private NewExtendTempKey extendTempKey = new NewExtendTempKey();

    /**
     * Field order here must match writeToParcel one to one; booleans come back from single bytes,
     * nonzero meaning true.
     */
    public FamilyUserBean(Parcel in) {
        id = in.readString();
        name = in.readString();
        uuid = in.readString();
        password = in.readString();
        pwdid = in.readString();
        beginDate = in.readString();
        endDate = in.readString();
        macAddrss = in.readString();
        masterCode = in.readString();
        lockName = in.readString();
        timeZone = in.readString();
        oldtk = in.readString();
        userEmail = in.readString();
        shareStatus = in.readInt();
        profile = in.readString();
        appKey = in.readByte() != 0;
        notBackupName = in.readByte() != 0;
        bleName = in.readString();
        eType = in.readInt();
    }

    /**
     * accessUser 映射為 familyUserBean
     */
    public static FamilyUserBean mappingAccessUserToFamilyUser(AccessUser accessUser) {
        // A null bluetooth on the AccessUser throws here.
        BluetoothBean bluetoothBean = accessUser.getBluetooth();
        FamilyUserBean familyUser = new FamilyUserBean();
        familyUser.setName(accessUser.getName());
        familyUser.setUuid(bluetoothBean.getUuid());
        familyUser.setPassword(accessUser.getPasscode());
        // The numeric user id becomes the string pwdid.
        familyUser.setPwdid(String.valueOf(accessUser.getUserId()));
        familyUser.setMacAddrss(bluetoothBean.getMac());
        familyUser.setMasterCode(bluetoothBean.getMasterCode());
        familyUser.setLockName(bluetoothBean.getLockName());
        familyUser.setTimeZone(bluetoothBean.getTimeZone());
        familyUser.setNotBackupName(false);
        familyUser.setBleName(bluetoothBean.getBleName());
        familyUser.seteType(bluetoothBean.geteType());
        // id, userEmail, oldtk, profile and shareStatus stay at their defaults and the dates stay
        // empty, so the result is neither draft nor shared.
        return familyUser;
    }

    public FamilyUserBean() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // eType is written last, so a new field has to be added at the same position on both the
        // write and read sides.
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(uuid);
        dest.writeString(password);
        dest.writeString(pwdid);
        dest.writeString(beginDate);
        dest.writeString(endDate);
        dest.writeString(macAddrss);
        dest.writeString(masterCode);
        dest.writeString(lockName);
        dest.writeString(timeZone);
        dest.writeString(oldtk);
        dest.writeString(userEmail);
        dest.writeInt(shareStatus);
        dest.writeString(profile);
        dest.writeByte((byte) (appKey ? 1 : 0));
        dest.writeByte((byte) (notBackupName ? 1 : 0));
        dest.writeString(bleName);
        dest.writeInt(eType);
    }

    public static final Creator<FamilyUserBean> CREATOR = new Creator<FamilyUserBean>() {
        @Override
        public FamilyUserBean createFromParcel(Parcel in) {
            return new FamilyUserBean(in);
        }

        @Override
        public FamilyUserBean[] newArray(int size) {
            return new FamilyUserBean[size];
        }
    };

    public String getBeginDate() {
        return beginDate;
    }

    public String getBleName() {
        return bleName;
    }

    public String getEndDate() {
        return endDate;
    }

    public NewExtendTempKey getExtendTempKey() {
        return extendTempKey;
    }

    /**
     * Master code encrypted with the lock uuid.
     *
     * @return The encrypted master code, or an empty string when master code or uuid is missing.
     */
    public String getGuestEncryptMc() {
        // Both inputs are checked first, so HexUtils.encrypt is only reached with a non-empty
        // master code and uuid.
        if (TextUtils.isEmpty(masterCode) || TextUtils.isEmpty(uuid)) {
            return "";
        }
        return HexUtils.encrypt(masterCode, uuid);
    }

    public String getId() {
        return id;
    }

    public String getLockName() {
        return lockName;
    }

    public String getMacAddrss() {
        return macAddrss;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public String getName() {
        return name;
    }

    public String getOldtk() {
        return oldtk;
    }

    public String getPassword() {
        return password;
    }

    public String getProfile() {
        return profile;
    }

    public String getPwdid() {
        return pwdid;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUuid() {
        return uuid;
    }

    public int geteType() {
        return eType;
    }

    public boolean isAppKey() {
        return appKey;
    }

    public boolean isDraft() {
        // shareStatus defaults to 0, which is neither draft nor shared.
        return shareStatus == PWD_STATUS_DRAFT;
    }

    public boolean isNotBackupName() {
        return notBackupName;
    }

    public boolean isShared() {
        return shareStatus == PWD_STATUS_SHARED;
    }

    public void setAppKey(boolean appKey) {
        this.appKey = appKey;
    }

    public void setBeginDate(String beginDate) {
        this.beginDate = beginDate;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setExtendTempKey(NewExtendTempKey extendTempKey) {
        this.extendTempKey = extendTempKey;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setLockName(String lockName) {
        this.lockName = lockName;
    }

    public void setMacAddrss(String macAddrss) {
        this.macAddrss = macAddrss;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNotBackupName(boolean notBackupName) {
        this.notBackupName = notBackupName;
    }

    public void setOldtk(String oldtk) {
        this.oldtk = oldtk;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public void setProfile(String profile) {
        this.profile = profile;
    }

    public void setPwdid(String pwdid) {
        this.pwdid = pwdid;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void seteType(int eType) {
        this.eType = eType;
    }

    @Override
    public String toString() {
        // Gson output covers every non-transient field, including the nested extendTempKey.
        return new Gson().toJson(this);
    }

}
