/*
 * Request body for the ChkSubscribe action, sent as JSON through getJsonStr with the keys ACT, AG,
 * Token and AppName.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

public class ChkSubscribeBean extends BaseBean{
    /**
     * Field initializers run before this body, so the ag passed in replaces "FCM". A null ag or
     * deviceToken leaves that key out of the JSON, because Gson skips null fields by default.
     */
    public ChkSubscribeBean(String deviceToken, String ag) {
		appName = "QUARINOR";
		this.deviceToken = deviceToken;
		this.ag = ag;
	}
    /*	 "ACT" : "ChkSubscribe",//CMD Action name
    "AG" : "FCM",//Push Agent (e.g. FCM, APNS)
    "Token" : APP's device push token (from OS manager) */
    @SerializedName("ACT")
    private String act = "ChkSubscribe";//CMD Action name
    @SerializedName("AG")
    private String ag = "FCM";//Push Agent (e.g. FCM, APNS)
    @SerializedName("Token")
    private String deviceToken;//APP's device push token (from OS manager)
	@SerializedName("AppName")
	private String appName = "QUARINOR";//APP Name
	

	/**
	 * Token stays null here, and is left out of the JSON, until setDeviceToken is called.
	 */
	public ChkSubscribeBean() {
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
}
