/*
 * A fingerprint or RFID card enrolled on a lock (a row of the Sensor table): the lock uuid, the
 * sensor id and number the lock gave it, its name and type (1 fingerprint, 2 card) and the user it
 * belongs to.
 */
package com.pg.smartlocker.data.bean;

import android.text.TextUtils;

import com.pg.smartlocker.data.bean.cmd.SensorDataInfo;

import java.io.Serializable;
import java.util.List;

public class SensorBean implements Serializable {

    /**
     * Numeric row id, kept apart from the lock's sensorId and sensorNo. copyAndChangeName carries
     * it over, so a copy still refers to the same row.
     */
    private int id;
    private String fpId;
    private String sensorId;
    private String sensorName;
    private String sensorNo;
    private int sensorType;
    private String subSensorNo;
    private String userEmail;
    /**
     * Kept as text; getIntUserNo gives its number form.
     */
    private String userNo;
    private String uuid;
    private boolean byLongTerm;
    /** Templates of the fingerprint carried by a copied access code; not stored. */
    private transient List<SensorDataInfo> sensorDataInfoList;
    /** Whether the fingerprint's template is kept in the sensor_data table; not stored. */
    private transient boolean cacheSensorData;

    public String getFpId() {
        return fpId;
    }

    public void setFpId(String fpId) {
        this.fpId = fpId;
    }

    public String getSensorId() {
        return sensorId;
    }

    public void setSensorId(String sensorId) {
        this.sensorId = sensorId;
    }

    public String getSensorName() {
        return sensorName;
    }

    public void setSensorName(String sensorName) {
        this.sensorName = sensorName;
    }

    public String getSensorNo() {
        return sensorNo;
    }

    public void setSensorNo(String sensorNo) {
        this.sensorNo = sensorNo;
    }

    public int getSensorType() {
        return sensorType;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public String getSubSensorNo() {
        return subSensorNo;
    }

    public void setSubSensorNo(String subSensorNo) {
        this.subSensorNo = subSensorNo;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserNo() {
        return userNo;
    }

    public void setUserNo(String userNo) {
        this.userNo = userNo;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public boolean isByLongTerm() {
        return byLongTerm;
    }

    public void setByLongTerm(boolean byLongTerm) {
        this.byLongTerm = byLongTerm;
    }

    /**
     * Returns 0 for a null or empty userNo and for text that is not a base-10 int. For example,
     * "12" gives 12, while "1a" or "3000000000" (above Integer.MAX_VALUE) throw
     * NumberFormatException and give 0, so a result of 0 cannot be told apart from a real user
     * number 0.
     */
    public int getIntUserNo() {
        try {
            return TextUtils.isEmpty(userNo) ? 0 : Integer.parseInt(userNo);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * The field is transient, so Java serialization and Gson's default settings both leave it out.
     * A bean read back from either has a null list and cacheSensorData false.
     */
    public List<SensorDataInfo> getSensorDataInfoList() {
        return sensorDataInfoList;
    }

    public void setSensorDataInfoList(List<SensorDataInfo> sensorDataInfoList) {
        this.sensorDataInfoList = sensorDataInfoList;
    }

    /** A copy of this sensor under another name. */
    public SensorBean copyAndChangeName(String name) {
        // Copies every field, the transient ones too, then puts in the new name; the receiver is
        // left unchanged.
        SensorBean copy = new SensorBean();
        copy.id = id;
        copy.fpId = fpId;
        copy.sensorId = sensorId;
        copy.sensorName = name;
        copy.sensorNo = sensorNo;
        copy.sensorType = sensorType;
        copy.subSensorNo = subSensorNo;
        copy.userEmail = userEmail;
        copy.userNo = userNo;
        copy.uuid = uuid;
        copy.byLongTerm = byLongTerm;
        // The list reference is shared, not cloned, so adding to or clearing the list of either
        // bean changes what the other one sees.
        copy.sensorDataInfoList = sensorDataInfoList;
        copy.cacheSensorData = cacheSensorData;
        return copy;
    }

    public boolean getCacheSensorData() {
        return cacheSensorData;
    }

    public void setCacheSensorData(boolean cacheSensorData) {
        this.cacheSensorData = cacheSensorData;
    }
}
