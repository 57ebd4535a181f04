/*
 * Plain holder for a server info string and its expiration value, with no Gson annotations. Its
 * defaults are "" and 0 until the setters fill them.
 */
package com.pg.quarinor.push.bean;

public class ServerInfoBean {
    private String serverInfo = "";
    private long expirationTime = 0;
    
    
    
	public long getExpirationTime() {
		return expirationTime;
	}
	public String getServerInfo() {
		return serverInfo;
	}
	public void setExpirationTime(long expirationTime) {
		this.expirationTime = expirationTime;
	}
	public void setServerInfo(String serverInfo) {
		this.serverInfo = serverInfo;
	}
}
