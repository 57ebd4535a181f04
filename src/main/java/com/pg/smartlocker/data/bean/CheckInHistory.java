/*
 * Records one temporary-user check-in against a lock and carries it between Android components as
 * a Parcelable. saveCheckInHistory builds the record from a BluetoothBean and a TempUserBean,
 * stamps it with the current time for the lock's time zone and the signed-in email, and hands it
 * to CheckInHistoryDao under the lock's uuid. The Parcel constructor and writeToParcel must read
 * and write fields in the same order.
 */
package com.pg.smartlocker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;
import com.pg.common.util.TimeUtils;
import com.pg.smartlocker.data.cache.dao.CheckInHistoryDao;
import com.pg.smartlocker.data.config.LockerConfig;

public class CheckInHistory implements Parcelable {

    /**
     * The record's uuid comes from the temp user bean, while the DAO save is keyed by the lock's
     * uuid; tpt is fixed to "V" for every entry made here.
     */
    public static void saveCheckInHistory(BluetoothBean bluetoothBean, TempUserBean tempUserBean) {
        CheckInHistory checkInHistory = new CheckInHistory();
        checkInHistory.setUuid(tempUserBean.getUuid());
        // The timestamp is taken for the lock's time zone, not the phone's, and stored as a
        // string.
        checkInHistory.setTm(String.valueOf(TimeUtils.getTimestamp(bluetoothBean.getTimeZone())));
        checkInHistory.setTpt("V");
        checkInHistory.setPid(tempUserBean.getIntPwdid());
        checkInHistory.setUserEmail(LockerConfig.getUserEmail());
        checkInHistory.setNa(tempUserBean.getName());

        CheckInHistoryDao.getInstance().save(checkInHistory, bluetoothBean.getUuid());
    }
    private String tm;
    private String tpt;
    private String na;
    private int pid;
    private String uuid;
    private String userEmail;

    /**
     * Reads tm, tpt, na, pid, uuid and userEmail in the exact order writeToParcel writes them;
     * changing one side without the other shifts every later field.
     */
    public CheckInHistory(Parcel in) {
        tm = in.readString();
        tpt = in.readString();
        na = in.readString();
        pid = in.readInt();
        uuid = in.readString();
        userEmail = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(tm);
        dest.writeString(tpt);
        dest.writeString(na);
        dest.writeInt(pid);
        dest.writeString(uuid);
        dest.writeString(userEmail);
    }

    /**
     * Required by the Parcelable contract so Android can rebuild single instances and arrays from
     * a Parcel.
     */
    public static final Creator<CheckInHistory> CREATOR = new Creator<CheckInHistory>() {
        @Override
        public CheckInHistory createFromParcel(Parcel in) {
            return new CheckInHistory(in);
        }

        @Override
        public CheckInHistory[] newArray(int size) {
            return new CheckInHistory[size];
        }
    };

    public CheckInHistory() {
    }

    public String getNa() {
        return na;
    }

    public int getPid() {
        return pid;
    }

    public String getTm() {
        return tm;
    }

    public String getTpt() {
        return tpt;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUuid() {
        return uuid;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public void setPid(int pid) {
        this.pid = pid;
    }

    public void setTm(String tm) {
        this.tm = tm;
    }

    public void setTpt(String tpt) {
        this.tpt = tpt;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public String toString() {
        // Serializes the fields with Gson, giving a JSON view of the record.
        return new Gson().toJson(this);
    }
}
