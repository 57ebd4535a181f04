package com.pg.quarinor.push.bean;

import java.io.Serializable;

/**
 * Serializable pair of device id and channel. subDis is fixed at construction as did + ":" +
 * channel, so did "A1" with channel 2 gives "A1:2".
 */
public class SubBean implements Serializable{
	private String did;//编号
	private int channel;//频道
	private String subDis;
	public SubBean(String did, int channel) {
		this.did = did;
		this.channel = channel;
		this.subDis = did + ":" + channel;
	}
	public int getChannel() {
		return channel;
	}
	public String getDid() {
		return did;
	}
	public String getSubDis() {
		return subDis;
	}
}
