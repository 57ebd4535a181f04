/*
 * A lock this account owns: a row of the MyLockerList table, restored from the server backup
 * (BackupLockBean) or filled from the paired lock.
 */
package com.pg.smartlocker.data.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Holds every field of one owned lock as a mutable value with a getter and setter, and implements
 * Parcelable so the whole record can travel in an Intent or Bundle. The setters store what they
 * are given with no checks, so any validation belongs to the caller. Parceling must keep field
 * order: the Parcel constructor and writeToParcel walk the same list in the same sequence.
 */
public class MyLockerBean implements Parcelable {

    /**
     * Nothing is set at construction, so long and int fields start at 0, booleans at false and
     * strings at null. A stored 0, false or null therefore looks the same as a field that was
     * never set.
     */
    private long adminID;
    private String aesKey;
    private String aipnDid;
    private String aipnName;
    private String aipnPassword;
    private String aipnType;
    private String alarmMode;
    private int audio;
    private int autoLockTime;
    private boolean bindRFSensor;
    private String bleName;
    private boolean bleSound;
    private String camModel;
    private String cameraVersion;
    private String clientId;
    private String commId;
    private String deviceName;
    private String deviceSecret;
    private String endTime;
    private String gatewayVersion;
    private String guestKey;
    private String houseBg;
    private String gwModel;
    private String hmc;
    private long houseId;
    private String hubId;
    private String hubVersion;
    private String iothost;
    private boolean ledPush;
    private String localName;
    private String lockType;
    private boolean longTerm;
    private String macAddrss;
    private String mainBoardVersion;
    private String masterCode;
    private String password;
    private int paymentType;
    private String pcStatus;
    private int pinCrazy;
    private int position;
    private int powerSavingModel;
    private int productId;
    private String productKey;
    private String progKeyStatus;
    private boolean remoteControl;
    private String rfid;
    private int rftype;
    private long roomId;
    private String salesChnl;
    private String sensorName;
    private String serialNum;
    private String showVersion;
    private String startTime;
    private String status;
    private boolean subAdmin;
    private String subBoardVersion;
    private boolean supportVideo;
    private String timeZone;
    private String timeZoneId;
    private String unicodeName;
    private String userEmail;
    private long userId;
    private int userIndex;
    private String uuid;
    private String versions;
    private int week;
    /**
     * This field is read with isBackups() and written with setIsBackups(), so a search for one of
     * those names finds only half of its uses.
     */
    private boolean isBackups;
    /**
     * The eBadge values are kept as two separate strings. They are parcelled one after the other,
     * high first, then low.
     */
    private String eBadgeHighRandomNumber;
    private String eBadgeLowRandomNumber;
    /** A work-space lock not stored yet: its space and building as the space lists it (not kept in the table). */
    private long pmcId;
    /**
     * Like pmcId, this is parcelled last, so it survives being passed between components even when
     * it is not stored in the table.
     */
    private long buildingId;

    /**
     * Leaves every field at its default. Callers then fill the bean through the setters.
     */
    public MyLockerBean() {
    }

    /** Reads the fields in the order writeToParcel writes them. */
    protected MyLockerBean(Parcel in) {
        // Each read must use the same type as the matching write. If one read uses a different
        // type or goes missing, the parcel position drifts and every later field is misread.
        adminID = in.readLong();
        // readString gives back null wherever writeString was given null, so an unset string stays
        // null after a parcel round trip.
        aesKey = in.readString();
        aipnDid = in.readString();
        aipnName = in.readString();
        aipnPassword = in.readString();
        aipnType = in.readString();
        alarmMode = in.readString();
        audio = in.readInt();
        autoLockTime = in.readInt();
        // One byte comes back for each boolean, and any non-zero byte counts as true.
        // writeToParcel stores 1 or 0.
        bindRFSensor = in.readByte() != 0;
        bleName = in.readString();
        bleSound = in.readByte() != 0;
        camModel = in.readString();
        cameraVersion = in.readString();
        clientId = in.readString();
        commId = in.readString();
        deviceName = in.readString();
        deviceSecret = in.readString();
        endTime = in.readString();
        gatewayVersion = in.readString();
        guestKey = in.readString();
        houseBg = in.readString();
        gwModel = in.readString();
        hmc = in.readString();
        houseId = in.readLong();
        hubId = in.readString();
        hubVersion = in.readString();
        iothost = in.readString();
        ledPush = in.readByte() != 0;
        localName = in.readString();
        lockType = in.readString();
        longTerm = in.readByte() != 0;
        macAddrss = in.readString();
        mainBoardVersion = in.readString();
        masterCode = in.readString();
        password = in.readString();
        paymentType = in.readInt();
        pcStatus = in.readString();
        pinCrazy = in.readInt();
        position = in.readInt();
        powerSavingModel = in.readInt();
        productId = in.readInt();
        productKey = in.readString();
        progKeyStatus = in.readString();
        remoteControl = in.readByte() != 0;
        rfid = in.readString();
        rftype = in.readInt();
        roomId = in.readLong();
        salesChnl = in.readString();
        sensorName = in.readString();
        serialNum = in.readString();
        showVersion = in.readString();
        startTime = in.readString();
        status = in.readString();
        subAdmin = in.readByte() != 0;
        subBoardVersion = in.readString();
        supportVideo = in.readByte() != 0;
        timeZone = in.readString();
        timeZoneId = in.readString();
        unicodeName = in.readString();
        userEmail = in.readString();
        userId = in.readLong();
        userIndex = in.readInt();
        uuid = in.readString();
        versions = in.readString();
        week = in.readInt();
        isBackups = in.readByte() != 0;
        eBadgeHighRandomNumber = in.readString();
        eBadgeLowRandomNumber = in.readString();
        // The last two reads are pmcId and buildingId, because writeToParcel writes them last. A
        // new field must go at the same position in both methods.
        pmcId = in.readLong();
        buildingId = in.readLong();
    }

    /**
     * Writes each field in one fixed order that the Parcel constructor reads back in that same
     * order. Adding or removing a field on only one side shifts every value after it. The flags
     * argument is not used, so the output is the same for any flags value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Longs, ints and strings each use their own typed write. For example, adminID 42 goes out
        // through writeLong and comes back as 42 through readLong in the constructor.
        dest.writeLong(adminID);
        dest.writeString(aesKey);
        dest.writeString(aipnDid);
        dest.writeString(aipnName);
        dest.writeString(aipnPassword);
        dest.writeString(aipnType);
        dest.writeString(alarmMode);
        dest.writeInt(audio);
        dest.writeInt(autoLockTime);
        // Each boolean is written as byte 1 for true or 0 for false. The constructor maps any
        // non-zero byte back to true.
        dest.writeByte((byte) (bindRFSensor ? 1 : 0));
        dest.writeString(bleName);
        dest.writeByte((byte) (bleSound ? 1 : 0));
        dest.writeString(camModel);
        dest.writeString(cameraVersion);
        dest.writeString(clientId);
        dest.writeString(commId);
        dest.writeString(deviceName);
        dest.writeString(deviceSecret);
        dest.writeString(endTime);
        dest.writeString(gatewayVersion);
        dest.writeString(guestKey);
        dest.writeString(houseBg);
        dest.writeString(gwModel);
        dest.writeString(hmc);
        dest.writeLong(houseId);
        dest.writeString(hubId);
        dest.writeString(hubVersion);
        dest.writeString(iothost);
        dest.writeByte((byte) (ledPush ? 1 : 0));
        dest.writeString(localName);
        dest.writeString(lockType);
        dest.writeByte((byte) (longTerm ? 1 : 0));
        dest.writeString(macAddrss);
        dest.writeString(mainBoardVersion);
        dest.writeString(masterCode);
        dest.writeString(password);
        dest.writeInt(paymentType);
        dest.writeString(pcStatus);
        dest.writeInt(pinCrazy);
        dest.writeInt(position);
        dest.writeInt(powerSavingModel);
        dest.writeInt(productId);
        dest.writeString(productKey);
        dest.writeString(progKeyStatus);
        dest.writeByte((byte) (remoteControl ? 1 : 0));
        dest.writeString(rfid);
        dest.writeInt(rftype);
        dest.writeLong(roomId);
        dest.writeString(salesChnl);
        dest.writeString(sensorName);
        dest.writeString(serialNum);
        dest.writeString(showVersion);
        dest.writeString(startTime);
        dest.writeString(status);
        dest.writeByte((byte) (subAdmin ? 1 : 0));
        dest.writeString(subBoardVersion);
        dest.writeByte((byte) (supportVideo ? 1 : 0));
        dest.writeString(timeZone);
        dest.writeString(timeZoneId);
        dest.writeString(unicodeName);
        dest.writeString(userEmail);
        dest.writeLong(userId);
        dest.writeInt(userIndex);
        dest.writeString(uuid);
        dest.writeString(versions);
        dest.writeInt(week);
        dest.writeByte((byte) (isBackups ? 1 : 0));
        dest.writeString(eBadgeHighRandomNumber);
        dest.writeString(eBadgeLowRandomNumber);
        // These are the final two writes, after the eBadge pair. They match the constructor's
        // final two reads.
        dest.writeLong(pmcId);
        dest.writeLong(buildingId);
    }

    /**
     * Returns 0 because no field is a file descriptor. A non-zero value would flag that the parcel
     * contains one.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android rebuilds a Parcelable through this public static CREATOR field. createFromParcel
     * hands the parcel to the protected constructor. newArray returns an array of the requested
     * size with every slot null.
     */
    public static final Creator<MyLockerBean> CREATOR = new Creator<MyLockerBean>() {
        @Override
        public MyLockerBean createFromParcel(Parcel in) {
            return new MyLockerBean(in);
        }

        @Override
        public MyLockerBean[] newArray(int size) {
            return new MyLockerBean[size];
        }
    };


    /**
     * Returns 0 when setAdminID was never called.
     */
    public long getAdminID() {
        return adminID;
    }

    /**
     * Stores the id as given; 0 and negative values are not rejected.
     */
    public void setAdminID(long adminID) {
        this.adminID = adminID;
    }

    /**
     * Returns the stored string unchanged, or null when it was never set.
     */
    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getAipnDid() {
        return aipnDid;
    }

    public void setAipnDid(String aipnDid) {
        this.aipnDid = aipnDid;
    }

    public String getAipnName() {
        return aipnName;
    }

    public void setAipnName(String aipnName) {
        this.aipnName = aipnName;
    }

    public String getAipnPassword() {
        return aipnPassword;
    }

    public void setAipnPassword(String aipnPassword) {
        this.aipnPassword = aipnPassword;
    }

    public String getAipnType() {
        return aipnType;
    }

    public void setAipnType(String aipnType) {
        this.aipnType = aipnType;
    }

    public String getAlarmMode() {
        return alarmMode;
    }

    public void setAlarmMode(String alarmMode) {
        this.alarmMode = alarmMode;
    }

    public int getAudio() {
        return audio;
    }

    public void setAudio(int audio) {
        this.audio = audio;
    }

    public int getAutoLockTime() {
        return autoLockTime;
    }

    public void setAutoLockTime(int autoLockTime) {
        this.autoLockTime = autoLockTime;
    }

    /**
     * Boolean getters in this class use both prefixes: this one is isBindRFSensor, while bleSound,
     * ledPush and others use a get prefix.
     */
    public boolean isBindRFSensor() {
        return bindRFSensor;
    }

    public void setBindRFSensor(boolean bindRFSensor) {
        this.bindRFSensor = bindRFSensor;
    }

    public String getBleName() {
        return bleName;
    }

    public void setBleName(String bleName) {
        this.bleName = bleName;
    }

    /**
     * Returns false on a bean built by the no-arg constructor until setBleSound(true) is called.
     */
    public boolean getBleSound() {
        return bleSound;
    }

    public void setBleSound(boolean bleSound) {
        this.bleSound = bleSound;
    }

    public String getCamModel() {
        return camModel;
    }

    public void setCamModel(String camModel) {
        this.camModel = camModel;
    }

    public String getCameraVersion() {
        return cameraVersion;
    }

    public void setCameraVersion(String cameraVersion) {
        this.cameraVersion = cameraVersion;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }

    public String getCommId() {
        return commId;
    }

    public void setCommId(String commId) {
        this.commId = commId;
    }

    public String getDeviceName() {
        return deviceName;
    }

    public void setDeviceName(String deviceName) {
        this.deviceName = deviceName;
    }

    public String getDeviceSecret() {
        return deviceSecret;
    }

    public void setDeviceSecret(String deviceSecret) {
        this.deviceSecret = deviceSecret;
    }

    /**
     * Both startTime and endTime are kept as raw strings and never parsed here, so their format is
     * whatever the caller stored.
     */
    public String getEndTime() {
        return endTime;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public String getGatewayVersion() {
        return gatewayVersion;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public String getGuestKey() {
        return guestKey;
    }

    public void setGuestKey(String guestKey) {
        this.guestKey = guestKey;
    }

    /** The picture the lock's page shows behind it (a file path), as the lock row stores it. */
    public String getHouseBg() {
        return houseBg;
    }

    public void setHouseBg(String houseBg) {
        this.houseBg = houseBg;
    }

    public String getGwModel() {
        return gwModel;
    }

    public void setGwModel(String gwModel) {
        this.gwModel = gwModel;
    }

    public String getHmc() {
        return hmc;
    }

    public void setHmc(String hmc) {
        this.hmc = hmc;
    }

    /**
     * Returns 0 when no house id was set. A parcel round trip keeps the exact long value.
     */
    public long getHouseId() {
        return houseId;
    }

    public void setHouseId(long houseId) {
        this.houseId = houseId;
    }

    public String getHubId() {
        return hubId;
    }

    public void setHubId(String hubId) {
        this.hubId = hubId;
    }

    public String getHubVersion() {
        return hubVersion;
    }

    public void setHubVersion(String hubVersion) {
        this.hubVersion = hubVersion;
    }

    public String getIothost() {
        return iothost;
    }

    public void setIothost(String iothost) {
        this.iothost = iothost;
    }

    public boolean getLedPush() {
        return ledPush;
    }

    public void setLedPush(boolean ledPush) {
        this.ledPush = ledPush;
    }

    public String getLocalName() {
        return localName;
    }

    public void setLocalName(String localName) {
        this.localName = localName;
    }

    public String getLockType() {
        return lockType;
    }

    public void setLockType(String lockType) {
        this.lockType = lockType;
    }

    public boolean isLongTerm() {
        return longTerm;
    }

    public void setLongTerm(boolean longTerm) {
        this.longTerm = longTerm;
    }

    /**
     * The spelling macAddrss is shared by the field, the getter and the setter. Callers must use
     * that spelling.
     */
    public String getMacAddrss() {
        return macAddrss;
    }

    public void setMacAddrss(String macAddrss) {
        this.macAddrss = macAddrss;
    }

    public String getMainBoardVersion() {
        return mainBoardVersion;
    }

    public void setMainBoardVersion(String mainBoardVersion) {
        this.mainBoardVersion = mainBoardVersion;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public void setMasterCode(String masterCode) {
        this.masterCode = masterCode;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    /**
     * Plain int with no range check. It is 0 until set.
     */
    public int getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(int paymentType) {
        this.paymentType = paymentType;
    }

    public String getPcStatus() {
        return pcStatus;
    }

    public void setPcStatus(String pcStatus) {
        this.pcStatus = pcStatus;
    }

    public int getPinCrazy() {
        return pinCrazy;
    }

    public void setPinCrazy(int pinCrazy) {
        this.pinCrazy = pinCrazy;
    }

    /**
     * Returns 0 when unset, so an unset bean and one set to position 0 look the same.
     */
    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public int getPowerSavingModel() {
        return powerSavingModel;
    }

    public void setPowerSavingModel(int powerSavingModel) {
        this.powerSavingModel = powerSavingModel;
    }

    public int getProductId() {
        return productId;
    }

    public void setProductId(int productId) {
        this.productId = productId;
    }

    public String getProductKey() {
        return productKey;
    }

    public void setProductKey(String productKey) {
        this.productKey = productKey;
    }

    public String getProgKeyStatus() {
        return progKeyStatus;
    }

    public void setProgKeyStatus(String progKeyStatus) {
        this.progKeyStatus = progKeyStatus;
    }

    public boolean getRemoteControl() {
        return remoteControl;
    }

    public void setRemoteControl(boolean remoteControl) {
        this.remoteControl = remoteControl;
    }

    public String getRfid() {
        return rfid;
    }

    public void setRfid(String rfid) {
        this.rfid = rfid;
    }

    /**
     * Returns 0 when unset. It is parcelled as an int between pcStatus-side strings and roomId.
     */
    public int getRftype() {
        return rftype;
    }

    public void setRftype(int rftype) {
        this.rftype = rftype;
    }

    public long getRoomId() {
        return roomId;
    }

    public void setRoomId(long roomId) {
        this.roomId = roomId;
    }

    /**
     * Returns 0 when unset. Because writeToParcel includes it, the value survives being passed
     * through a parcel.
     */
    public long getPmcId() {
        return pmcId;
    }

    public void setPmcId(long pmcId) {
        this.pmcId = pmcId;
    }

    public long getBuildingId() {
        return buildingId;
    }

    public void setBuildingId(long buildingId) {
        this.buildingId = buildingId;
    }

    public String getSalesChnl() {
        return salesChnl;
    }

    public void setSalesChnl(String salesChnl) {
        this.salesChnl = salesChnl;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSerialNum() {
        return serialNum;
    }

    public void setSerialNum(String serialNum) {
        this.serialNum = serialNum;
    }

    public String getShowVersion() {
        return showVersion;
    }

    public void setShowVersion(String showVersion) {
        this.showVersion = showVersion;
    }

    public String getStartTime() {
        return startTime;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * Returns false until setSubAdmin(true) is called. It is parcelled as a single byte.
     */
    public boolean getSubAdmin() {
        return subAdmin;
    }

    public void setSubAdmin(boolean subAdmin) {
        this.subAdmin = subAdmin;
    }

    public String getSubBoardVersion() {
        return subBoardVersion;
    }

    public void setSubBoardVersion(String subBoardVersion) {
        this.subBoardVersion = subBoardVersion;
    }

    public boolean getSupportVideo() {
        return supportVideo;
    }

    public void setSupportVideo(boolean supportVideo) {
        this.supportVideo = supportVideo;
    }

    /**
     * timeZone and timeZoneId are separate strings. Setting one does not change the other.
     */
    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getTimeZoneId() {
        return timeZoneId;
    }

    public void setTimeZoneId(String timeZoneId) {
        this.timeZoneId = timeZoneId;
    }

    public String getUnicodeName() {
        return unicodeName;
    }

    public void setUnicodeName(String unicodeName) {
        this.unicodeName = unicodeName;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public long getUserId() {
        return userId;
    }

    public void setUserId(long userId) {
        this.userId = userId;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getVersions() {
        return versions;
    }

    public void setVersions(String versions) {
        this.versions = versions;
    }

    public int getWeek() {
        return week;
    }

    public void setWeek(int week) {
        this.week = week;
    }

    /**
     * Returns the isBackups field; its matching setter is setIsBackups.
     */
    public boolean isBackups() {
        return isBackups;
    }

    /**
     * Stores the flag as given. It is parcelled as one byte just before the eBadge pair.
     */
    public void setIsBackups(boolean isBackups) {
        this.isBackups = isBackups;
    }

    /**
     * The lower-case e after get and set follows the field name's case, so the accessor is
     * geteBadgeHighRandomNumber and not getEBadgeHighRandomNumber.
     */
    public String geteBadgeHighRandomNumber() {
        return eBadgeHighRandomNumber;
    }

    public void seteBadgeHighRandomNumber(String eBadgeHighRandomNumber) {
        this.eBadgeHighRandomNumber = eBadgeHighRandomNumber;
    }

    public String geteBadgeLowRandomNumber() {
        return eBadgeLowRandomNumber;
    }

    /**
     * Stores the low value alone. The high value is set separately through
     * seteBadgeHighRandomNumber.
     */
    public void seteBadgeLowRandomNumber(String eBadgeLowRandomNumber) {
        this.eBadgeLowRandomNumber = eBadgeLowRandomNumber;
    }
}
