/*
 * A lock key as handed between accounts: the JSON that KeyFactory builds and parses, with the lock
 * identity, master code, validity window and the holder's role. Field names are the JSON names.
 */
package com.pg.smartlocker.data.bean;

import java.io.Serializable;

import com.google.gson.Gson;
import com.pg.smartlocker.common.DateTimeUtils;

/**
 * Gson reads and writes the fields directly, so renaming a field changes its JSON key, while
 * getters and setters can be renamed without effect on the JSON. Most fields have no setter, so
 * code outside this class can fill them only through reflection-based parsing.
 */
public class TempKey implements Serializable {

    private String adminCheckinData;
    private long adminID;
    private String aesKey;
    private String aipnDid;
    private String aipnPassword;
    private boolean appKey;
    /**
     * Raw start of the validity window as it arrives in JSON. Compare times through getFotmatBt,
     * which passes it through DateTimeUtils.toMillis, rather than through getBt.
     */
    private long bt;
    private boolean byLongTerm;
    private String camModel;
    /**
     * The JSON key is eBadge, taken from the field, even though the getter is isEBadge.
     */
    private boolean eBadge;
    private String ebrn;
    private String enc;
    /**
     * Raw end of the window; read it as milliseconds through getFotmatEt.
     */
    private long et;
    private int etype;
    /**
     * Nested object that getJsonString writes as a JSON object under the key extendTempKey. It
     * stays null unless set through setExtendTempKey or filled from parsed JSON.
     */
    private NewExtendTempKey extendTempKey;
    private String gwModel;
    private String gwVersion;
    private String hubVersion;
    private String hubid;
    private String id;
    private String iotdm;
    private String iothost;
    private String iotprodkey;
    private String iotsecret;
    private String key;
    private int lockType;
    private String longLink;
    private boolean longTerm;
    /**
     * Has no setter here, so code holding a TempKey can read the master code but cannot change it
     * through this class.
     */
    private String masterCode;
    private String na;
    private boolean notBackupName;
    private boolean oacPermission;
    private int odt;
    private int ol;
    private int permission;
    /**
     * pwd and pwdid have setters, so a key taken from JSON can be given another code before
     * getJsonString writes it out again.
     */
    private String pwd;
    private String pwdid;
    private String re;
    private String rem;
    private String rfid;
    /**
     * Kept as text here, while RFSensor keeps the RF type as an Int, so a value moving between the
     * two has to be converted.
     */
    private String rftype;
    private String rna;
    private String sensorName;
    private String sna;
    private boolean supportHub;
    private String tz;
    /**
     * The getter is isUS, but the JSON key stays us because Gson goes by the field name.
     */
    private boolean us;
    private String un;
    private long userId;
    private int userType;
    /**
     * v and version are two separate JSON keys, each with its own setter; setting one does not
     * change the other.
     */
    private String v;
    private String version;
    private int weekData;
    private String zone;

    public String getAdminCheckinData() {
        return adminCheckinData;
    }

    public void setAdminCheckinData(String adminCheckinData) {
        this.adminCheckinData = adminCheckinData;
    }

    public long getAdminID() {
        return adminID;
    }

    public String getAesKey() {
        return aesKey;
    }

    public void setAesKey(String aesKey) {
        this.aesKey = aesKey;
    }

    public String getAipnDid() {
        return aipnDid;
    }

    public String getAipnPassword() {
        return aipnPassword;
    }

    public boolean isAppKey() {
        return appKey;
    }

    public long getBt() {
        return bt;
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public String getCamModel() {
        return camModel;
    }

    public boolean isEBadge() {
        return eBadge;
    }

    public String getEbrn() {
        return ebrn;
    }

    public String getEnc() {
        return enc;
    }

    public long getEt() {
        return et;
    }

    public int getEtype() {
        return etype;
    }

    public NewExtendTempKey getExtendTempKey() {
        return extendTempKey;
    }

    /**
     * Replaces the nested object; the next getJsonString call writes the new one.
     */
    public void setExtendTempKey(NewExtendTempKey extendTempKey) {
        this.extendTempKey = extendTempKey;
    }

    public String getGwModel() {
        return gwModel;
    }

    public String getGwVersion() {
        return gwVersion;
    }

    public String getHubVersion() {
        return hubVersion;
    }

    public String getHubid() {
        return hubid;
    }

    public String getId() {
        return id;
    }

    public String getIotdm() {
        return iotdm;
    }

    public String getIothost() {
        return iothost;
    }

    public String getIotprodkey() {
        return iotprodkey;
    }

    public String getIotsecret() {
        return iotsecret;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public int getLockType() {
        return lockType;
    }

    public void setLockType(int lockType) {
        this.lockType = lockType;
    }

    public String getLongLink() {
        return longLink;
    }

    public void setLongLink(String longLink) {
        this.longLink = longLink;
    }

    public boolean isLongTerm() {
        return longTerm;
    }

    public String getMasterCode() {
        return masterCode;
    }

    public String getNa() {
        return na;
    }

    public void setNa(String na) {
        this.na = na;
    }

    public boolean isNotBackupName() {
        return notBackupName;
    }

    public boolean isOacPermission() {
        return oacPermission;
    }

    public int getOdt() {
        return odt;
    }

    public int getOl() {
        return ol;
    }

    public int getPermission() {
        return permission;
    }

    public String getPwd() {
        return pwd;
    }

    public void setPwd(String pwd) {
        this.pwd = pwd;
    }

    public String getPwdid() {
        return pwdid;
    }

    public void setPwdid(String pwdid) {
        this.pwdid = pwdid;
    }

    public String getRe() {
        return re;
    }

    public String getRem() {
        return rem;
    }

    public String getRfid() {
        return rfid;
    }

    public String getRftype() {
        return rftype;
    }

    public String getRna() {
        return rna;
    }

    public String getSensorName() {
        return sensorName;
    }

    public String getSna() {
        return sna;
    }

    public void setSna(String sna) {
        this.sna = sna;
    }

    /**
     * Named get rather than is; the JSON key is still supportHub.
     */
    public boolean getSupportHub() {
        return supportHub;
    }

    public String getTz() {
        return tz;
    }

    public void setTz(String tz) {
        this.tz = tz;
    }

    public boolean isUS() {
        return us;
    }

    public String getUn() {
        return un;
    }

    public long getUserId() {
        return userId;
    }

    public int getUserType() {
        return userType;
    }

    public String getV() {
        return v;
    }

    public void setV(String v) {
        this.v = v;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getWeekData() {
        return weekData;
    }

    public String getZone() {
        return zone;
    }

    /** Start of the validity window in milliseconds; bt may be stored in seconds. */
    public long getFotmatBt() {
        return DateTimeUtils.INSTANCE.toMillis(bt);
    }

    /** End of the validity window in milliseconds; et may be stored in seconds. */
    public long getFotmatEt() {
        return DateTimeUtils.INSTANCE.toMillis(et);
    }

    /** This key as its JSON text. */
    public String getJsonString() {
        // Builds a new Gson with default settings on each call, so null fields are left out of the
        // text while primitive fields are always written. A key with bt 0 still carries "bt":0,
        // and static and transient fields are skipped.
        return new Gson().toJson(this);
    }
}
