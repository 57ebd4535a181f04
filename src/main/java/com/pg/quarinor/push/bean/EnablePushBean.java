/*
 * Request body for the EnablePush action, carrying ACT, AG, AppName and the push Token as JSON
 * through getJsonStr.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

public class EnablePushBean extends BaseBean{
    @SerializedName("ACT")
    private String act = "EnablePush";//CMD Action name
    @SerializedName("AG")
    private String ag = "FCM";//Push Agent (e.g. FCM, APNS)
    @SerializedName("AppName")
    private String appName = "QUARINOR";//APP Name
    @SerializedName("Token")
    private String deviceToken;//APP's device push token (from OS manager)
    // 推送啟動（註冊或續命）

    public EnablePushBean() {
		// Reassigns the same defaults the field initializers already set; the token stays null
		// until set.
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
	 * The ag passed in replaces "FCM"; a null token or ag is left out when Gson serializes the
	 * bean.
	 */
	public EnablePushBean(String deviceToken, String ag) {
		this.appName = "QUARINOR";
		this.deviceToken = deviceToken;
		this.ag = ag;
	}
}
