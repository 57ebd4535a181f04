/*
 * Request body for the UnSubscribe action. It sends the device id, push token, agent, app name and
 * channel; pushToken goes out under the Token key used by the other beans.
 */
package com.pg.quarinor.push.bean;

import com.google.gson.annotations.SerializedName;

public class UnSubscribeBean extends BaseBean{
    @SerializedName("ACT")
    private String act = "UnSubscribe";//Action.Unsubscribe
    @SerializedName("AG")
    private String ag = "FCM";//Push Agent (e.g. FCM, APNS)
    @SerializedName("AppName")
    private String appName = "QUARINOR";//APP Name
    @SerializedName("DID")
    private String did;//Device UUID (IMEI or other unique ID)
    @SerializedName("Token")
    private String pushToken;//APP's device push token (from OS manager)
    /**
     * The CH field is declared below this constructor, but all field initializers run before any
     * constructor body, so the placement does not change the result.
     */
    public UnSubscribeBean() {
		this.ag = "FCM";//Push Agent (e.g. FCM, APNS)
		this.appName = "QUARINOR";//APP Name
	}
    /**
     * As a primitive, channel is always serialized, as 0 when never set.
     */
    @SerializedName("CH")
    private int channel;

    /**
     * Calls this() first, so appName is set, then overwrites ag with the argument, replacing "FCM"
     * even when the argument is null.
     */
    public UnSubscribeBean(String did, String pushToken, String ag, int channel) {
		this();
		this.did = did;
		this.pushToken = pushToken;
		this.ag = ag;
		this.channel = channel;
	}

	public String getAg() {
		return ag;
	}

	public int getChannel() {
		return channel;
	}

	public String getDid() {
		return did;
	}

	public String getPushToken() {
		return pushToken;
	}

	public void setAg(String ag) {
		this.ag = ag;
	}

	public void setChannel(int channel) {
		this.channel = channel;
	}

	public void setDid(String did) {
		this.did = did;
	}

	public void setPushToken(String pushToken) {
		this.pushToken = pushToken;
	}

	// 推送解除訂閱
}
