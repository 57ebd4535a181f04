/*
 * Request body for the Subscribe action, pairing a device id, push token, subscribe key and
 * channel with the app name and a device label. getJsonStr sends it as JSON; Gson leaves out null
 * String fields, but the int channel is always written, as 0 when unset.
 */
package com.pg.quarinor.push.bean;

import android.os.Build;

import com.google.gson.annotations.SerializedName;

public class SubscribeBean extends BaseBean{
    @SerializedName("ACT")
    private String act = "Subscribe";//CMD Action name
    @SerializedName("AG")
    private String ag = "FCM";//Push Agent (e.g. FCM, APNS)
    @SerializedName("AppName")
    private String appName = "QUARINOR";//APP Name
    @SerializedName("DID")
    private String did;//Device UUID (IMEI or other unique ID)
    @SerializedName("Token")
    private String deviceToken;//APP's device push token (from OS manager)
    @SerializedName("SubKey")
    private String subKey;//Subscribe key
    @SerializedName("DevName")
    private String deviceName = Build.MODEL + "-" + Build.VERSION.SDK_INT;//Device name (cell phone model and SDK level)
    @SerializedName("CH")
    private int channel;
    
    public int getChannel() {
		return channel;
	}
	// 訂閱開關

    public SubscribeBean() {
		this.ag = "FCM";//Push Agent (e.g. FCM, APNS)
		this.appName = "QUARINOR";//APP Name
		this.deviceName = Build.MODEL + "-" + Build.VERSION.SDK_INT;
	}
	public String getAg() {
		return ag;
	}

	public String getDeviceToken() {
		return deviceToken;
	}

	public String getDid() {
		return did;
	}

	public String getSubKey() {
		return subKey;
	}

	public void setAg(String ag) {
		this.ag = ag;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setSubKey(String subKey) {
		this.subKey = subKey;
	}

	/**
	 * Does not call this(), but the field initializers still run first, so appName and deviceName
	 * keep their defaults. ag is replaced by the argument, even when it is null.
	 */
	public SubscribeBean(String did, String deviceToken, String ag, String subKey, int channel) {
		this.did = did;
		this.deviceToken = deviceToken;
		this.ag = ag;
		this.subKey = subKey;
		this.channel = channel;
	}
	
}
