/*
 * Holds a firmware update offer for a lock and turns it into download file names, storage paths
 * and upgrade decisions. Instances come from Gson parsing or from the three static factories,
 * which copy fields out of other response beans and take lockModel from the lock's type. The name
 * and path methods join lockModel, a version field and a suffix under Config.OTA_PATH. The
 * need-upgrade methods pass the lock and firmwareUpgradeResponseList to FirmwareUpgradeUtils. The
 * object also travels as a Parcelable, so writeToParcel and the Parcel constructor must keep one
 * field order.
 */
package com.pg.smartlocker.data.api.network.response;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import com.google.gson.annotations.JsonAdapter;
import com.google.gson.annotations.SerializedName;
import com.pg.common.util.Config;
import com.pg.smartlocker.data.api.network.BaseResponseBean;
import com.pg.smartlocker.data.api.network.response.firmware.FirmwareUpgradeResponse;
import com.pg.smartlocker.data.bean.BluetoothBean;
import com.pg.smartlocker.data.bean.FirmwareUpgradeCheckerResponse;
import com.pg.smartlocker.data.mqtt.utils.FirmwareUpgradeUtils;
import com.pg.smartlocker.ui.adapter.BooleanToStringTypeAdapter;
import com.pg.smartlocker.utils.HexUtils;
import com.pg.smartlocker.utils.OtaVersion;

import java.util.List;

public class GetOtaUpdateBean extends BaseResponseBean implements Parcelable {

    /**
     * Rebuilds instances through the Parcel constructor, so what it reads depends entirely on the
     * order that writeToParcel writes.
     */
    public static final Creator<GetOtaUpdateBean> CREATOR = new Creator<GetOtaUpdateBean>() {
        @Override
        public GetOtaUpdateBean createFromParcel(Parcel in) {
            return new GetOtaUpdateBean(in);
        }

        @Override
        public GetOtaUpdateBean[] newArray(int size) {
            return new GetOtaUpdateBean[size];
        }
    };

    /**
     * Builds an offer from a FirmwareNewVersionBean by copying title, content, versions, alert
     * level, special flag and note. The main board URL goes into long_desc, so getLong_desc yields
     * that URL. downloadUrl and firmwareUpgradeResponseList stay null, so the list-based checks on
     * the result return false or null.
     */
    public static GetOtaUpdateBean createFromFirmwareNewVersionBean(BluetoothBean bean, FirmwareNewVersionBean firmwareNewVersionBean) {
        GetOtaUpdateBean bean1 = new GetOtaUpdateBean(BluetoothBean.getLockModelName(bean.getLockType()));
        bean1.setTitle(firmwareNewVersionBean.getTitle());
        bean1.setContent(firmwareNewVersionBean.getContent());
        bean1.setValue(firmwareNewVersionBean.getVersion());
        bean1.setCameraVersion(firmwareNewVersionBean.getCameraVersion());
        bean1.setGatewayVersion(firmwareNewVersionBean.getGatewayVersion());
        bean1.setMainBoardVersion(firmwareNewVersionBean.getMainBoardVersion());
        bean1.setSubBoardVersion(firmwareNewVersionBean.getSubBoardVersion());
        bean1.setAlertLevel(firmwareNewVersionBean.getAlertLevel());
        bean1.setOtaSpecial(firmwareNewVersionBean.getOtaSpecial());
        bean1.setNote(firmwareNewVersionBean.getNote());

        bean1.setLong_desc(firmwareNewVersionBean.getMainBoardUrl());
        bean1.setSubBoardUrl(firmwareNewVersionBean.getSubBoardUrl());
        bean1.setShort_desc(firmwareNewVersionBean.getShortDesc());
        bean1.setBackShortDesc(firmwareNewVersionBean.getBackShortDesc());
        return bean1;
    }


    /**
     * Builds an offer for the multi-firmware path by copying only alert level, title, content,
     * download URL and the package list. value and the version fields stay null, so the version
     * getters return empty strings.
     */
    public static GetOtaUpdateBean createFromFirmwareUpgradeResponse(BluetoothBean bean, FirmwareUpgradeCheckerResponse firmwareUpgradeCheckerResponse) {
        GetOtaUpdateBean bean1 = new GetOtaUpdateBean(BluetoothBean.getLockModelName(bean.getLockType()));
        bean1.setAlertLevel(firmwareUpgradeCheckerResponse.getAlertLevel());
        bean1.setTitle(firmwareUpgradeCheckerResponse.getTitle());
        bean1.setContent(firmwareUpgradeCheckerResponse.getContent());
        bean1.setDownloadUrl(firmwareUpgradeCheckerResponse.getDownloadUrl());
        bean1.setFirmwareUpgradeResponseList(firmwareUpgradeCheckerResponse.getFirmwareUpgradeResponseList());
        return bean1;
    }


    /**
     * Copies the version fields, alert level, special flag and note from a GetNewVerBean, but no
     * title or content.
     */
    public static GetOtaUpdateBean createFromGetNewVerBean(BluetoothBean bean, GetNewVerBean getNewVerBean) {
        GetOtaUpdateBean bean1 = new GetOtaUpdateBean(BluetoothBean.getLockModelName(bean.getLockType()));
        bean1.setValue(getNewVerBean.getVersion());
        bean1.setCameraVersion(getNewVerBean.getCameraVersion());
        bean1.setGatewayVersion(getNewVerBean.getGatewayVersion());
        bean1.setMainBoardVersion(getNewVerBean.getMainBoardVersion());
        bean1.setSubBoardVersion(getNewVerBean.getSubBoardVersion());
        bean1.setAlertLevel(getNewVerBean.getAlertLevel());
        bean1.setOtaSpecial(getNewVerBean.getOtaSpecial());
        bean1.setNote(getNewVerBean.getNote());
        // The package list is copied only for BLE updates; otherwise it stays null, and
        // isNeedUpgradeBle, isNeedUpgradeOtherFirmware and the list getters return false or null.
        if (getNewVerBean.isBleUpdate()) {
            bean1.setFirmwareUpgradeResponseList(getNewVerBean.getFirmwareUpgradeResponseList());
        }
        return bean1;
    }

    /**
     * DFU and light packages use this suffix, while plain firmware images use FILE_NAME_FORMAT
     * instead.
     */
    private final static String FILE_SUFFIX_ZIP = ".zip";
    private final static String FILE_NAME_FORMAT = ".bin";

    /**
     * Version string that names the main firmware and DFU files and is the stored side of the
     * showNotify comparison.
     */
    private String value;
    private String short_desc;
    private String long_desc;
    private String guide;
    private String minv;
    private String notify;
    private String gatewayVersion;
    private String cameraVersion;
    private String mainBoardVersion;
    private String subBoardVersion;
    /**
     * Read from the JSON key AlertLevel and 0 unless set; isForceUpgrade and isImportantOTA both
     * read it.
     */
    @SerializedName("AlertLevel")
    private int alertLevel = 0;
    /**
     * Prefix of every firmware file name except the light package; the constructor and the
     * factories fill it from the lock type.
     */
    private String lockModel;
    private String title;
    private String content;
    /**
     * Read from the JSON key otaspecial; isSpecial treats only the exact text Y as set.
     */
    @SerializedName("otaspecial")
    private String otaSpecial;
    private String note;
    /**
     * Parsed through BooleanToStringTypeAdapter instead of Gson's default boolean handling.
     */
    @JsonAdapter(BooleanToStringTypeAdapter.class)
    private boolean SpecialGuide = false;
    private boolean isLowPowerGuide = false;
    private String subBoardUrl;
    private String backShortDesc;

    private String downloadUrl; // 升级包下载地址
    private List<FirmwareUpgradeResponse> firmwareUpgradeResponseList;  // 固件升级包列表

    @SerializedName("model")
    private String model;


    /**
     * Sets only lockModel; every other field keeps its default until a setter, factory or parser
     * fills it.
     */
    public GetOtaUpdateBean(String lockModel) {
        this.lockModel = lockModel;
    }

    public String getDownloadUrl() {
        return downloadUrl;
    }

    public void setDownloadUrl(String downloadUrl) {
        this.downloadUrl = downloadUrl;
    }

    public List<FirmwareUpgradeResponse> getFirmwareUpgradeResponseList() {
        return firmwareUpgradeResponseList;
    }

    public List<FirmwareUpgradeResponse> getBleFirmwareUpgradeResponse(BluetoothBean bean) {
        // Returns null, not an empty list, when no package list is present.
        if (firmwareUpgradeResponseList == null) return null;
        // 在获取ble升级包的时候，需要对升级包进行筛选，不能直接返回所有的升级包列表
        return FirmwareUpgradeUtils.INSTANCE.getNeedUpgradeBleFirmwareList(bean,firmwareUpgradeResponseList);
    }

    public void setFirmwareUpgradeResponseList(List<FirmwareUpgradeResponse> firmwareUpgradeResponseList) {
        this.firmwareUpgradeResponseList = firmwareUpgradeResponseList;
    }


    public String getValue() {
        return value;
    }

    public void setAlertLevel(int alertLevel) {
        this.alertLevel = alertLevel;
    }

    public int getAlertLevel(){
        return alertLevel;
    }
    public void setContent(String content) {
        this.content = content;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getContent() {
        return content;
    }

    public String getTitle() {
        return title;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getLockModel() {
        return lockModel;
    }

    public void setLockModel(String lockModel) {
        this.lockModel = lockModel;
    }

    /**
     * 升级包名称格式为 PGD098_value
     * @return PGD098_value
     */
    public String getLightValue() {
        return "PGD098" + "_" + value;
    }

    /**
     * The prefix is fixed and lockModel is not used, so value 2.1 gives PGD098_2.1.zip for every
     * lock.
     */
    public String getLightFileName() {
        return getLightValue() + FILE_SUFFIX_ZIP;
    }

    /**
     * Gives the same name as getLightFileName, placed under Config.OTA_PATH.
     */
    public String getLightFilePath() {
        return Config.OTA_PATH + getLightValue() + FILE_SUFFIX_ZIP;
    }

    /**
     * 一般外壳固件包的名称为 lockModel_value.bin
     */
    public String getFileName() {
        // Example: lockModel ABC and value 1.0 give ABC_1.0.bin.
        return lockModel + "_" + value + FILE_NAME_FORMAT;
    }

    // 返回主控的存储路径
    public String getFilePath() {
        return Config.OTA_PATH + getFileName();
    }

    public void setShort_desc(String short_desc) {
        this.short_desc = short_desc;
    }

    public void setLong_desc(String long_desc) {
        this.long_desc = long_desc;
    }

    public String getShort_desc() {
        return short_desc;
    }

    public String getLong_desc() {
        return long_desc;
    }

    public String getGuide() {
        return guide;
    }

    public void setGuide(String guide) {
        this.guide = guide;
    }

    public boolean isForceUpgrade() {
        // With alertLevel 0 the update is neither forced nor important, 1 makes it forced only,
        // and 2 makes it forced and important. Any value above 2 is forced but not important.
        return alertLevel >= 1;
    }

    public boolean isImportantOTA() {
        return alertLevel == 2;
    }

    public String getMinv() {
        return minv;
    }

    public void setMinv(String minv) {
        this.minv = minv;
    }

    public String getGatewayVersion() {
        // Null becomes an empty string so callers can compare without a null check; the camera,
        // main board, sub board and model getters do the same.
        return gatewayVersion == null ? "" : gatewayVersion;
    }

    public String getCameraVersion() {
        return cameraVersion == null ? "" : cameraVersion;
    }

    public void setGatewayVersion(String gatewayVersion) {
        this.gatewayVersion = gatewayVersion;
    }

    public void setCameraVersion(String cameraVersion) {
        this.cameraVersion = cameraVersion;
    }

    public String getMainBoardVersion() {
        return mainBoardVersion == null ? "" : mainBoardVersion;
    }

    /**
     * 返回主板固件的存储路径
     * 文件名称为 lockModel_mainBoardVersion.bin
     */

    public String getMainBoardVersionPath() {
        return Config.OTA_PATH + getMainBoardFileName();
    }

    public String getMainBoardFileName(){
        // Example: lockModel ABC and mainBoardVersion 3.0 give ABC_3.0.bin, and
        // getMainBoardVersionPath places it under Config.OTA_PATH.
        return lockModel + "_" + mainBoardVersion + FILE_NAME_FORMAT;
    }

    public String getSubBoardVersionFileName(){
        // The sub board name adds a fixed SN01 segment, so ABC with subBoardVersion 1.5 gives
        // ABC_SN01_1.5.bin.
        return lockModel + "_"+"SN01_"+ subBoardVersion + FILE_NAME_FORMAT;
    }

    public String getSubBoardVersionPath() {
        return Config.OTA_PATH +getSubBoardVersionFileName();
    }

    public void setMainBoardVersion(String mainBoardVersion) {
        this.mainBoardVersion = mainBoardVersion;
    }

    public String getSubBoardVersion() {
        return subBoardVersion==null?"":subBoardVersion;
    }

    public void setSubBoardVersion(String subBoardVersion) {
        this.subBoardVersion = subBoardVersion;
    }

    public String getNotify() {
        return notify;
    }

    public void setNotify(String notify) {
        this.notify = notify;
    }

    /**
     * notify 为 Y 时，比较传入版本与 value 决定是否提示
     */
    public boolean showNotify(String ver) {
        // notify is matched ignoring case, so both y and Y enable the check. An empty or other
        // value returns false without calling HexUtils.isNewVersion; otherwise that call's result is returned
        // unchanged.
        if (!TextUtils.isEmpty(getNotify()) && getNotify()
                .equalsIgnoreCase("Y")) {
            return HexUtils.isNewVersion(ver, value);
        }
        return false;
    }

    /**
     * 获取 dfu 更新文件的名称
     * lockModel_value.zip
     */
    public String getDfuFileName(){
        // Follows the same lockModel_value pattern as getFileName but ends in .zip, so ABC and 1.0
        // give ABC_1.0.zip.
        return getLockModel()+"_"+getValue()+ FILE_SUFFIX_ZIP;
    }

    public String getDfuFilePath() {
        return Config.OTA_PATH +  getDfuFileName();
    }

    public String getOtaSpecial() {
        return otaSpecial;
    }

    public void setOtaSpecial(String otaSpecial) {
        this.otaSpecial = otaSpecial;
    }

    public boolean isSpecial() {
        // Unlike notify in showNotify, this match is case-sensitive, so a lowercase y does not
        // count.
        return !TextUtils.isEmpty(otaSpecial) && otaSpecial.equals("Y");
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public boolean isSpecialGuide() {
        return SpecialGuide;
    }

    public void setSpecialGuide(boolean specialGuide) {
        SpecialGuide = specialGuide;
    }

    public boolean isLowPowerGuide() {
        return isLowPowerGuide;
    }

    public void setLowPowerGuide(boolean lowPowerGuide) {
        isLowPowerGuide = lowPowerGuide;
    }

    /**
     * 是否需要更新
     * @param currentEntry 当前的锁
     * @return 是否需要更新
     */
    public boolean isNeedUpdate(BluetoothBean currentEntry) {
        // A null lock never needs an update.
        if (currentEntry == null) return false;
        // 支持 WiFi 低功耗的锁按多固件列表判断
        if (currentEntry.isSupportWiFiLowEnergy()) {
            return FirmwareUpgradeUtils.INSTANCE.needUpgradeMultipleFirmware(currentEntry,firmwareUpgradeResponseList);
        }
        // Other locks take the result of OtaVersion.hasNewVersion on the lock and this offer, which reads
        // the version fields set by the factories.
        boolean isNeedUpdate = OtaVersion.getInstance().hasNewVersion(currentEntry, this);
        if (isSpecial()) {
            return isNeedUpdate && isSpecial();
        }
        return isNeedUpdate;
    }

    public boolean isNeedUpgradeBle(BluetoothBean currentEntry) {
        // No package list means no BLE upgrade, which is the case for offers built without one.
        if (firmwareUpgradeResponseList == null) return false;
        return FirmwareUpgradeUtils.INSTANCE.needUpgradeBle(currentEntry,firmwareUpgradeResponseList);
    }

    public boolean isNeedUpgradeOtherFirmware(BluetoothBean currentEntry) {
        if (firmwareUpgradeResponseList == null) return false;
        return FirmwareUpgradeUtils.INSTANCE.needUpgradeOtherFirmware(currentEntry,firmwareUpgradeResponseList);
    }


    /**
     * Locks that support SUOTA get the list from getMqttUpgradeOtherFirmwareList, and all others
     * get it from getMqttUpgradeMultiFirmwareList. currentEntry is dereferenced once the list
     * exists, so it must not be null then.
     */
    public List<FirmwareUpgradeResponse> getNeedUpgradeFirmwareList(BluetoothBean currentEntry) {
        if (firmwareUpgradeResponseList == null) return null;
        if (currentEntry.isSupportSuotaUpgrade()) {
            return getMqttUpgradeOtherFirmwareList(currentEntry);
        } else {
            return getMqttUpgradeMultiFirmwareList(currentEntry);
        }
    }

    public List<FirmwareUpgradeResponse> getMqttUpgradeOtherFirmwareList(BluetoothBean currentEntry) {
        if (firmwareUpgradeResponseList == null) return null;
        return FirmwareUpgradeUtils.INSTANCE.getNeedUpgradeOtherFirmwareList(currentEntry,firmwareUpgradeResponseList);
    }

    public List<FirmwareUpgradeResponse> getMqttUpgradeMultiFirmwareList(BluetoothBean currentEntry) {
        if (firmwareUpgradeResponseList == null) return null;
        return FirmwareUpgradeUtils.INSTANCE.getNeedUpgradeFirmwareList(currentEntry,firmwareUpgradeResponseList);
    }

    public boolean isNeedUpgradeSuota(BluetoothBean currentEntry) {
        // The SUOTA support check runs first, so locks without it skip the package filtering
        // entirely.
        return  currentEntry.isSupportSuotaUpgrade() && isNeedUpgradeBle(currentEntry);
    }

    /**
     * Unlike getBleFirmwareUpgradeResponse it takes no lock, so the selection done by
     * getBleFirmwareList cannot depend on the lock's current versions.
     */
    public List<FirmwareUpgradeResponse> getBleFirmwareResponse() {
        if (firmwareUpgradeResponseList == null) return null;

        return FirmwareUpgradeUtils.INSTANCE.getBleFirmwareList(firmwareUpgradeResponseList);
    }

    public String getSubBoardUrl() {
        return subBoardUrl;
    }

    public void setSubBoardUrl(String subBoardUrl) {
        this.subBoardUrl = subBoardUrl;
    }

    public void setBackShortDesc(String backShortDesc) {
        this.backShortDesc = backShortDesc;
    }
    public String getBackShortDesc() {
        return backShortDesc;
    }

    public String getModel() {
        return model==null?"":model;
    }

    public void setModel(String model) {
        this.model = model;
    }

    @Override
    public String toString() {
        return "GetOtaUpdateBean{" +
                "value='" + value + '\'' +
                ", short_desc='" + short_desc + '\'' +
                ", long_desc='" + long_desc + '\'' +
                ", guide='" + guide + '\'' +
                ", minv='" + minv + '\'' +
                ", notify='" + notify + '\'' +
                ", gatewayVersion='" + gatewayVersion + '\'' +
                ", cameraVersion='" + cameraVersion + '\'' +
                ", mainBoardVersion='" + mainBoardVersion + '\'' +
                ", subBoardVersion='" + subBoardVersion + '\'' +
                ", alertLevel=" + alertLevel +
                ", lockModel='" + lockModel + '\'' +
                ", title='" + title + '\'' +
                ", content='" + content + '\'' +
                ", otaSpecial='" + otaSpecial + '\'' +
                ", note='" + note + '\'' +
                ", SpecialGuide=" + SpecialGuide +
                ", isLowPowerGuide=" + isLowPowerGuide +
                ", subBoardUrl='" + subBoardUrl + '\'' +
                ", backShortDesc='" + backShortDesc + '\'' +
                ", downloadUrl='" + downloadUrl + '\'' +
                ", firmwareUpgradeResponseList=" + firmwareUpgradeResponseList +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.value);
        dest.writeString(this.short_desc);
        dest.writeString(this.long_desc);
        dest.writeString(this.guide);
        dest.writeString(this.minv);
        dest.writeString(this.notify);
        dest.writeString(this.gatewayVersion);
        dest.writeString(this.cameraVersion);
        dest.writeString(this.mainBoardVersion);
        dest.writeString(this.subBoardVersion);
        dest.writeInt(this.alertLevel);
        dest.writeString(this.lockModel);
        dest.writeString(this.title);
        dest.writeString(this.content);
        dest.writeString(this.otaSpecial);
        dest.writeString(this.note);
        // Each boolean goes out as one byte, 1 or 0, and is read back as true for any nonzero
        // byte.
        dest.writeByte(this.SpecialGuide ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLowPowerGuide ? (byte) 1 : (byte) 0);
        dest.writeString(this.subBoardUrl);
        dest.writeString(this.backShortDesc);
        dest.writeString(this.downloadUrl);
        // A null list is written in a form that createTypedArrayList turns back into null, so the
        // null checks in the list methods still hold after unparceling.
        dest.writeTypedList(this.firmwareUpgradeResponseList);
        dest.writeString(this.model);
    }

    /**
     * Must read in exactly the order writeToParcel writes, ending with model.
     */
    public GetOtaUpdateBean(Parcel in) {
        this.value = in.readString();
        this.short_desc = in.readString();
        this.long_desc = in.readString();
        this.guide = in.readString();
        this.minv = in.readString();
        this.notify = in.readString();
        this.gatewayVersion = in.readString();
        this.cameraVersion = in.readString();
        this.mainBoardVersion = in.readString();
        this.subBoardVersion = in.readString();
        this.alertLevel = in.readInt();
        this.lockModel = in.readString();
        this.title = in.readString();
        this.content = in.readString();
        this.otaSpecial = in.readString();
        this.note = in.readString();
        this.SpecialGuide = in.readByte() != 0;
        this.isLowPowerGuide = in.readByte() != 0;
        this.subBoardUrl = in.readString();
        this.backShortDesc = in.readString();
        this.downloadUrl = in.readString();
        this.firmwareUpgradeResponseList = in.createTypedArrayList(FirmwareUpgradeResponse.CREATOR);
        this.model = in.readString();
    }
}
