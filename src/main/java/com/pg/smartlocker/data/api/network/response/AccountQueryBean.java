/*
 * Maps the account query reply, whose lock lists arrive as arrays of encrypted JSON strings.
 * getDoorList, getFamilyDeviceList and getSubAdminDeviceList each decrypt every entry with
 * DES3Utils and the response key, parse it into a BackupLockBean, and decrypt that bean's aesKey
 * and guestKey with LockerConfig.getDes3Key(). They then copy sensor data from the DoorSensor in
 * rflist whose ID equals the lock's id. All three share key and rflist, build a fresh list per
 * call and keep the array order. None of them catches exceptions, so one entry that fails to
 * decrypt or parse ends the whole call.
 */
package com.pg.smartlocker.data.api.network.response;

import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.pg.common.DES3Utils;
import com.pg.common.util.LogUtils;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.bean.BackupLockBean;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.DoorSensor;
import com.pg.smartlocker.data.bean.HouseBean;
import com.pg.smartlocker.data.bean.RemoteTask;
import com.pg.smartlocker.data.bean.SInfo;
import com.pg.smartlocker.data.config.LockerConfig;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class AccountQueryBean extends BaseResponseBean {

    /**
     * Key for the first decryption step of every entry in dl, familyDeviceList and
     * subAdminDeviceList; the lock keys inside each entry use LockerConfig.getDes3Key() instead.
     */
    private String key;
    private String dl[];
    private String fn;
    private String ln;
    /**
     * Sensor records matched to locks by ID in the three list builders; when null, locks come back
     * without sensor data copied in.
     */
    private List<DoorSensor> rflist;

    @SerializedName("pr")
    private List<HouseBean> houseList;

    private String zone;
    private String uuid;

    /**
     * Read only by getFamilyDeviceList, which decrypts and parses it the same way as dl.
     */
    @SerializedName("")
    private String[] familyDeviceList;//家庭用户

    @SerializedName("sludl")
    private String[] subAdminDeviceList;//二级用户

    @SerializedName("phoneNum")
    private String phoneNum;


    @SerializedName("addpr")
    private String premium;

    @SerializedName("ct")
    private List<RemoteTask> remoteTaskList;

    @SerializedName("sinfo")
    private SInfo userInfo;

    @SerializedName("rn")
    private int roleType;

    public String getPhoneNum() {
        return phoneNum;
    }

    public void setPhoneNum(String phoneNum) {
        this.phoneNum = phoneNum;
    }

    public String getLn() {
        return ln;
    }

    public void setLn(String ln) {
        this.ln = ln;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String[] getDl() {
        return dl;
    }

    public void setDl(String[] dl) {
        this.dl = dl;
    }

    public List<DoorSensor> getRflist() {
        return rflist;
    }

    public void setRflist(List<DoorSensor> rflist) {
        this.rflist = rflist;
    }

    public String getZone() {
        return zone;
    }

    public void setZone(String zone) {
        this.zone = zone;
    }

    public String getUuid() {
        return uuid;
    }

    public String getFn() {
        return fn;
    }

    public void setFn(String fn) {
        this.fn = fn;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public void setHouseList(List<HouseBean> houseList) {
        this.houseList = houseList;
    }

    public List<HouseBean> getHouseList() {
        return houseList;
    }

    public String getPremium() {
        return premium;
    }

    public void setPremium(String premium) {
        this.premium = premium;
    }


    public SInfo getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(SInfo userInfo) {
        this.userInfo = userInfo;
    }

    public int getRoleType() {
        return roleType;
    }

    public void setRoleType(int roleType) {
        this.roleType = roleType;
    }

    /**
     * Returns an empty list when dl is null; otherwise one bean per entry, in dl order.
     */
    public List<BackupLockBean> getDoorList(){
        List<BackupLockBean> locks = new ArrayList<>();
        if(dl != null){
            List<DoorSensor> rflist = getRflist();
            for(int i=0;i<dl.length;i++){
                String lockJson = dl[i];
                lockJson = DES3Utils.decrypt(lockJson, key);
                LogUtils.debugCommand("服务器的返回:" + lockJson);
                BackupLockBean backupLockBean = new Gson().fromJson(lockJson, BackupLockBean.class);
                // Two decryption layers: first the whole entry with the response key, then the
                // aesKey and guestKey fields of the parsed bean with the key from LockerConfig, so
                // the bean handed back holds decrypted key values.
                backupLockBean.setAesKey(DES3Utils.decrypt(backupLockBean.getAesKey(), LockerConfig.getDes3Key()));
                backupLockBean.setGuestKey(DES3Utils.decrypt(backupLockBean.getGuestKey(), LockerConfig.getDes3Key()));
                if(rflist != null){
                    for (DoorSensor doorSensor : rflist) {
                        // getID() is called on each sensor, so every sensor in rflist needs a
                        // non-null ID here.
                        if(doorSensor.getID().equals(backupLockBean.getId())){
                            if(BluetoothBean.isPairsSensor(backupLockBean.getLockType())){
                                // continue moves on to the next sensor, not the next lock, so a
                                // later sensor with the same ID can still match. With sensors {ID
                                // "A", rfid "FFFFFFFF"} then {ID "A", rfid "12ab34cd"} and lock
                                // "A" whose type passes isPairsSensor, the second sensor's name,
                                // rfid and rftype are copied; for other lock types the first
                                // sensor's are.
                                if(doorSensor.getRfid().equalsIgnoreCase("ffffffff")){//跳过未配对的sensor
                                    continue;
                                }
                            }
                            backupLockBean.setSensorName(doorSensor.getSensorName());
                            backupLockBean.setRfid(doorSensor.getRfid());
                            backupLockBean.setRftype(doorSensor.getRftype());
                            // Stops at the first usable match; a lock with no match keeps whatever
                            // sensor fields its own JSON supplied.
                            break;
                        }
                    }
                }
                locks.add(backupLockBean);
            }
        }
        return locks;
    }

    /**
     * Same decryption as getDoorList but over familyDeviceList. Its sensor step differs: only rfid
     * and rftype are copied, not the sensor name, and no sensor is skipped by rfid, so the first
     * sensor with an equal ID wins.
     */
    public List<BackupLockBean> getFamilyDeviceList(){
        List<BackupLockBean> locks = new ArrayList<>();
        if(familyDeviceList != null){
            List<DoorSensor> rflist = getRflist();
            for(int i=0;i<familyDeviceList.length;i++){
                String lockJson = familyDeviceList[i];
                lockJson = DES3Utils.decrypt(lockJson, key);
                LogUtils.debugCommand("服务器的返回家庭:" + lockJson);
                BackupLockBean backupLockBean = new Gson().fromJson(lockJson, BackupLockBean.class);
                backupLockBean.setAesKey(DES3Utils.decrypt(backupLockBean.getAesKey(), LockerConfig.getDes3Key()));
                backupLockBean.setGuestKey(DES3Utils.decrypt(backupLockBean.getGuestKey(), LockerConfig.getDes3Key()));
                LogUtils.debugCommand("家庭用户locker:" + backupLockBean);
                if(rflist != null){
                    for (DoorSensor doorSensor : rflist) {
                        if(doorSensor.getID().equals(backupLockBean.getId())){
                            backupLockBean.setRfid(doorSensor.getRfid());
                            backupLockBean.setRftype(doorSensor.getRftype());
                            break;
                        }
                    }
                }
                locks.add(backupLockBean);
            }
        }
        return locks;
    }

    public List<RemoteTask> getRemoteTaskList() {
        return remoteTaskList;
    }

    public void setRemoteTaskList(List<RemoteTask> remoteTaskList) {
        this.remoteTaskList = remoteTaskList;
    }

    /**
     * Repeats getFamilyDeviceList's steps over subAdminDeviceList, copying rfid and rftype from
     * the first sensor with a matching ID.
     */
    public List<BackupLockBean> getSubAdminDeviceList(){
        List<BackupLockBean> locks = new ArrayList<>();
        if(subAdminDeviceList != null){
            List<DoorSensor> rflist = getRflist();
            for(int i=0;i<subAdminDeviceList.length;i++){
                String lockJson = subAdminDeviceList[i];
                lockJson = DES3Utils.decrypt(lockJson, key);
                LogUtils.debugCommand("服务器的返回新二级用户:" + lockJson);
                BackupLockBean backupLockBean = new Gson().fromJson(lockJson, BackupLockBean.class);
                backupLockBean.setAesKey(DES3Utils.decrypt(backupLockBean.getAesKey(), LockerConfig.getDes3Key()));
                backupLockBean.setGuestKey(DES3Utils.decrypt(backupLockBean.getGuestKey(), LockerConfig.getDes3Key()));
                LogUtils.debugCommand("二级用户locker:" + backupLockBean);
                if(rflist != null){
                    for (DoorSensor doorSensor : rflist) {
                        if(doorSensor.getID().equals(backupLockBean.getId())){
                            backupLockBean.setRfid(doorSensor.getRfid());
                            backupLockBean.setRftype(doorSensor.getRftype());
                            break;
                        }
                    }
                }
                locks.add(backupLockBean);
            }
        }
        return locks;
    }

    /**
     * Prints the scalar fields, dl and the sensor and house lists, but not the two extra device
     * arrays, remote tasks, user info or phoneNum.
     */
    @Override
    public String toString() {
        return "AccountQueryBean{" +
                "key='" + key + '\'' +
                ", dl=" + Arrays.toString(dl) +
                ", fn='" + fn + '\'' +
                ", ln='" + ln + '\'' +
                ", rflist=" + rflist +
                ", houseList=" + houseList +
                ", zone='" + zone + '\'' +
                ", uuid='" + uuid + '\'' +
                ", premium='" + premium + '\'' +
                ", roleType='" + roleType + '\'' +
                '}';
    }
}
