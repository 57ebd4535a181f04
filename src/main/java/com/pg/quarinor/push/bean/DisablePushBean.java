/*
 * Request body for the DisablePush action, with the same AG, AppName and Token keys as
 * EnablePushBean; it is serialized through getJsonStr.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

public class DisablePushBean extends BaseBean{
    @SerializedName("ACT")
    private String act = "DisablePush";//CMD Action name
    @SerializedName("AG")
    private String ag = "FCM";//Push Agent (e.g. FCM, APNS)
    @SerializedName("AppName")
    private String appName = "QUARINOR";//APP Name
    @SerializedName("Token")
    private String deviceToken;//APP's device push token (from OS manager)
    
    /**
     * Without setDeviceToken, Token is null and Gson's default leaves it out of the request.
     */
    public DisablePushBean() {
		this.ag = "FCM";//Push Agent (e.g. FCM, APNS)
		this.appName = "QUARINOR";//APP Name
	}

	public String getAg() {
		return ag;
	}

	public String getDeviceToken() {
		return deviceToken;
	}
	 
	public void setAg(String ag) {
		this.ag = ag;
	}
	public void setDeviceToken(String deviceToken) {
		this.deviceToken = deviceToken;
	}

	/**
	 * The ag passed in replaces the "FCM" default; passing null drops AG from the JSON.
	 */
	public DisablePushBean(String deviceToken, String ag) {
		this.appName = "QUARINOR";
		this.deviceToken = deviceToken;
		this.ag = ag;
	}
}
